/*
 * Carries a client id and the app-review action to record. Both fields are transient, so default
 * Java serialization of this object leaves them out.
 */
package br.com.solnono.passenger.drivermachine.obj.json;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;

public class RegistrarAcaoAppReviewObj extends DefaultObj {
    private transient String cliente_id;
    private transient String acao;

    public String getCliente_id() {
        return cliente_id;
    }

    public void setCliente_id(String cliente_id) {
        this.cliente_id = cliente_id;
    }

    public String getAcao() {
        return acao;
    }

    public void setAcao(String acao) {
        this.acao = acao;
    }
}
