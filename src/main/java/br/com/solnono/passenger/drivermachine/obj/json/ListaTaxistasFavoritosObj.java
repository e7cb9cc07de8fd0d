/*
 * Holds the TaxistaFavoritoJson array returned in response. user_id and cliente_id are transient,
 * so Java serialization drops them. Each entry nests a Taxista, which nests a
 * RelacionamentoCliente. Every value, including ratings and timestamps, stays a raw string with no
 * parsing or checks.
 */
package br.com.solnono.passenger.drivermachine.obj.json;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;

import java.io.Serializable;

public class ListaTaxistasFavoritosObj extends DefaultObj{

	private static final long serialVersionUID = -3498739503733109998L;
	
	private transient String user_id;
	private transient String cliente_id;
	
	private TaxistaFavoritoJson[] response;
	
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
	
	
	
	public TaxistaFavoritoJson[] getResponse() {
		return response;
	}
	public void setResponse(TaxistaFavoritoJson[] response) {
		this.response = response;
	}
		
	/**
	 * This is a non-static inner class, so each instance holds a hidden reference to an enclosing
	 * ListaTaxistasFavoritosObj. It can only be created through one, as in outer.new
	 * TaxistaFavoritoJson(). That reference is also written when the entry is serialized.
	 */
	public class TaxistaFavoritoJson implements Serializable{

		private static final long serialVersionUID = -4792653795272094961L;
		
		private String id;
		private Taxista taxista;
		/**
		 * The rating stays a string; callers that need a number must parse it and handle null or
		 * malformed values.
		 */
		private String avaliacao;
		private String observacao_avaliacao;
		/**
		 * The timestamp is kept exactly as received, with no date parsing here.
		 */
		private String data_hora_avaliacao;
		
		public String getAvaliacao() {
			return avaliacao;
		}
		public void setAvaliacao(String avaliacao) {
			this.avaliacao = avaliacao;
		}
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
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
		public Taxista getTaxista() {
			return taxista;
		}
		public void setTaxista(Taxista taxista) {
			this.taxista = taxista;
		}
	}

	/**
	 * Taxista is non-static too, so building one needs an enclosing ListaTaxistasFavoritosObj
	 * instance, not a TaxistaFavoritoJson.
	 */
	public class Taxista implements Serializable{

		private static final long serialVersionUID = 6128656599359761781L;
		
		private String id;
		private String avaliacao_media;
		private String nome;
		private String status_taxi;
		private RelacionamentoCliente relacionamentoCliente;
		
		
		
		public RelacionamentoCliente getRelacionamentoCliente() {
			return relacionamentoCliente;
		}
		public void setRelacionamentoCliente(RelacionamentoCliente relacionamentoCliente) {
			this.relacionamentoCliente = relacionamentoCliente;
		}
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getAvaliacao_media() {
			return avaliacao_media;
		}
		public void setAvaliacao_media(String avaliacao_media) {
			this.avaliacao_media = avaliacao_media;
		}
		public String getNome() {
			return nome;
		}
		public void setNome(String nome) {
			this.nome = nome;
		}
		public String getStatus_taxi() {
			return status_taxi;
		}
		public void setStatus_taxi(String status_taxi) {
			this.status_taxi = status_taxi;
		}
	}
	
	/**
	 * Same inner-class rule: an instance can only be created through an enclosing
	 * ListaTaxistasFavoritosObj.
	 */
	public class RelacionamentoCliente implements Serializable{

		private static final long serialVersionUID = 1048020155278450009L;
		
		private String id;
		private String tipo_relacionamento;
		
		public String getTipo_relacionamento() {
			return tipo_relacionamento;
		}
		public void setTipo_relacionamento(String tipo_relacionamento) {
			this.tipo_relacionamento = tipo_relacionamento;
		}
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
	}
}
