/*
 * Fetches a client's past rides. user_id and cliente_id go out as transient request fields, and
 * the reply fills response with one CorridaFinalizadaJson per ride. Each entry is a flat summary
 * of ids, date, status code, addresses, amounts, driver name and plate, and rating, not the nested
 * SolicitacaoJson used for a live ride. Any of those fields can be null, since nothing here fills
 * defaults.
 */
package br.com.solnono.passenger.drivermachine.obj.json;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;

import java.io.Serializable;

/**
 * Finished, cancelled and unattended rides of the client.
 */
public class HistoricoCorridasFinalizadasObj extends DefaultObj {

	private static final long serialVersionUID = 4762166767274971288L;

	/**
	 * Transient, so only response is kept when the object goes through Java serialization.
	 */
	private transient String user_id;
	private transient String cliente_id;
	private CorridaFinalizadaJson[] response;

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

	/**
	 * Null until a successful reply; may be empty.
	 */
	public CorridaFinalizadaJson[] getResponse() {
		return response;
	}

	public void setResponse(CorridaFinalizadaJson[] response) {
		this.response = response;
	}

	/**
	 * One past ride. data_hora_solicitacao is "yyyy-MM-dd HH:mm:ss"; status_solicitacao is a
	 * StatusSolicitacaoEnum code; endereco_destino is null when the ride had no destination.
	 */
	public static class CorridaFinalizadaJson implements Serializable {

		/**
		 * Keep this value unchanged so that serialized history entries still deserialize into this
		 * class.
		 */
		private static final long serialVersionUID = -3973176565038892091L;

		private String id;
		private String data_hora_solicitacao;
		private String status_solicitacao;
		private String endereco_partida;
		private String endereco_destino;
		/**
		 * valor_corrida uses snake_case while valorCancelamento and statusPagamentoCancelamento
		 * use camelCase. If the JSON mapper binds by field name, renaming any of them to match the
		 * others breaks the mapping.
		 */
		private Double valor_corrida;
		private Double valorCancelamento;
		/**
		 * Kept as free text rather than a typed status, and null whenever the reply omits it.
		 */
		private String statusPagamentoCancelamento;
		/**
		 * The driver's name and plate sit next to taxista_id, so the list can be shown without a
		 * lookup. For full driver data, taxista_id is the kind of id BuscarCadastroTaxistaObj
		 * takes.
		 */
		private String taxista_id;
		private String nome_taxista;
		private String placa;
		/**
		 * A String like SolicitacaoJson.avaliacao, so parse it before doing any arithmetic.
		 */
		private String avaliacao;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getData_hora_solicitacao() {
			return data_hora_solicitacao;
		}

		public void setData_hora_solicitacao(String data_hora_solicitacao) {
			this.data_hora_solicitacao = data_hora_solicitacao;
		}

		public String getStatus_solicitacao() {
			return status_solicitacao;
		}

		public void setStatus_solicitacao(String status_solicitacao) {
			this.status_solicitacao = status_solicitacao;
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

		public Double getValor_corrida() {
			return valor_corrida;
		}

		public void setValor_corrida(Double valor_corrida) {
			this.valor_corrida = valor_corrida;
		}

		public Double getValorCancelamento() {
			return valorCancelamento;
		}

		public void setValorCancelamento(Double valorCancelamento) {
			this.valorCancelamento = valorCancelamento;
		}

		public String getStatusPagamentoCancelamento() {
			return statusPagamentoCancelamento;
		}

		public void setStatusPagamentoCancelamento(String statusPagamentoCancelamento) {
			this.statusPagamentoCancelamento = statusPagamentoCancelamento;
		}

		public String getTaxista_id() {
			return taxista_id;
		}

		public void setTaxista_id(String taxista_id) {
			this.taxista_id = taxista_id;
		}

		public String getNome_taxista() {
			return nome_taxista;
		}

		public void setNome_taxista(String nome_taxista) {
			this.nome_taxista = nome_taxista;
		}

		public String getPlaca() {
			return placa;
		}

		public void setPlaca(String placa) {
			this.placa = placa;
		}

		public String getAvaliacao() {
			return avaliacao;
		}

		public void setAvaliacao(String avaliacao) {
			this.avaliacao = avaliacao;
		}
	}
}
