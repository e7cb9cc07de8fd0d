package br.com.solnono.passenger.drivermachine.obj.json;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;

/**
 * Passenger-side ride event (registro = RegistroCorridaEnum code). The service copies registro
 * back onto the parsed reply, which is otherwise only the envelope.
 */
public class RegistrarEventoCorridaPassageiroObj extends DefaultObj {

	private static final long serialVersionUID = 8068408431826306610L;

	private transient String user_id;
	private transient String cliente_id;
	private transient String id;
	private transient String registro;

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

	public String getRegistro() {
		return registro;
	}

	public void setRegistro(String registro) {
		this.registro = registro;
	}
}
