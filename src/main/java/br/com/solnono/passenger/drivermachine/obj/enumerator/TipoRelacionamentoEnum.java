/*
 * Relationship marks coded B (blocked), N (remove mark) and F (favorite), with first-letter checks
 * for favorite and blocked.
 */
package br.com.solnono.passenger.drivermachine.obj.enumerator;

import br.com.solnono.passenger.drivermachine.util.Util;

public enum TipoRelacionamentoEnum {

	BLOQUEADO("B"),
    REMOVER_MARCACAO("N"),
	FAVORITO("F");

	private String tpRel;
	
	private TipoRelacionamentoEnum(String p) {
		tpRel = p;
	}
	
	public String getData() {
		return tpRel;
	}

    /**
     * Compares only the first letter, upper-cased, so "f" and "Favorito" both count. Values that
     * Util.ehVazio rejects return false, and isBloqueado applies the same rule to B.
     */
    public static boolean isFavorito(String p) {

        if (Util.ehVazio(p))
            return false;

        return TipoRelacionamentoEnum.FAVORITO.getData().equals( p.substring(0, 1).toUpperCase() );
    }

    public static boolean isBloqueado(String p) {

        if (Util.ehVazio(p))
            return false;

        return TipoRelacionamentoEnum.BLOQUEADO.getData().equals( p.substring(0, 1).toUpperCase() );
    }

}
