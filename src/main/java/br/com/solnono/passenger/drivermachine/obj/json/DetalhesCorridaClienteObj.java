/*
 * Models one ride query and its reply. The three transient ids name the ride to ask for, response
 * holds the parsed SolicitacaoJson, and a static slot keeps the latest ride for code that has no
 * instance at hand. SolicitacaoJson nests a StatusSolicitacaoJson, a RegistroCorridaObj and the
 * driver as TaxistaJson; BuscarCadastroTaxistaObj and DetalhesTaxistaObj reuse that driver type as
 * their whole reply. Every member is a plain getter or setter with no checks, so any field can be
 * null.
 */
package br.com.solnono.passenger.drivermachine.obj.json;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;

import java.io.Serializable;

/**
 * Details of one ride (polling, active ride, pending authorisation). The reply's response is the
 * ride; the request ids are transient and the services copy them back after parsing.
 */
public class DetalhesCorridaClienteObj extends DefaultObj {

	private static final long serialVersionUID = -5736505700342667677L;

	/**
	 * Transient, so Java serialization of the object carries only response; a copy rebuilt from
	 * its serialized form has all three ids null until they are set again.
	 */
	private transient String user_id;
	private transient String cliente_id;
	private transient String id;
	private SolicitacaoJson response;

	/**
	 * Last ride received by DetalhesCorridaClienteService, shared by the whole process.
	 */
	private static SolicitacaoJson staticResponse = null;

	/**
	 * Leaves every field null; fill the ids through the setters or use the three-argument
	 * constructor.
	 */
	public DetalhesCorridaClienteObj() {
	}

	/**
	 * Stores the three request ids as given, with no null or empty check; response stays null
	 * until a reply is set.
	 */
	public DetalhesCorridaClienteObj(String user_id, String cliente_id, String id) {
		this.user_id = user_id;
		this.cliente_id = cliente_id;
		this.id = id;
	}

	/**
	 * Returns whatever was stored last, or null if nothing has been stored yet. Being static, it
	 * is one value for every instance, and Java serialization of an instance never writes it.
	 */
	public static SolicitacaoJson getStaticResponse() {
		return staticResponse;
	}

	/**
	 * Replaces the shared ride for all callers, and passing null clears it. The reference itself
	 * is kept, so later changes to the passed object show through getStaticResponse.
	 */
	public static void setStaticResponse(SolicitacaoJson response) {
		staticResponse = response;
	}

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

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * The ride; null when the server has none.
	 */
	public SolicitacaoJson getResponse() {
		return response;
	}

	public void setResponse(SolicitacaoJson response) {
		this.response = response;
	}

	/**
	 * One ride. Dates are "yyyy-MM-dd HH:mm:ss" (data_hora_programada is null unless scheduled);
	 * tempo_atualizacao is the polling interval in seconds; avaliacao stays null until rated.
	 */
	public static class SolicitacaoJson implements Serializable {

		/**
		 * Keep this value unchanged so that rides serialized earlier still deserialize into this
		 * class.
		 */
		private static final long serialVersionUID = -7863625875369235531L;

		private String id;
		private String cliente_id;
		private String taxista_id;
		private String data_hora_solicitacao;
		private String data_hora_programada;
		private String endereco_partida;
		private String endereco_destino;
		/**
		 * Coordinates are boxed Doubles, so a value the reply leaves out arrives as null rather
		 * than 0.0; unboxing one without a check throws NullPointerException.
		 */
		private Double lat_partida;
		private Double lng_partida;
		/**
		 * Second coordinate pair; the same null rule as the partida pair applies.
		 */
		private Double lat_desejado;
		private Double lng_desejado;
		private String tipo_pagamento;
		/**
		 * Two separate amounts, both nullable; neither is computed from the other in this class.
		 */
		private Double valor_estimado;
		private Double valor_corrida;
		/**
		 * A boxed Integer of seconds, so null when no interval was sent. A timer that counts in
		 * milliseconds needs it multiplied, e.g. 10 becomes 10000 ms.
		 */
		private Integer tempo_atualizacao;
		/**
		 * nao_lidas arrives as a String, not a number, so it must be parsed before any arithmetic.
		 * conversa_id is the same kind of id that ListaAnterioresObj sends to page through a
		 * conversation.
		 */
		private String nao_lidas;
		private String conversa_id;
		/**
		 * Each nested object can be null on its own, so check statusSolicitacao before reading its
		 * status code, and likewise registroCorrida and taxista.
		 */
		private StatusSolicitacaoJson statusSolicitacao;
		private RegistroCorridaObj registroCorrida;
		private TaxistaJson taxista;
		private String avaliacao;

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

		public String getTaxista_id() {
			return taxista_id;
		}

		public void setTaxista_id(String taxista_id) {
			this.taxista_id = taxista_id;
		}

