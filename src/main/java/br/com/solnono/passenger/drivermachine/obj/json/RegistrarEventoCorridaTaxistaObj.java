package br.com.solnono.passenger.drivermachine.obj.json;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;

/**
 * Driver-side ride event (registro = RegistroCorridaEnum code). The service copies registro back
 * onto the parsed reply, which is otherwise only the envelope.
 */
public class RegistrarEventoCorridaTaxistaObj extends DefaultObj {

	private static final long serialVersionUID = -1679292264326410371L;

	private transient String user_id;
	private transient String taxista_id;
	private transient String id;
	private transient String registro;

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

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRegistro() {
		return registro;
	}

	public void setRegistro(String registro) {
		this.registro = registro;
	}
}
