/*
 * Lists the ratings a client has given. user_id and cliente_id are sent as transient fields, and
 * the reply fills response with one AvaliacaoJson per rating.
 */
package br.com.solnono.passenger.drivermachine.obj.json;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;

import java.io.Serializable;

/**
 * Ratings the client gave to drivers.
 */
public class ListaAvaliacoesObj extends DefaultObj {

	private static final long serialVersionUID = -8802794385611813538L;

	private transient String user_id;
	private transient String cliente_id;
	/**
	 * Null until a reply is parsed or set, so check for null before iterating.
	 */
	private AvaliacaoJson[] response;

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

	public AvaliacaoJson[] getResponse() {
		return response;
	}

	public void setResponse(AvaliacaoJson[] response) {
		this.response = response;
	}

	/**
	 * One rating; data_hora_avaliacao is "yyyy-MM-dd HH:mm:ss".
	 */
	public static class AvaliacaoJson implements Serializable {

		private static final long serialVersionUID = -5413980708574569620L;

		/**
		 * Each entry carries the driver's name but no driver id, so from this data alone a rating
		 * cannot be tied back to a TaxistaJson.
		 */
		private String id;
		private String nome_taxista;
		/**
		 * The score is a String, so it has to be parsed before averaging: "4" and "5" give 4.5
		 * once converted. observacao_avaliacao and data_hora_avaliacao are also plain text and can
		 * be null.
		 */
		private String avaliacao;
		private String observacao_avaliacao;
		private String data_hora_avaliacao;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getNome_taxista() {
			return nome_taxista;
		}

		public void setNome_taxista(String nome_taxista) {
			this.nome_taxista = nome_taxista;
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

		public String getData_hora_avaliacao() {
			return data_hora_avaliacao;
		}

		public void setData_hora_avaliacao(String data_hora_avaliacao) {
			this.data_hora_avaliacao = data_hora_avaliacao;
		}
	}
}
