/*
 * Holds one conversation exchange: cliente_id, conversa_id, texto and ultima are plain fields, and
 * response carries the MensagemJson entries. None of these fields is transient, so all of them
 * take part in Java serialization.
 */
package br.com.solnono.passenger.drivermachine.obj.json;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;

public class ListaMensagensObj extends DefaultObj{

	private static final long serialVersionUID = -2123943233528884829L;
	
	private String cliente_id;
	
	/**
	 * MensagemJson orders itself in descending sq order, so sorting this array puts the highest sq
	 * first.
	 */
	private MensagemJson[] response;

	private String conversa_id;
	
	private String texto;

	private String ultima;
	
	public String getCliente_id() {
		return cliente_id;
	}

	public void setCliente_id(String cliente_id) {
		this.cliente_id = cliente_id;
	}


	public MensagemJson[] getResponse() {
		return response;
	}

	public void setResponse(MensagemJson[] response) {
		this.response = response;
	}

	public String getUltima() {
		return ultima;
	}

	public void setUltima(String ultima) {
		this.ultima = ultima;
	}

	public String getConversa_id() {
		return conversa_id;
	}

	public void setConversa_id(String conversa_id) {
		this.conversa_id = conversa_id;
	}

	public String getTexto() {
		return texto;
	}

	public void setTexto(String texto) {
		this.texto = texto;
	}
}
