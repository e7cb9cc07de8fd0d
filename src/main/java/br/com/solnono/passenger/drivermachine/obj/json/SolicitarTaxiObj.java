/*
 * Carries a ride request for now. The caller sets user_id, versao and a Solicitacao describing
 * pickup, destination, payment and options, and the new ride comes back in response. The outer
 * request fields are transient, so only response survives Java serialization of SolicitarTaxiObj.
 * The nested Solicitacao has no transient fields, so a serializer writes every one that is
 * non-null. The same SolicitacaoJson type is used for the reply by the repeat and scheduled-rides
 * objects, so a ride reads the same in all three.
 */
package br.com.solnono.passenger.drivermachine.obj.json;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;

import java.io.Serializable;
import java.util.Map;

/**
 * Requests a ride now. solicitacao goes as one JSON string; the reply is the new ride.
 */
public class SolicitarTaxiObj extends DefaultObj {

	private static final long serialVersionUID = 5008729195254575653L;

	/**
	 * Being transient keeps these inputs out of Java serialization and out of a default Gson
	 * output of SolicitarTaxiObj. They reach the server only through whatever code reads them via
	 * the getters.
	 */
	private transient String user_id;
	private transient String versao;
	private transient Solicitacao solicitacao;
	private DetalhesCorridaClienteObj.SolicitacaoJson response;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getVersao() {
		return versao;
	}

	public void setVersao(String versao) {
		this.versao = versao;
	}

	public Solicitacao getSolicitacao() {
		return solicitacao;
	}

	public void setSolicitacao(Solicitacao solicitacao) {
		this.solicitacao = solicitacao;
	}

	/**
	 * The new ride; null until a successful reply.
	 */
	public DetalhesCorridaClienteObj.SolicitacaoJson getResponse() {
		return response;
	}

	public void setResponse(DetalhesCorridaClienteObj.SolicitacaoJson response) {
		this.response = response;
	}

	/**
	 * The ride asked for, sent as one JSON string (Gson leaves null fields out).
	 * data_hora_programada ("yyyy-MM-dd HH:mm") is set only when scheduling; filtros maps each
	 * FiltroSolicitacao identifier to its chosen value.
	 */
	public static class Solicitacao implements Serializable {

		/**
		 * Fixed so that a serialized Solicitacao stays readable while its fields remain
		 * compatible; changing it makes older serialized copies fail to load.
		 */
		private static final long serialVersionUID = -5102095937327744029L;

		private String cliente_id;
		/**
		 * Coordinates are boxed Doubles, so an unset point stays null and is left out of the JSON
		 * instead of going as 0.0, which is a real position.
		 */
		private Double lat_partida;
		private Double lng_partida;
		private String endereco_partida;
		private Double lat_desejado;
		private Double lng_desejado;
		private String endereco_destino;
		private String tipo_pagamento;
		private String cartao_cliente_id;
		private String codigo_cupom;
		private String categoria_id;
		private String observacao;
		/**
		 * A null value marks an immediate ride. Any value given must follow the "yyyy-MM-dd HH:mm"
		 * pattern, because the field is a plain String and nothing here checks it.
		 */
		private String data_hora_programada;
		/**
		 * Each value is a Boolean, so a filter is either on or off. A null map is omitted from the
		 * JSON, while an empty map would be sent as {}.
		 */
		private Map<String, Boolean> filtros;

		public String getCliente_id() {
			return cliente_id;
		}

		public void setCliente_id(String cliente_id) {
			this.cliente_id = cliente_id;
		}

		public Double getLat_partida() {
			return lat_partida;
		}

		public void setLat_partida(Double lat_partida) {
			this.lat_partida = lat_partida;
		}

		public Double getLng_partida() {
			return lng_partida;
		}

		public void setLng_partida(Double lng_partida) {
			this.lng_partida = lng_partida;
		}

		public String getEndereco_partida() {
			return endereco_partida;
		}

		public void setEndereco_partida(String endereco_partida) {
			this.endereco_partida = endereco_partida;
		}

		public Double getLat_desejado() {
			return lat_desejado;
		}

		public void setLat_desejado(Double lat_desejado) {
			this.lat_desejado = lat_desejado;
		}

		public Double getLng_desejado() {
			return lng_desejado;
		}

		public void setLng_desejado(Double lng_desejado) {
			this.lng_desejado = lng_desejado;
		}

		public String getEndereco_destino() {
			return endereco_destino;
		}

		public void setEndereco_destino(String endereco_destino) {
			this.endereco_destino = endereco_destino;
		}

		public String getTipo_pagamento() {
			return tipo_pagamento;
		}

		public void setTipo_pagamento(String tipo_pagamento) {
			this.tipo_pagamento = tipo_pagamento;
		}

		public String getCartao_cliente_id() {
			return cartao_cliente_id;
		}

		public void setCartao_cliente_id(String cartao_cliente_id) {
			this.cartao_cliente_id = cartao_cliente_id;
		}

		public String getCodigo_cupom() {
			return codigo_cupom;
		}

		public void setCodigo_cupom(String codigo_cupom) {
			this.codigo_cupom = codigo_cupom;
		}

		public String getCategoria_id() {
			return categoria_id;
		}

		public void setCategoria_id(String categoria_id) {
			this.categoria_id = categoria_id;
		}

		public String getObservacao() {
			return observacao;
		}

		public void setObservacao(String observacao) {
			this.observacao = observacao;
		}

		public String getData_hora_programada() {
			return data_hora_programada;
		}

		public void setData_hora_programada(String data_hora_programada) {
			this.data_hora_programada = data_hora_programada;
		}

		public Map<String, Boolean> getFiltros() {
			return filtros;
		}

		public void setFiltros(Map<String, Boolean> filtros) {
			this.filtros = filtros;
		}
	}
}
