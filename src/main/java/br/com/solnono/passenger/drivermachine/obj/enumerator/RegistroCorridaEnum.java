/*
 * Codes for the ride checkpoints that get recorded, plus a rule that picks the next checkpoint the
 * driver should record, based on the last RegistroCorridaObj stored in the request setup.
 */
package br.com.solnono.passenger.drivermachine.obj.enumerator;

import br.com.solnono.passenger.drivermachine.obj.json.RegistroCorridaObj;
import br.com.solnono.passenger.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.solnono.passenger.drivermachine.util.Util;

public enum RegistroCorridaEnum {

	CHEGADA_AO_LOCAL("C"),
	TAXI_MARCA_PASSAGEIRO_ENTROU("E"),
	PASSAGEIRO_MARCA_QUE_ENTROU("P"),
	SAIDA_PASSAGEIRO("S"),
    ARREDORES_DO_LOCAL("A");

	private String registro;

	private RegistroCorridaEnum(String p) {
		registro = p;
	}

	public String getData() {
		return registro;
	}

	// Retornar o proximo registro que deve ser feito pelo taxista
	public static String getProximoRegistroTaxista(SolicitacaoSetupObj so) {

		// The driver's sequence is C, then E, then S. No record or an empty code starts at C,
		// while S, A or an unknown code gives null.
		RegistroCorridaObj rco = so.getRegistroCorrida();
		if (rco == null || Util.ehVazio(rco.getRegistro()))
			return CHEGADA_AO_LOCAL.getData();

		if (CHEGADA_AO_LOCAL.getData().equals(rco.getRegistro()))
			return TAXI_MARCA_PASSAGEIRO_ENTROU.getData();

		if (TAXI_MARCA_PASSAGEIRO_ENTROU.getData().equals(rco.getRegistro()))
			return SAIDA_PASSAGEIRO.getData();

		// After the passenger marks entry (P), the driver still confirms entry (E) while the
		// request status is ACEITO; any other status skips straight to S.
		if (PASSAGEIRO_MARCA_QUE_ENTROU.getData().equals(rco.getRegistro())) {

			String sc = so.getSolicitacao().getStatusSolicitacao().getStatus();
			if (StatusSolicitacaoEnum.ACEITO.getData().equals(sc))
				return TAXI_MARCA_PASSAGEIRO_ENTROU.getData();

			return SAIDA_PASSAGEIRO.getData();
		}

		return null;
	}

}
