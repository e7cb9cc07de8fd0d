/*
 * Receives the list of states from the server. The same ListaEnderecosObj.UF type is used by the
 * address list.
 */
package br.com.solnono.passenger.drivermachine.obj.json;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;

/**
 * States (UF) known to the server. No request fields.
 */
public class UFObj extends DefaultObj {

	private static final long serialVersionUID = -3312073301935159974L;

	/**
	 * Null until a reply is assigned.
	 */
	private ListaEnderecosObj.UF[] response;

	public ListaEnderecosObj.UF[] getResponse() {
		return response;
	}

	public void setResponse(ListaEnderecosObj.UF[] response) {
		this.response = response;
	}
}
