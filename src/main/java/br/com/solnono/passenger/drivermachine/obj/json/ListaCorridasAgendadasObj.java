/*
 * Holds the scheduled rides of a client. user_id and cliente_id identify whose rides to fetch, and
 * response receives the rides as DetalhesCorridaClienteObj.SolicitacaoJson entries.
 */
package br.com.solnono.passenger.drivermachine.obj.json;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;

/**
 * Scheduled rides of the client.
 */
public class ListaCorridasAgendadasObj extends DefaultObj {

	private static final long serialVersionUID = -5602869148986639951L;

	/**
	 * These two request fields are transient, so Java serialization of this object keeps only
	 * response.
	 */
	private transient String user_id;
	private transient String cliente_id;
	private DetalhesCorridaClienteObj.SolicitacaoJson[] response;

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

	public DetalhesCorridaClienteObj.SolicitacaoJson[] getResponse() {
		return response;
	}

	public void setResponse(DetalhesCorridaClienteObj.SolicitacaoJson[] response) {
		this.response = response;
	}
}
