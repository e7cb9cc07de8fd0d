package br.com.solnono.passenger.drivermachine.obj.json;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;

/**
 * Details of the driver of a ride (id = ride id). The service copies the ids back onto the
 * parsed reply.
 */
public class DetalhesTaxistaObj extends DefaultObj {

	private static final long serialVersionUID = 6609958175799980279L;

	private transient String user_id;
	private transient String cliente_id;
	private transient String id;
	private DetalhesCorridaClienteObj.TaxistaJson response;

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

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public DetalhesCorridaClienteObj.TaxistaJson getResponse() {
		return response;
	}

	public void setResponse(DetalhesCorridaClienteObj.TaxistaJson response) {
		this.response = response;
	}
}
