/*
 * Receives the list of languages the server offers. There is nothing to send, so the response
 * array is the only state, and it is null until a reply arrives.
 */
package br.com.solnono.passenger.drivermachine.obj.json;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;

import java.io.Serializable;

/**
 * Languages offered by the server. No request fields.
 */
public class IdiomaObj extends DefaultObj {

	private static final long serialVersionUID = 4310814807548417640L;

	private IdiomaJson[] response;

	public IdiomaJson[] getResponse() {
		return response;
	}

	public void setResponse(IdiomaJson[] response) {
		this.response = response;
	}

	/**
	 * One language: id, sigla (e.g. "pt") and display name.
	 */
	public static class IdiomaJson implements Serializable {

		private static final long serialVersionUID = 4761100776161097562L;

		/**
		 * All three are plain Strings. sigla is compared as text, so "pt" and "PT" are different
		 * values unless the caller normalises case.
		 */
		private String id;
		private String sigla;
		private String nome;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getSigla() {
			return sigla;
		}

		public void setSigla(String sigla) {
			this.sigla = sigla;
		}

		public String getNome() {
			return nome;
		}

		public void setNome(String nome) {
			this.nome = nome;
		}
	}
}
