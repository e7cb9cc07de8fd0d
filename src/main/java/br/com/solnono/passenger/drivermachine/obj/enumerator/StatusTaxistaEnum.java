/*
 * Driver account status codes, with a reverse lookup from the one-letter code.
 */
package br.com.solnono.passenger.drivermachine.obj.enumerator;

public enum StatusTaxistaEnum {

	ATIVO("A"),
	REJEITADO("R"),
	INATIVO("I"),
    SUSPENSO("S"),
    AGUARDANDO_ATIVACAO("G");
	
	private String status;
	
	private StatusTaxistaEnum(String p) {
		status = p;
	}
	
	public String getData() {
		return status;
	}

    /**
     * Checks A, R, I, S and G in turn. Null or any other code, such as lower-case "a", returns
     * null, so callers must handle null.
     */
    public static StatusTaxistaEnum getEnumData(String p) {

        if (ATIVO.getData().equals(p))
            return StatusTaxistaEnum.ATIVO;

        if (REJEITADO.getData().equals(p))
            return StatusTaxistaEnum.REJEITADO;

        if (INATIVO.getData().equals(p))
            return StatusTaxistaEnum.INATIVO;

        if (SUSPENSO.getData().equals(p))
            return StatusTaxistaEnum.SUSPENSO;

        if (AGUARDANDO_ATIVACAO.getData().equals(p))
            return StatusTaxistaEnum.AGUARDANDO_ATIVACAO;

        return null;
    }

}