		public String getData_hora_solicitacao() {
			return data_hora_solicitacao;
		}

		public void setData_hora_solicitacao(String data_hora_solicitacao) {
			this.data_hora_solicitacao = data_hora_solicitacao;
		}

		public String getData_hora_programada() {
			return data_hora_programada;
		}

		public void setData_hora_programada(String data_hora_programada) {
			this.data_hora_programada = data_hora_programada;
		}

		public String getEndereco_partida() {
			return endereco_partida;
		}

		public void setEndereco_partida(String endereco_partida) {
			this.endereco_partida = endereco_partida;
		}

		public String getEndereco_destino() {
			return endereco_destino;
		}

		public void setEndereco_destino(String endereco_destino) {
			this.endereco_destino = endereco_destino;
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

		public String getTipo_pagamento() {
			return tipo_pagamento;
		}

		public void setTipo_pagamento(String tipo_pagamento) {
			this.tipo_pagamento = tipo_pagamento;
		}

		public Double getValor_estimado() {
			return valor_estimado;
		}

		public void setValor_estimado(Double valor_estimado) {
			this.valor_estimado = valor_estimado;
		}

		public Double getValor_corrida() {
			return valor_corrida;
		}

		public void setValor_corrida(Double valor_corrida) {
			this.valor_corrida = valor_corrida;
		}

		public Integer getTempo_atualizacao() {
			return tempo_atualizacao;
		}

		public void setTempo_atualizacao(Integer tempo_atualizacao) {
			this.tempo_atualizacao = tempo_atualizacao;
		}

		public String getNao_lidas() {
			return nao_lidas;
		}

		public void setNao_lidas(String nao_lidas) {
			this.nao_lidas = nao_lidas;
		}

		public String getConversa_id() {
			return conversa_id;
		}

		public void setConversa_id(String conversa_id) {
			this.conversa_id = conversa_id;
		}

		public StatusSolicitacaoJson getStatusSolicitacao() {
			return statusSolicitacao;
		}

		public void setStatusSolicitacao(StatusSolicitacaoJson statusSolicitacao) {
			this.statusSolicitacao = statusSolicitacao;
		}

		public RegistroCorridaObj getRegistroCorrida() {
			return registroCorrida;
		}

		public void setRegistroCorrida(RegistroCorridaObj registroCorrida) {
			this.registroCorrida = registroCorrida;
		}

		public TaxistaJson getTaxista() {
			return taxista;
		}

		public void setTaxista(TaxistaJson taxista) {
			this.taxista = taxista;
		}

		public String getAvaliacao() {
			return avaliacao;
		}

		public void setAvaliacao(String avaliacao) {
			this.avaliacao = avaliacao;
		}
	}

	/**
	 * Status of a ride: a StatusSolicitacaoEnum code and the text for the passenger.
	 */
	public static class StatusSolicitacaoJson implements Serializable {

		private static final long serialVersionUID = -5409547123847357373L;

		/**
		 * The status code is kept as text, not as an enum value, so comparisons against it are
		 * String comparisons.
		 */
		private String status;
		private String mensagem_cliente;

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getMensagem_cliente() {
			return mensagem_cliente;
		}

		public void setMensagem_cliente(String mensagem_cliente) {
			this.mensagem_cliente = mensagem_cliente;
		}
	}

	/**
	 * Driver of a ride with the last known position of the car.
	 */
	public static class TaxistaJson implements Serializable {

		private static final long serialVersionUID = 7366544763321206895L;

		private String id;
		private String nome;
		private String telefone;
		private Double avaliacao_media;
		/**
		 * Boxed, so a reply without a position leaves both null; nothing in this class refreshes
		 * them between replies.
		 */
		private Double lat;
		private Double lng;
		private String placa;
		private String modelo;
		private String cor;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getNome() {
			return nome;
		}

		public void setNome(String nome) {
			this.nome = nome;
		}

		public String getTelefone() {
			return telefone;
		}

		public void setTelefone(String telefone) {
			this.telefone = telefone;
		}

		public Double getAvaliacao_media() {
			return avaliacao_media;
		}

		public void setAvaliacao_media(Double avaliacao_media) {
			this.avaliacao_media = avaliacao_media;
		}

		public Double getLat() {
			return lat;
		}

		public void setLat(Double lat) {
			this.lat = lat;
		}

		public Double getLng() {
			return lng;
		}

		public void setLng(Double lng) {
			this.lng = lng;
		}

		public String getPlaca() {
			return placa;
		}

		public void setPlaca(String placa) {
			this.placa = placa;
		}

		public String getModelo() {
			return modelo;
		}

		public void setModelo(String modelo) {
			this.modelo = modelo;
		}

		public String getCor() {
			return cor;
		}

		public void setCor(String cor) {
			this.cor = cor;
		}
	}
}
