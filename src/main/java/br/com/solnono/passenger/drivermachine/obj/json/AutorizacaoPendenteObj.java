package br.com.solnono.passenger.drivermachine.obj.json;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;

/**
 * Request only: asks for a ride waiting for the passenger's authorisation. The reply is parsed
 * as DetalhesCorridaClienteObj (a null response means there is none).
 */
public class AutorizacaoPendenteObj extends DefaultObj {

	private static final long serialVersionUID = 1466555536942599501L;

	private transient String user_id;
	private transient String cliente_id;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getCliente_id() {
		return cliente_id;
	}

	public void setCliente_id(String cliente_id) {
		this.cliente_id = cliente_id;
	}
}
