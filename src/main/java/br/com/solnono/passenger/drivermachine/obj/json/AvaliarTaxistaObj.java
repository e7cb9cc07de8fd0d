/*
 * Carries a rating of a taxista: a user id and a nested DadosAvaliacao holding the request id,
 * taxista and client ids, the rating and an observation. Both top-level fields are transient, so
 * default Java serialization of this object writes neither.
 */
package br.com.solnono.passenger.drivermachine.obj.json;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;

public class AvaliarTaxistaObj extends DefaultObj {

	private static final long serialVersionUID = -6777082554731252206L;

	private transient String user_id;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public DadosAvaliacao getSolicitacao() {
		return solicitacao;
	}

	public void setSolicitacao(DadosAvaliacao solicitacao) {
		this.solicitacao = solicitacao;
	}

	private transient DadosAvaliacao solicitacao;

	/**
	 * A non-static inner class, so an instance is created through an enclosing AvaliarTaxistaObj
	 * (outer.new DadosAvaliacao()) and keeps a reference to it.
	 */
	public class DadosAvaliacao {

		/**
		 * The rating is a String, so no numeric range is enforced here.
		 */
		private String id, taxista_id, cliente_id, avaliacao, observacao_avaliacao;
		
		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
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

		public String getAvaliacao() {
			return avaliacao;
		}

		public void setAvaliacao(String avaliacao) {
			this.avaliacao = avaliacao;
		}

		public String getObservacao_avaliacao() {
			return observacao_avaliacao;
		}

		public void setObservacao_avaliacao(String observacao_avaliacao) {
			this.observacao_avaliacao = observacao_avaliacao;
		}

	}

}
