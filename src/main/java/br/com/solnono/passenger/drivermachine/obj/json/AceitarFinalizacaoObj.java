package br.com.solnono.passenger.drivermachine.obj.json;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;

import java.io.Serializable;

/**
 * Passenger accepts the end of a ride. The request goes as user_id plus solicitacao, one JSON
 * string {id, cliente_id}; the reply is only the envelope.
 */
public class AceitarFinalizacaoObj extends DefaultObj {

	private static final long serialVersionUID = -463043346218955108L;

	private transient String user_id;
	private transient Solicitacao solicitacao;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public Solicitacao getSolicitacao() {
		return solicitacao;
	}

	public void setSolicitacao(Solicitacao solicitacao) {
		this.solicitacao = solicitacao;
	}

	/**
	 * Ride being accepted, sent as one JSON string.
	 */
	public static class Solicitacao implements Serializable {

		private static final long serialVersionUID = 8204847943055362955L;

		private String id;
		private String cliente_id;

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
	}
}
