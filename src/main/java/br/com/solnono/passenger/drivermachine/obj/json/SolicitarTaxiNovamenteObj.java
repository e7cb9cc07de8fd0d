/*
 * Asks the server to repeat a ride. The caller sets user_id, cliente_id and the old ride's id
 * through the setters, and response then holds the ride that was created. Unlike the
 * scheduled-rides list, response here is one SolicitacaoJson rather than an array.
 */
package br.com.solnono.passenger.drivermachine.obj.json;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;

/**
 * Requests a new ride built from an existing one (id = old ride id); the reply is the new ride.
 */
public class SolicitarTaxiNovamenteObj extends DefaultObj {

	private static final long serialVersionUID = -7012609841519338348L;

	/**
	 * The three request fields are transient, so serializing this object carries only response.
	 */
	private transient String user_id;
	private transient String id;
	private transient String cliente_id;
	/**
	 * Stays null until a reply is assigned through setResponse.
	 */
	private DetalhesCorridaClienteObj.SolicitacaoJson response;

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

	public String getCliente_id() {
		return cliente_id;
	}

	public void setCliente_id(String cliente_id) {
		this.cliente_id = cliente_id;
	}

	public DetalhesCorridaClienteObj.SolicitacaoJson getResponse() {
		return response;
	}

	public void setResponse(DetalhesCorridaClienteObj.SolicitacaoJson response) {
		this.response = response;
	}
}
