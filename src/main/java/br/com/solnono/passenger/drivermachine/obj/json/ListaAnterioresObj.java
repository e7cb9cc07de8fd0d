/*
 * Pages back through one conversation. cliente_id, conversa_id and primeira go out as transient
 * fields, and response receives the older MensagemJson entries.
 */
package br.com.solnono.passenger.drivermachine.obj.json;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;

/**
 * Messages of a conversation older than primeira (the sequential number of the oldest message
 * already shown).
 */
public class ListaAnterioresObj extends DefaultObj {

	private static final long serialVersionUID = 420595992376611513L;

	private transient String cliente_id;
	private transient String conversa_id;
	/**
	 * A String even though it holds a sequential number, so it is sent as text. If the oldest
	 * message shown is number 40, primeira "40" asks for the messages before it.
	 */
	private transient String primeira;
	private MensagemJson[] response;

	public String getCliente_id() {
		return cliente_id;
	}

	public void setCliente_id(String cliente_id) {
		this.cliente_id = cliente_id;
	}

	public String getConversa_id() {
		return conversa_id;
	}

	public void setConversa_id(String conversa_id) {
		this.conversa_id = conversa_id;
	}

	public String getPrimeira() {
		return primeira;
	}

	public void setPrimeira(String primeira) {
		this.primeira = primeira;
	}

	public MensagemJson[] getResponse() {
		return response;
	}

	public void setResponse(MensagemJson[] response) {
		this.response = response;
	}
}
