/*
 * Carries the ids needed to deactivate a client's card, plus the card record that comes back.
 * user_id and cartao_cliente_id are transient, so Java serialization keeps only response, a
 * ClienteCartoesObj.CartaoObj.
 */
package br.com.solnono.passenger.drivermachine.obj.json;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;
import br.com.solnono.passenger.drivermachine.obj.shared.ClienteCartoesObj;

/**
 * Classe de objeto que mapeia para um objeto JSON
 *
 */
public class DesativarCartaoObj extends DefaultObj {

    private static final long serialVersionUID = -2723470920264585607L;

    private transient String user_id;
    private transient String cartao_cliente_id;
    /**
     * Null until set; its type is the card class nested in ClienteCartoesObj.
     */
    private ClienteCartoesObj.CartaoObj response;


    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getCartao_cliente_id() {
        return cartao_cliente_id;
    }

    public void setCartao_cliente_id(String cartao_cliente_id) {
        this.cartao_cliente_id = cartao_cliente_id;
    }

    public ClienteCartoesObj.CartaoObj getResponse() {
        return response;
    }

    public void setResponse(ClienteCartoesObj.CartaoObj response) {
        this.response = response;
    }
}
