package br.com.solnono.passenger.drivermachine.obj.json;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;

/**
 * Last record of a ride: registro is a RegistroCorridaEnum code, nome the text shown to the
 * passenger.
 */
public class RegistroCorridaObj extends DefaultObj {

	private static final long serialVersionUID = 7409969679172031650L;

	private String registro;
	private String nome;

	public String getRegistro() {
		return registro;
	}

	public void setRegistro(String registro) {
		this.registro = registro;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}
}
