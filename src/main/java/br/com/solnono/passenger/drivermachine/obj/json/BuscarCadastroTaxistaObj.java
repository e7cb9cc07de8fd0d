/*
 * Looks up one driver: user_id and the driver id go out, and the reply fills response with a
 * single DetalhesCorridaClienteObj.TaxistaJson, the driver type that ride details also use.
 */
package br.com.solnono.passenger.drivermachine.obj.json;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;

/**
 * Looks a driver up by id; the reply is the driver.
 */
public class BuscarCadastroTaxistaObj extends DefaultObj {

	private static final long serialVersionUID = -7918372568971207770L;

	/**
	 * Both request fields are transient, so Java serialization of this object drops them and keeps
	 * only response.
	 */
	private transient String user_id;
	private transient String id;
	private DetalhesCorridaClienteObj.TaxistaJson response;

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

	public DetalhesCorridaClienteObj.TaxistaJson getResponse() {
		return response;
	}

	public void setResponse(DetalhesCorridaClienteObj.TaxistaJson response) {
		this.response = response;
	}
}
