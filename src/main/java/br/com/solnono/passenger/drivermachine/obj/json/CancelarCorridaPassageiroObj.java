/*
 * Carries a passenger's ride cancellation: identifiers for the user, the ride, the cancellation
 * reason and the client, plus two yes/no flags. The flags are set as booleans but stored and read
 * back as the strings "1" or "0", so callers reading them must compare against those strings.
 */
package br.com.solnono.passenger.drivermachine.obj.json;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;

/**
 * DTO para efetuar o cancelamento da corrida por parte do passageiro
 *
 */
public class CancelarCorridaPassageiroObj extends DefaultObj {

    private static final long serialVersionUID = -8837672085125769280L;

    private String user_id;
    private String id;
    private String motivo_cancelamento_id;
    private String cliente_id;
    /**
     * Null until setVisualizouTaxaCancelamento is called; after that it is only ever "1" or "0".
     */
    private String visualizou_taxa_cancelamento;
    private String confirmou_mensagem_cancelamento;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMotivo_cancelamento_id() {
        return motivo_cancelamento_id;
    }

    public void setMotivo_cancelamento_id(String motivo_cancelamento_id) {
        this.motivo_cancelamento_id = motivo_cancelamento_id;
    }

    public String getCliente_id() {
        return cliente_id;
    }

    public void setCliente_id(String cliente_id) {
        this.cliente_id = cliente_id;
    }

    public String getVisualizouTaxaCancelamento() {
        return visualizou_taxa_cancelamento;
    }

    /**
     * true becomes "1" and false becomes "0"; getVisualizouTaxaCancelamento then returns that
     * string, not a boolean.
     */
    public void setVisualizouTaxaCancelamento(boolean visualizouTaxaCancelamento) {
        this.visualizou_taxa_cancelamento = visualizouTaxaCancelamento ? "1" : "0";
    }

    /**
     * Writes confirmou_mensagem_cancelamento the same way: true gives "1" and false gives "0".
     */
    public void setConfirmouMensagem(boolean confirmouMensagem) {
        this.confirmou_mensagem_cancelamento = confirmouMensagem ? "1" : "0";
    }

    public String getConfirmouMensagemCancelamento() {
        return this.confirmou_mensagem_cancelamento;
    }
}
