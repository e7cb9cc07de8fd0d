/*
 * Wraps a request for the conversation tied to one ride request: solicitacao_id and cliente_id go
 * in, and the reply is a single Conversa in response.
 */
package br.com.solnono.passenger.drivermachine.obj.json;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;

public class ConversaSolicitacaoObj extends DefaultObj {
    /**
     * Not transient, unlike the request ids in the other objects here, so Java serialization keeps
     * both ids.
     */
    private String solicitacao_id;
    private String cliente_id;

    private Conversa response;

    public Conversa getResponse() {
        return response;
    }

    public void setResponse(Conversa response) {
        this.response = response;
    }

    public String getCliente_id() {
        return cliente_id;
    }

    public void setCliente_id(String cliente_id) {
        this.cliente_id = cliente_id;
    }

    public String getSolicitacao_id() {
        return solicitacao_id;
    }

    public void setSolicitacao_id(String solicitacao_id) {
        this.solicitacao_id = solicitacao_id;
    }
}
