/*
 * Cancellation payment states with the one-letter codes P, F and D, read through getData.
 */
package br.com.solnono.passenger.drivermachine.obj.enumerator;

public enum StatusPagamentoCancelamentoEnum {

	AGUARDANDO_PAGAMENTO("P"),
	FINALIZADO("F"),
    DESCARTADO("D");

	private String statusCancelamento;

	private StatusPagamentoCancelamentoEnum(String p) {
		statusCancelamento = p;
	}

	public String getData() {
		return statusCancelamento;
	}

}
