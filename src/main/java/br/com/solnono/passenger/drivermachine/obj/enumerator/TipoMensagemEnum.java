/*
 * Message sender kinds numbered 1 to 6, and a helper that turns a numeric id string into a short
 * bracketed prefix.
 */
package br.com.solnono.passenger.drivermachine.obj.enumerator;

import br.com.solnono.passenger.drivermachine.util.Util;

public enum TipoMensagemEnum {

    GESTOR_GERAL(1),
    CLIENTE(2),
    TAXISTA(3),
    GESTOR_REVENDA(4),
    GESTOR_BANDEIRA(5),
    GESTOR_EMPRESA(6);

    private int tipo;

    private TipoMensagemEnum(int p) {
        tipo = p;
    }

    public int getID() {
        return tipo;
    }

    // Retornar o prefixo para a mensagem
    public static String getStringFromID(String p) {

        // Input that Util.ehNumeroValido rejects gets an empty prefix.
        if (!Util.ehNumeroValido(p))
            return "";

        int id = Integer.valueOf(p);

        if (id == TipoMensagemEnum.GESTOR_GERAL.getID())
            return "(GG)";

        if (id == TipoMensagemEnum.CLIENTE.getID())
            return "(C)";

        if (id == TipoMensagemEnum.TAXISTA.getID())
            return "(T)";

        if (id == TipoMensagemEnum.GESTOR_REVENDA.getID())
            return "(GR)";

        if (id == TipoMensagemEnum.GESTOR_BANDEIRA.getID())
            return "(GB)";

        // Fallback for every id not matched above, so 6 gets (GE), and so do out-of-range values
        // such as 0 or 99.
        return "(GE)";
    }

}
