/*
 * Carries a bandeira's configuration: client and user ids and a position, all transient, sit
 * beside response, a Configuracao preset to an empty instance. Configuracao stores flags as
 * "1"-style strings, boxed Booleans or primitives, and most getters turn them into booleans that
 * read false when a value is absent; a few return the raw Boolean instead. FiltroSolicitacao and
 * BandeirasVoucher describe the filter and voucher-bandeira arrays listed inside Configuracao. All
 * three nested classes are non-static inner classes tied to an outer instance.
 */
package br.com.solnono.passenger.drivermachine.obj.json;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;
import br.com.solnono.passenger.drivermachine.util.Util;

import java.io.Serializable;

public class BandeiraConfiguracaoObj extends DefaultObj {

	private static final long serialVersionUID = 1925083700978782808L;

	/**
	 * Transient, so default serialization of this object leaves out these inputs and keeps only
	 * response.
	 */
	private transient String cliente_id;
	private transient String user_id;
	/**
	 * Boxed Double, so an unset coordinate stays null rather than 0.0.
	 */
	private transient Double lat, lng;

	/**
	 * Starts as an empty Configuracao, so getResponse returns a non-null object with every flag at
	 * its default until setResponse replaces it; building it uses this outer instance because
	 * Configuracao is an inner class.
	 */
	private Configuracao response = new Configuracao();

	public String getCliente_id() {
		return cliente_id;
	}

