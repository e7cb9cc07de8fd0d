/*
 * Request status codes, a reverse lookup from code to constant, and predicates that test the
 * status of a SolicitacaoSetupObj. Every predicate reads
 * getSolicitacao().getStatusSolicitacao().getStatus() and turns any exception along that chain,
 * such as a missing request, into false, so callers need no null checks. The two predicates that
 * take a Context load the setup themselves through SolicitacaoSetupObj.carregar; the others test a
 * setup the caller already holds.
 */
package br.com.solnono.passenger.drivermachine.obj.enumerator;

import android.content.Context;

import br.com.solnono.passenger.drivermachine.obj.shared.SolicitacaoSetupObj;

public enum StatusSolicitacaoEnum {
	
	PENDENTE("P"),
    DISTRIBUINDO("D"),
    AGUARDANDO_LIBERACAO("L"),
	AGUARDANDO_ACEITE("G"),
	ACEITO("A"),
	EM_ANDAMENTO("E"),
	FINALIZADO("F"),
	NAO_ATENDIDO("N"),
	CANCELADO("C");
	
	private String status;
	
	private StatusSolicitacaoEnum(String p) {
		status = p;
	}
	
	public String getData() {
		return status;
	}

    /**
     * Scans the nine codes in turn. An unknown code, null, or a code in lower case returns null,
     * so callers must handle null.
     */
    public static StatusSolicitacaoEnum getEnumData(String p) {
        if (PENDENTE.getData().equals(p))
            return StatusSolicitacaoEnum.PENDENTE;

        if (DISTRIBUINDO.getData().equals(p))
            return StatusSolicitacaoEnum.DISTRIBUINDO;

        if (AGUARDANDO_LIBERACAO.getData().equals(p))
            return StatusSolicitacaoEnum.AGUARDANDO_LIBERACAO;

        if (AGUARDANDO_ACEITE.getData().equals(p))
            return StatusSolicitacaoEnum.AGUARDANDO_ACEITE;

        if (ACEITO.getData().equals(p))
            return StatusSolicitacaoEnum.ACEITO;

        if (EM_ANDAMENTO.getData().equals(p))
            return StatusSolicitacaoEnum.EM_ANDAMENTO;

        if (FINALIZADO.getData().equals(p))
            return StatusSolicitacaoEnum.FINALIZADO;

        if (NAO_ATENDIDO.getData().equals(p))
            return StatusSolicitacaoEnum.NAO_ATENDIDO;

        if (CANCELADO.getData().equals(p))
            return StatusSolicitacaoEnum.CANCELADO;

        return null;
    }

    /**
     * Active means the status is ACEITO, AGUARDANDO_ACEITE, DISTRIBUINDO, PENDENTE or
     * EM_ANDAMENTO. AGUARDANDO_LIBERACAO, FINALIZADO, NAO_ATENDIDO, CANCELADO and unknown codes
     * all count as not active.
     */
    public static boolean isSolicitacaoAtiva(Context ctx) {

        // Loads the setup at each call rather than taking it as an argument.
        SolicitacaoSetupObj solObj = SolicitacaoSetupObj.carregar(ctx);

        boolean r;

        try {
            String status = solObj.getSolicitacao().getStatusSolicitacao().getStatus();
            r = (StatusSolicitacaoEnum.ACEITO.getData().equals(status) ||
                    StatusSolicitacaoEnum.AGUARDANDO_ACEITE.getData().equals(status) ||
                        StatusSolicitacaoEnum.DISTRIBUINDO.getData().equals(status) ||
                            StatusSolicitacaoEnum.PENDENTE.getData().equals(status) ||
                                StatusSolicitacaoEnum.EM_ANDAMENTO.getData().equals(status));
        } catch (Exception e) {
            r = false;
        }

        return r;
    }

    /**
     * True only for ACEITO or EM_ANDAMENTO; for example, status A returns true and G returns
     * false.
     */
    public static boolean isSolicitacaoAceita(Context ctx) {

        SolicitacaoSetupObj solObj = SolicitacaoSetupObj.carregar(ctx);

        boolean r;

        try {
            String status = solObj.getSolicitacao().getStatusSolicitacao().getStatus();
            r = (StatusSolicitacaoEnum.ACEITO.getData().equals(status) ||
                    StatusSolicitacaoEnum.EM_ANDAMENTO.getData().equals(status));
        } catch (Exception e) {
            r = false;
        }

        return r;
    }

    /**
     * Catches Throwable, so a null p or a null request also gives false; each single-status check
     * below repeats this pattern.
     */
    public static boolean isSolicitacaoPendente(SolicitacaoSetupObj p) {
        try {
            return PENDENTE.getData().equals(p.getSolicitacao().getStatusSolicitacao().getStatus());
        } catch (Throwable t) {
            return false;
        }
    }

    public static boolean isDistribuindo(SolicitacaoSetupObj p) {
        try {
            return DISTRIBUINDO.getData().equals(p.getSolicitacao().getStatusSolicitacao().getStatus());
        } catch (Throwable t) {
            return false;
        }
    }

    public static boolean isAguardandoLiberacao(SolicitacaoSetupObj p) {
        try {
            return AGUARDANDO_LIBERACAO.getData().equals(p.getSolicitacao().getStatusSolicitacao().getStatus());
        } catch (Throwable t) {
            return false;
        }
    }

    public static boolean isAguardandoAceite(SolicitacaoSetupObj p) {
        try {
            return AGUARDANDO_ACEITE.getData().equals(p.getSolicitacao().getStatusSolicitacao().getStatus());
        } catch (Throwable t) {
            return false;
        }
    }

    public static boolean isAceito(SolicitacaoSetupObj p) {
        try {
            return ACEITO.getData().equals(p.getSolicitacao().getStatusSolicitacao().getStatus());
        } catch (Throwable t) {
            return false;
        }
    }

    public static boolean isEmAndamento(SolicitacaoSetupObj p) {
        try {
            return EM_ANDAMENTO.getData().equals(p.getSolicitacao().getStatusSolicitacao().getStatus());
        } catch (Throwable t) {
            return false;
        }
    }

    public static boolean isFinalizado(SolicitacaoSetupObj p) {
        try {
            return FINALIZADO.getData().equals(p.getSolicitacao().getStatusSolicitacao().getStatus());
        } catch (Throwable t) {
            return false;
        }
    }

    public static boolean isCancelado(SolicitacaoSetupObj p) {
        try {
            return CANCELADO.getData().equals(p.getSolicitacao().getStatusSolicitacao().getStatus());
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * Tests for NAO_ATENDIDO (N); as with the others, any failure while reading the status yields
     * false.
     */
    public static boolean isNaoAtendido(SolicitacaoSetupObj p) {
        try {
            return NAO_ATENDIDO.getData().equals(p.getSolicitacao().getStatusSolicitacao().getStatus());
        } catch (Throwable t) {
            return false;
        }
    }

}
