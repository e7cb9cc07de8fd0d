/*
 * Holds a request that rejects a finalization. user_id sits at the top level, and a nested
 * Solicitacao carries the request id, the client id and the passenger's justification text.
 */
package br.com.solnono.passenger.drivermachine.obj.json;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;

public class RejeitarFinalizacaoObj extends DefaultObj {
	/**
	 * Inner, not static, so a Solicitacao made outside this class needs an enclosing instance, as
	 * in obj.new Solicitacao().
	 */
	public class Solicitacao {
		private String id;
		private String cliente_id;
		private String justificativa_passageiro;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getCliente_id() {
			return cliente_id;
		}

		public void setCliente_id(String cliente_id) {
			this.cliente_id = cliente_id;
		}

		public String getJustificativa_passageiro() {
			return justificativa_passageiro;
		}

		public void setJustificativa_passageiro(String justificativa_passageiro) {
			this.justificativa_passageiro = justificativa_passageiro;
		}
	}
	private static final long serialVersionUID = -5252117813975306718L;

	private String user_id;

	/**
	 * Created up front so that getSolicitacao returns an object ready to fill, unless
	 * setSolicitacao replaces it with null.
	 */
	private Solicitacao solicitacao = new Solicitacao();

	/**
	 * Init class
	 */
	public RejeitarFinalizacaoObj() {
	}

	/**
	 * @return the user_id
	 */
	public String getUser_id() {
		return user_id;
	}

	/**
	 * @param user_id
	 *        the user_id to set
	 */
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public Solicitacao getSolicitacao() {
		return solicitacao;
	}

	public void setSolicitacao(Solicitacao solicitacao) {
		this.solicitacao = solicitacao;
	}


}