	public void setCliente_id(String cliente_id) {
		this.cliente_id = cliente_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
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

	public Configuracao getResponse() {
		return response;
	}

	public void setResponse(Configuracao response) {
		this.response = response;
	}

	/**
	 * Flags here use three storage styles and the getters read them differently: Strings count as
	 * true only when equal to "1", boxed Booleans are either mapped to false on null or returned
	 * raw, and primitives use their zero defaults. A new flag must pick one of these rules.
	 */
	public class Configuracao implements Serializable {
		/**
		 * Except geocode_api_url, which is returned as stored, these read true only for the exact
		 * text "1".
		 */
		private String permite_agendamento_app, numero_voucher_obrigatorio,
				exibe_serie_voucher, serie_voucher_obrigatoria, apenas_eticket,
				exibir_endereco_desejado, exibir_estimativa_corrida,
				estimativa_prefixada_app, exigir_endereco_desejado,
				geocode_api_url;
		/**
		 * The two multidestino getters and getError_facebook_login map null to false, while
		 * getConfiguracao_por_area returns null unchanged.
		 */
		private Boolean permitir_multidestinos, permitir_agendamento_multidestinos,
										configuracao_por_area, error_facebook_login;

		/**
		 * Boxed, so an absent delay stays null and callers must check before unboxing.
		 */
		private Integer autocomplete_delay;

		/**
		 * Primitive, so it reads false until set.
		 */
		private boolean termos_uso_habilitado;
		private String autocomplete_api_url, bandeira_configuracao_id, tipo_bandeira;
		private String url_sobre, chave_google_api, geocode_api_key;
		/**
		 * Read through equals("1"), except sigla_moeda and cor_app, which are returned as text.
		 */
		private String permite_selecao_taxista_app, observacao_obrigatoria_app,
				sigla_moeda, exibir_cadastro_passageiro,
				exigir_confirmacao_telefone, cor_app;
		/**
		 * Stored as "1"/"0" although their accessors take and return Boolean: setters write "1"
		 * for true and "0" for false, getters test for "1", so an unset field reads false.
		 */
		private String exigir_cpf_passageiro, exigir_cpf_passageiro_existente;
		/**
		 * Primitive int flag: only 1 enables it; 0 (the default), 2 or -1 all read false.
		 */
		private int habilita_auto_complete_app;
		/**
		 * The array getters hand back the stored array itself, and each array is null until set.
		 */
		private TipoPagamentoObj[] tipo_pagamento;
		private CategoriaObj[] categorias;
		private String legenda_observacao;
		private BandeirasVoucher[] bandeirasVoucher;

		/**
		 * The exibe_* getters return the raw Boolean, null until set, so using one directly in a
		 * condition unboxes null and throws NullPointerException.
		 */
		public Boolean getExibe_favoritos() {
			return exibe_favoritos;
		}

		public void setExibe_favoritos(Boolean exibe_favoritos) {
			this.exibe_favoritos = exibe_favoritos;
		}

		public Boolean getExibe_calculadora() {
			return exibe_calculadora;
		}

		public void setExibe_calculadora(Boolean exibe_calculadora) {
			this.exibe_calculadora = exibe_calculadora;
		}

		public Boolean getExibe_motorista_mulher() {
			return exibe_motorista_mulher;
		}

		public void setExibe_motorista_mulher(Boolean exibe_motorista_mulher) {
			this.exibe_motorista_mulher = exibe_motorista_mulher;
		}


		public Boolean getExibe_trasporta_animais() {
			return exibe_trasporta_animais;
		}

		public void setExibe_trasporta_animais(Boolean exibe_trasporta_animais) {
			this.exibe_trasporta_animais = exibe_trasporta_animais;
		}

		public Boolean getExibe_transporta_encomendas() {
			return exibe_transporta_encomendas;
		}

		public void setExibe_transporta_encomendas(Boolean exibe_transporta_encomendas) {
			this.exibe_transporta_encomendas = exibe_transporta_encomendas;
		}

		public Boolean getExibe_trasporta_cadeirantes() {
			return exibe_trasporta_cadeirantes;
		}

		public void setExibe_trasporta_cadeirantes(Boolean exibe_trasporta_cadeirantes) {
			this.exibe_trasporta_cadeirantes = exibe_trasporta_cadeirantes;
		}

		private Boolean exibe_favoritos, exibe_calculadora, exibe_motorista_mulher, exibe_trasporta_animais, exibe_transporta_encomendas, exibe_trasporta_cadeirantes;

		/**
		 * These three have no setters; their getters turn null into false.
		 */
		private Boolean usar_geocode_nativo_autocomplete, usar_geocode_nativo_input, usar_geocode_nativo_gps;

		private FiltroSolicitacao[] filtros_solicitacao;

		public BandeirasVoucher[] getBandeirasVoucher() {
			return bandeirasVoucher;
		}

		public void setBandeirasVoucher(BandeirasVoucher[] bandeirasVoucher) {
			this.bandeirasVoucher = bandeirasVoucher;
		}

		public String getLegenda_observacao() {
			return legenda_observacao;
		}

		public void setLegenda_observacao(String legenda_observacao) {
			this.legenda_observacao = legenda_observacao;
		}

		/**
		 * Worked case: "1" gives true; "0", "true", " 1" or null give false, because only the
		 * exact text matches.
		 */
		public boolean getObservacao_obrigatoria_app() {
			return observacao_obrigatoria_app != null
					&& observacao_obrigatoria_app.equals("1");
		}

		/**
		 * Takes raw text, so storing "true" here reads back as false.
		 */
		public void setObservacao_obrigatoria_app(
				String observacao_obrigatoria_app) {
			this.observacao_obrigatoria_app = observacao_obrigatoria_app;
		}

		public boolean getPermite_selecao_taxista_app() {
			return permite_selecao_taxista_app != null
					&& permite_selecao_taxista_app.equals("1");
		}

		public void setPermite_selecao_taxista_app(
				String permite_selecao_taxista_app) {
			this.permite_selecao_taxista_app = permite_selecao_taxista_app;
		}

		public boolean getPermite_agendamento_app() {
			return permite_agendamento_app != null
					&& permite_agendamento_app.equals("1");
		}

		public void setPermite_agendamento_app(String permite_agendamento_app) {
			this.permite_agendamento_app = permite_agendamento_app;
		}

		public boolean getNumero_voucher_obrigatorio() {
			return numero_voucher_obrigatorio != null
					&& numero_voucher_obrigatorio.equals("1");
		}

		public void setNumero_voucher_obrigatorio(
				String numero_voucher_obrigatorio) {
			this.numero_voucher_obrigatorio = numero_voucher_obrigatorio;
		}

		public boolean getExibe_serie_voucher() {
			return exibe_serie_voucher != null
					&& exibe_serie_voucher.equals("1");
		}

		public void setExibe_serie_voucher(String exibe_serie_voucher) {
			this.exibe_serie_voucher = exibe_serie_voucher;
		}

		public boolean getSerie_voucher_obrigatoria() {
			return serie_voucher_obrigatoria != null
					&& serie_voucher_obrigatoria.equals("1");
		}

		public void setSerie_voucher_obrigatoria(
				String serie_voucher_obrigatoria) {
			this.serie_voucher_obrigatoria = serie_voucher_obrigatoria;
		}

		public String getSigla_moeda() {
			return sigla_moeda;
		}

		public void setSigla_moeda(String sigla_moeda) {
			this.sigla_moeda = sigla_moeda;
		}

		public boolean getApenas_eticket() {
			return apenas_eticket != null && apenas_eticket.equals("1");
		}

		public void setApenas_eticket(String apenas_eticket) {
			this.apenas_eticket = apenas_eticket;
		}

		public boolean getExibir_endereco_desejado() {
			return exibir_endereco_desejado != null
					&& exibir_endereco_desejado.equals("1");
		}

		public void setExibir_endereco_desejado(
				String exibir_endereco_desejado) {
			this.exibir_endereco_desejado = exibir_endereco_desejado;
		}

		public boolean getExigir_endereco_desejado() {
			return exigir_endereco_desejado != null
					&& exigir_endereco_desejado.equals("1");
		}

		public void setExigir_endereco_desejado(String exigir_endereco_desejado) {
			this.exigir_endereco_desejado = exigir_endereco_desejado;
		}

		public boolean getExibir_estimativa_corrida() {
			return exibir_estimativa_corrida != null
					&& exibir_estimativa_corrida.equals("1");
		}

		public void setExibir_estimativa_corrida(String exibir_estimativa_corrida) {
			this.exibir_estimativa_corrida = exibir_estimativa_corrida;
		}

		public boolean getEstimativa_prefixada_app() {
			return estimativa_prefixada_app != null
					&& estimativa_prefixada_app.equals("1");
		}

		public void setEstimativa_prefixada_app(String estimativa_prefixada_app) {
			this.estimativa_prefixada_app = estimativa_prefixada_app;
		}

		/**
		 * Compares with 1, so setHabilita_auto_complete_app(1) turns it on and any other number
		 * turns it off.
		 */
		public boolean getHabilita_auto_complete_app() {
			return habilita_auto_complete_app == 1;
		}

		public void setHabilita_auto_complete_app(int habilita_auto_complete_app) {
			this.habilita_auto_complete_app = habilita_auto_complete_app;
		}

		public TipoPagamentoObj[] getTipo_pagamento() {
			return tipo_pagamento;
		}

		public void setTipo_pagamento(TipoPagamentoObj[] tipo_pagamento) {
			this.tipo_pagamento = tipo_pagamento;
		}

		public FiltroSolicitacao[] getFiltros_solicitacao() {
			return filtros_solicitacao;
		}

		public void setFiltros_solicitacao(FiltroSolicitacao[] filtros_solicitacao) {
			this.filtros_solicitacao = filtros_solicitacao;
		}

		public String getTipo_bandeira() {
			return tipo_bandeira;
		}

		public void setTipo_bandeira(String tipo_bandeira) {
			this.tipo_bandeira = tipo_bandeira;
		}

		/**
		 * Unlike the other Boolean flags, returns the stored value unchanged, so the result can be
		 * null.
		 */
		public Boolean getConfiguracao_por_area() {
			return configuracao_por_area;
		}

		public void setConfiguracao_por_area(Boolean configuracao_por_area) {
			this.configuracao_por_area = configuracao_por_area;
		}

		/**
		 * Same "1" rule as the other String flags, written as "1".equals so a null field gives
		 * false without a separate check.
		 */
		public boolean getExigir_confirmacao_telefone() {
			return "1".equals(exigir_confirmacao_telefone);
		}

		public void setExigir_confirmacao_telefone(
				String exigir_confirmacao_telefone) {
			this.exigir_confirmacao_telefone = exigir_confirmacao_telefone;
		}

		public boolean getExibir_cadastro_passageiro() {
			return exibir_cadastro_passageiro != null
					&& exibir_cadastro_passageiro.equals("1");
		}

		public void setExibir_cadastro_passageiro(
				String exibir_cadastro_passageiro) {
			this.exibir_cadastro_passageiro = exibir_cadastro_passageiro;
		}

		public String getUrlSobre() {
			return url_sobre;
		}

		public void setUrlSobre(String url_sobre) {
			this.url_sobre = url_sobre;
		}

		public String getChave_google_api() {
			return chave_google_api;
		}

		public void setChave_google_api(String chave_google_api) {
			this.chave_google_api = chave_google_api;
		}

		/**
		 * The returned Boolean is never null: "1" gives TRUE, and null or any other text gives
		 * FALSE.
		 */
		public Boolean getExigir_cpf_passageiro() {
			return "1".equals(exigir_cpf_passageiro);
		}

		/**
		 * The argument must be non-null: the ternary unboxes it, and a null Boolean throws
		 * NullPointerException.
		 */
		public void setExigir_cpf_passageiro(Boolean exigir_cpf_passageiro) {
			this.exigir_cpf_passageiro = exigir_cpf_passageiro ? "1" : "0";
		}

		public Boolean getExigir_cpf_passageiro_existente() {
			return "1".equals(exigir_cpf_passageiro_existente);
		}

		/**
		 * Same encoding as setExigir_cpf_passageiro: true writes "1", false writes "0", and null
		 * cannot be passed.
		 */
		public void setExigir_cpf_passageiro_existente(Boolean exigir_cpf_passageiro_existente) {
			this.exigir_cpf_passageiro_existente = exigir_cpf_passageiro_existente ? "1"
					: "0";
		}

		public CategoriaObj[] getCategorias() {
			return categorias;
		}

		public void setCategorias(CategoriaObj[] categorias) {
			this.categorias = categorias;
		}

		public String getGeocode_api_url() {
			return geocode_api_url;
		}

		public void setGeocode_api_url(String geocode_api_url) {
			this.geocode_api_url = geocode_api_url;
		}

		public Integer getAutocomplete_delay() {
			return autocomplete_delay;
		}

		public void setAutocomplete_delay(Integer autocomplete_delay) {
			this.autocomplete_delay = autocomplete_delay;
		}

		public String getAutocomplete_api_url() {
			return autocomplete_api_url;
		}

		public void setAutocomplete_api_url(String autocomplete_api_url) {
			this.autocomplete_api_url = autocomplete_api_url;
		}

		public String getBandeira_configuracao_id() {
			return bandeira_configuracao_id;
		}

		public void setBandeira_configuracao_id(
				String bandeira_configuracao_id) {
			this.bandeira_configuracao_id = bandeira_configuracao_id;
		}

		public String getGeocode_api_key() {
			return geocode_api_key;
		}

		public void setGeocode_api_key(String geocode_api_key) {
			this.geocode_api_key = geocode_api_key;
		}

		/**
		 * An absent value reads false instead of failing on unboxing.
		 */
		public boolean getUsar_geocode_nativo_autocomplete() {
			return usar_geocode_nativo_autocomplete != null ? usar_geocode_nativo_autocomplete : false;
		}

		public boolean getUsar_geocode_nativo_input() {
			return usar_geocode_nativo_input != null ? usar_geocode_nativo_input : false;
		}

		public boolean getUsar_geocode_nativo_gps() {
			return usar_geocode_nativo_gps != null ? usar_geocode_nativo_gps : false;
		}

		public String getCor_app() {
			return cor_app;
		}

		public void setCor_app(String cor_app) {
			this.cor_app = cor_app;
		}

		public boolean getPermitir_agendamento_multidestinos() {
			return permitir_agendamento_multidestinos != null ? permitir_agendamento_multidestinos : false;
		}

		public void setPermitir_agendamento_multidestinos(Boolean permitir_agendamento_multidestinos) {
			this.permitir_agendamento_multidestinos = permitir_agendamento_multidestinos;
		}

		public boolean getPermitir_multidestinos() {
			return permitir_multidestinos != null ? permitir_multidestinos : false;
		}

		public void setPermitir_multidestinos(Boolean permitir_multidestinos) {
			this.permitir_multidestinos = permitir_multidestinos;
		}

		/**
		 * Declared Boolean but never returns null, since null falls back to false.
		 */
		public Boolean getError_facebook_login() {
			return error_facebook_login != null ? error_facebook_login : false;
		}

		public void setError_facebook_login(Boolean error_facebook_login) {
			this.error_facebook_login = error_facebook_login;
		}

		public boolean getTermos_uso_habilitado() {
			return termos_uso_habilitado;
		}

		public void setTermos_uso_habilitado(boolean termos_uso_habilitado) {
			this.termos_uso_habilitado = termos_uso_habilitado;
		}
	}

	/**
	 * One request filter: a name, a label and a numeric id, listed in
	 * Configuracao.filtros_solicitacao; as an inner class it holds a reference to its
	 * BandeiraConfiguracaoObj.
	 */
	public class FiltroSolicitacao implements Serializable {

		private String filtro_nome, label;
		private Integer filtro_id;

		public String getFiltro_nome() {
			return filtro_nome;
		}

		public void setFiltro_nome(String filtro_nome) {
			this.filtro_nome = filtro_nome;
		}

		public String getLabel() {
			return label;
		}

		public void setLabel(String label) {
			this.label = label;
		}

		public Integer getFiltro_id() {
			return filtro_id;
		}

		public void setFiltro_id(Integer filtro_id) {
			this.filtro_id = filtro_id;
		}

		/**
		 * Uses the name when Util.ehVazio rejects it, else builds one from the id: no name and id
		 * 7 gives "usa_filtro_7"; no name and a null id gives "usa_filtro_null", since
		 * concatenation writes null as text.
		 */
		public String getStringIdentifier() {
			String retorno = getFiltro_nome();
			if (Util.ehVazio(retorno)) {
				retorno = "usa_filtro_" + getFiltro_id();
			}
			return retorno;
		}

		/**
		 * Filters match when names and labels agree ignoring case and ids are equal, e.g.
		 * ("Zona","Norte",3) equals ("zona","NORTE",3) but not ("zona","NORTE",4). This filter's
		 * name, label and id must be non-null because each is called on directly; a null on the
		 * other filter just compares unequal.
		 */
		@Override
		public boolean equals(Object o) {

			if (o == null) return false;

			// Exact class comparison instead of instanceof, so a subclass instance never matches.
			if (o.getClass() != getClass())
				return false;

			FiltroSolicitacao outro = (FiltroSolicitacao) o;

			return getFiltro_nome().equalsIgnoreCase(outro.getFiltro_nome())
					&& getLabel().equalsIgnoreCase(outro.getLabel())
					&& getFiltro_id().equals(outro.getFiltro_id());
		}

		// Equal filters share their id, so the id alone gives a hash that agrees with equals.
		@Override
		public int hashCode() {
			// A null id hashes to 0.
			return getFiltro_id() == null ? 0 : getFiltro_id().hashCode();
		}
	}

	/**
	 * Holds the id, nome and razao_social of one entry in Configuracao.bandeirasVoucher, all as
	 * plain strings.
	 */
	public class BandeirasVoucher implements Serializable {
		private String id, nome, razao_social;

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

		public String getRazao_social() {
			return razao_social;
		}

		public void setRazao_social(String razao_social) {
			this.razao_social = razao_social;
		}
	}
}
