/*
 * Holds the ids and relationship type for marking a driver. All four fields are transient, so Java
 * serialization of this object keeps none of them. They live only on the in-memory instance.
 */
package br.com.solnono.passenger.drivermachine.obj.json;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;

public class MarcarTaxistaObj extends DefaultObj{

	private static final long serialVersionUID = -4117226864069090725L;
	
	private transient String user_id;
	private transient String taxista_id;
	private transient String cliente_id;
	private transient String tipo_relacionamento;
	
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getTaxista_id() {
		return taxista_id;
	}
	public void setTaxista_id(String taxista_id) {
		this.taxista_id = taxista_id;
	}
	
	public String getCliente_id() {
		return cliente_id;
	}
	public void setCliente_id(String cliente_id) {
		this.cliente_id = cliente_id;
	}
	
	
	
	public String getTipo_relacionamento() {
		return tipo_relacionamento;
	}
	public void setTipo_relacionamento(String tipo_relacionamento) {
		this.tipo_relacionamento = tipo_relacionamento;
	}
}
