package br.com.solnono.passenger.drivermachine.obj.shared;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.content.ContextCompat;

import br.com.solnono.passenger.drivermachine.R;
import br.com.solnono.passenger.drivermachine.obj.enumerator.InAppAcaoPendenteEnum;
import br.com.solnono.passenger.drivermachine.obj.enumerator.NPSAcaoPendenteEnum;
import br.com.solnono.passenger.drivermachine.obj.json.BandeiraConfiguracaoObj;
import br.com.solnono.passenger.drivermachine.obj.json.LoginJson;
import br.com.solnono.passenger.drivermachine.obj.json.LoginObj;
import br.com.solnono.passenger.drivermachine.obj.json.TipoPagamentoObj;
import br.com.solnono.passenger.drivermachine.util.Util;

import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

/**
 * The passenger's session (filled at login) and the fleet configuration (filled by
 * RefreshDataUtil), with the app colour and the pending in-app/NPS actions.
 * Stored as Gson JSON under "ClienteSetup_json" in "SHARED_PREFS". carregar hands out one shared
 * instance; plain setters change only that instance until salvar, setters taking a Context save
 * at once.
 */
public class ClienteSetupObj {

	private static final String CHAVE = "ClienteSetup_json";

	/**
	 * Picker colours with their theme and display name, in the picker's order. amarelo's theme is
	 * AppTheme.YellowTheme, the default.
	 */
	private static final int[][] CORES = {
			{R.color.piscina_theme_color_primary, R.style.AppTheme_PiscinaTheme, R.string.cor_nome_piscina},
			{R.color.acqua_theme_color_primary, R.style.AppTheme_AcquaTheme, R.string.cor_nome_acqua},
			{R.color.cobalto_theme_color_primary, R.style.AppTheme_CobaltoTheme, R.string.cor_nome_cobalto},
			{R.color.ardosia_theme_color_primary, R.style.AppTheme_ArdosiaTheme, R.string.cor_nome_ardosia},
			{R.color.petroleo_theme_color_primary, R.style.AppTheme_PetroleoTheme, R.string.cor_nome_petroleo},
			{R.color.azul_theme_color_primary, R.style.AppTheme_AzulTheme, R.string.cor_nome_azul},
			{R.color.executivo_theme_color_primary, R.style.AppTheme_ExecutivoTheme, R.string.cor_nome_executivo},
			{R.color.turquesa_theme_color_primary, R.style.AppTheme_TurquesaTheme, R.string.cor_nome_turquesa},
			{R.color.esmeralda_theme_color_primary, R.style.AppTheme_EsmeraldaTheme, R.string.cor_nome_esmeralda},
			{R.color.lima_theme_color_primary, R.style.AppTheme_LimaTheme, R.string.cor_nome_lima},
			{R.color.natureza_theme_color_primary, R.style.AppTheme_NaturezaTheme, R.string.cor_nome_natureza},
			{R.color.verde_theme_color_primary, R.style.AppTheme_VerdeTheme, R.string.cor_nome_verde},
			{R.color.amazonia_theme_color_primary, R.style.AppTheme_AmazoniaTheme, R.string.cor_nome_amazonia},
			{R.color.nobre_theme_color_primary, R.style.AppTheme_NobreTheme, R.string.cor_nome_nobre},
			{R.color.amarelo_theme_color_primary, R.style.AppTheme_YellowTheme, R.string.cor_nome_amarelo},
			{R.color.caramelo_theme_color_primary, R.style.AppTheme_CarameloTheme, R.string.cor_nome_caramelo},
			{R.color.ouro_theme_color_primary, R.style.AppTheme_OuroTheme, R.string.cor_nome_ouro},
			{R.color.laranja_theme_color_primary, R.style.AppTheme_LaranjaTheme, R.string.cor_nome_laranja},
			{R.color.lirio_theme_color_primary, R.style.AppTheme_LirioTheme, R.string.cor_nome_lirio},
			{R.color.outono_theme_color_primary, R.style.AppTheme_OutonoTheme, R.string.cor_nome_outono},
			{R.color.coral_theme_color_primary, R.style.AppTheme_CoralTheme, R.string.cor_nome_coral},
			{R.color.salmao_theme_color_primary, R.style.AppTheme_SalmaoTheme, R.string.cor_nome_salmao},
			{R.color.rosa_theme_color_primary, R.style.AppTheme_RosaTheme, R.string.cor_nome_rosa},
			{R.color.lilas_theme_color_primary, R.style.AppTheme_LilasTheme, R.string.cor_nome_lilas},
			{R.color.violeta_theme_color_primary, R.style.AppTheme_VioletaTheme, R.string.cor_nome_violeta},
			{R.color.roxo_theme_color_primary, R.style.AppTheme_RoxoTheme, R.string.cor_nome_roxo},
			{R.color.magenta_theme_color_primary, R.style.AppTheme_MagentaTheme, R.string.cor_nome_magenta},
			{R.color.carmesim_theme_color_primary, R.style.AppTheme_CarmesimTheme, R.string.cor_nome_carmesim},
			{R.color.escarlate_theme_color_primary, R.style.AppTheme_EscarlateTheme, R.string.cor_nome_escarlate},
			{R.color.vermelho_theme_color_primary, R.style.AppTheme_VermelhoTheme, R.string.cor_nome_vermelho},
			{R.color.carmim_theme_color_primary, R.style.AppTheme_CarmimTheme, R.string.cor_nome_carmim},
			{R.color.grena_theme_color_primary, R.style.AppTheme_GrenaTheme, R.string.cor_nome_grena},
			{R.color.chumbo_theme_color_primary, R.style.AppTheme_ChumboTheme, R.string.cor_nome_chumbo},
			{R.color.grafite_theme_color_primary, R.style.AppTheme_GrafiteTheme, R.string.cor_nome_grafite},
			{R.color.preto_theme_color_primary, R.style.AppTheme_PretoTheme, R.string.cor_nome_preto}
	};

	private static ClienteSetupObj instance = null;

	/**
	 * Application context kept from the first carregar, for getCorApp's default colour.
	 */
	private static Context appContext = null;

	// session
	private boolean logado;
	private String id;
	private String nome;
	private String email;
	private String telefone;
	private String cpf;
	private String senha;
	private String fb_access_token;
	private String[] fcm_topics;
	private boolean exigir_ativacao_cliente;
	private boolean aceite_pendente;
	/**
	 * The last login reply as the server sent it.
	 */
	private LoginJson cliente;

	// configuration
	private BandeiraConfiguracaoObj.Configuracao configuracao;
	private Double config_lat;
	private Double config_lng;

	// app colour chosen on the settings screen (lower-case "rrggbb"), null = the fleet's colour
	private String cor_app_escolhida;

	private boolean force_logout;
	private String message_logout;

	// pending actions, stored by enum name
	private String in_app_acao_pendente;
	private String nps_acao_pendente;

	private ClienteSetupObj() {

	}

	/**
	 * Reads preferences only on the first call; later calls return the same instance.
	 */
	public static ClienteSetupObj carregar(Context context) {

		if (instance == null) {

			appContext = context.getApplicationContext();

			SharedPreferences settings = context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);
			String json = settings.getString(CHAVE, "");

			ClienteSetupObj lido = null;
			try {
				lido = new Gson().fromJson(json, ClienteSetupObj.class);
			} catch (Exception e) {
			}
			instance = (lido != null) ? lido : new ClienteSetupObj();
		}

		return instance;
	}

	/**
	 * commit writes synchronously before returning.
	 */
	public void salvar(Context context) {

		SharedPreferences settings = context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		editor.putString(CHAVE, new Gson().toJson(this));

		editor.commit();
	}

	/**
	 * Ends the stored session: only the logged-in flag is cleared, the rest is kept.
	 */
	public static void forcarLogout(Context context) {
		ClienteSetupObj obj = carregar(context);
		obj.setLogado(false);
		obj.salvar(context);
	}

	/**
	 * Starts the session from a successful login. email is the login that was used (the reply's
	 * e-mail when empty). The reply's FCM topics are subscribed and its cards go to
	 * ClienteCartoesObj. Saves.
	 */
	public void carregarFromLoginObj(Context context, LoginObj login, String email, String senha, String fbToken) {

		LoginJson json = login.getResponse();

		this.logado = true;
		this.senha = senha;
		this.fb_access_token = fbToken;
		this.email = email;
		this.cliente = json;

		if (json != null) {
			this.id = json.getId();
			this.nome = json.getNome();
			this.telefone = json.getTelefone();
			this.cpf = json.getCpf();
			if (Util.ehVazio(this.email)) {
				this.email = json.getEmail();
			}
			this.exigir_ativacao_cliente = json.getExigir_ativacao_cliente();
			this.aceite_pendente = json.getAceite_pendente();

			this.fcm_topics = json.getFcm_topics();
			if (this.fcm_topics != null) {
				for (String topic : this.fcm_topics) {
					try {
						FirebaseMessaging.getInstance().subscribeToTopic(topic);
					} catch (Exception e) {
						// ignore
					}
				}
			}

			ClienteCartoesObj.getInstance(context).setCartoes(context, json.getCartoes());
		}

		salvar(context);
	}

	/* colour */

	/**
	 * Lower-case "rrggbb": the colour chosen on the settings screen, else the fleet's cor_app,
	 * else amarelo.
	 */
	public String getCorApp() {
		String cor = normalizarCor(cor_app_escolhida);
		if (cor == null && configuracao != null) {
			cor = normalizarCor(configuracao.getCor_app());
		}
		if (cor == null) {
			cor = hexDaCor(appContext, R.color.amarelo_theme_color_primary);
		}
		return cor;
	}

	/**
	 * Saves at once. hex is "rrggbb" (a leading '#' or an alpha byte is dropped).
	 */
	public void setCorAppEscolhida(Context context, String hex) {
		this.cor_app_escolhida = normalizarCor(hex);
		salvar(context);
	}

	/**
	 * The style of the picker colour equal to getCorApp(); AppTheme.YellowTheme when none is.
	 */
	public int getCorAppTheme(Context context) {
		String cor = getCorApp();
		for (int[] item : CORES) {
			if (hexDaCor(context, item[0]).equals(cor)) {
				return item[1];
			}
		}
		return R.style.AppTheme_YellowTheme;
	}

	/**
	 * Portuguese name of a picker colour; a colour outside the picker comes back as given.
	 */
	public CharSequence getNomeCorApp(Context context, String cor) {
		String hex = normalizarCor(cor);
		if (hex != null) {
			for (int[] item : CORES) {
				if (hexDaCor(context, item[0]).equals(hex)) {
					return context.getString(item[2]);
				}
			}
		}
		return cor;
	}

	/**
	 * null/empty gives null; otherwise trimmed, without '#', lower-case and, for "aarrggbb", without
	 * the alpha byte.
	 */
	private static String normalizarCor(String cor) {
		if (Util.ehVazio(cor)) {
			return null;
		}
		String r = cor.trim().toLowerCase();
		if (r.startsWith("#")) {
			r = r.substring(1);
		}
		if (r.length() == 8) {
			r = r.substring(2);
		}
		return r.length() == 0 ? null : r;
	}

	private static String hexDaCor(Context context, int corId) {
		return String.format("%06x", ContextCompat.getColor(context, corId) & 0xFFFFFF);
	}

	/* configuration */

	public BandeiraConfiguracaoObj.Configuracao getConfiguracao() {
		return configuracao;
	}

	public void setConfiguracao(BandeiraConfiguracaoObj.Configuracao configuracao) {
		this.configuracao = configuracao;
	}

	public String getSiglaMoeda() {
		return configuracao != null ? configuracao.getSigla_moeda() : null;
	}

	public boolean getTermos_uso_habilitado() {
		return configuracao != null && configuracao.getTermos_uso_habilitado();
	}

	/**
	 * The configured payment type of that letter (TipoPagamentoObj constants), or null.
	 */
	public TipoPagamentoObj getTipoPagamento(String tipo) {
		if (configuracao == null || configuracao.getTipo_pagamento() == null) {
			return null;
		}
		for (TipoPagamentoObj tp : configuracao.getTipo_pagamento()) {
			if (tp != null && tp.getTipo() != null && tp.isTipo(tipo)) {
				return tp;
			}
		}
		return null;
	}

	public boolean isPermitidoAgendarCorrida() {
		return configuracao != null && configuracao.getPermite_agendamento_app();
	}

	public boolean getPermiteSelecaoTaxista() {
		return configuracao != null && configuracao.getPermite_selecao_taxista_app();
	}

	/**
	 * Never null: an empty array when there is no configuration or no filter.
	 */
	public BandeiraConfiguracaoObj.FiltroSolicitacao[] getFiltros_solicitacao() {
		if (configuracao == null || configuracao.getFiltros_solicitacao() == null) {
			return new BandeiraConfiguracaoObj.FiltroSolicitacao[0];
		}
		return configuracao.getFiltros_solicitacao();
	}

	public String getChave_google_api() {
		return configuracao != null ? configuracao.getChave_google_api() : null;
	}

	public String getBandeiraConfiguracaoId() {
		return configuracao != null ? configuracao.getBandeira_configuracao_id() : null;
	}

	/**
	 * The fleet type (TipoBandeiraEnum code), or null.
	 */
	public String getTipo_bandeira() {
		return configuracao != null ? configuracao.getTipo_bandeira() : null;
	}

	/**
	 * Position the configuration was last fetched for; null when unknown.
	 */
	public LatLng getConfigPosition() {
		if (config_lat == null || config_lng == null) {
			return null;
		}
		return new LatLng(config_lat, config_lng);
	}

	public void setConfigPosition(LatLng position) {
		this.config_lat = position != null ? position.latitude : null;
		this.config_lng = position != null ? position.longitude : null;
	}

	/* session */

	public boolean getLogado() {
		return logado;
	}

	public void setLogado(boolean logado) {
		this.logado = logado;
	}

	public String getClienteID() {
		return id;
	}

	/**
	 * The last login reply; null before the first login.
	 */
	public LoginJson getCliente() {
		return cliente;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getTelefone() {
		return telefone;
	}

	public void setTelefone(String telefone) {
		this.telefone = telefone;
	}

	public String getCpf() {
		return cpf;
	}

	public void setCpf(String cpf) {
		this.cpf = cpf;
	}

	public String getSenha() {
		return senha;
	}

	public void setSenha(String senha) {
		this.senha = senha;
	}

	public String getFb_access_token() {
		return fb_access_token;
	}

	public void setFb_access_token(String fb_access_token) {
		this.fb_access_token = fb_access_token;
	}

	public String[] getFcmTopics() {
		return fcm_topics;
	}

	public void setFcmTopics(String[] fcm_topics) {
		this.fcm_topics = fcm_topics;
	}

	public boolean getExigirAtivacaoCliente() {
		return exigir_ativacao_cliente;
	}

	public void setExigirAtivacaoCliente(boolean exigir_ativacao_cliente) {
		this.exigir_ativacao_cliente = exigir_ativacao_cliente;
	}

	public boolean getAceitePendente() {
		return aceite_pendente;
	}

	public void setAceitePendente(boolean aceite_pendente) {
		this.aceite_pendente = aceite_pendente;
	}

	public boolean isForceLogout() {
		return force_logout;
	}

	public void setForceLogout(boolean force_logout) {
		this.force_logout = force_logout;
	}

	public String getMessageLogout() {
		return message_logout;
	}

	public void setMessageLogout(String message_logout) {
		this.message_logout = message_logout;
	}

	/* pending actions */

	/**
	 * NONE when nothing (or an unknown name) is stored.
	 */
	public InAppAcaoPendenteEnum getInAppAcaoPendente() {
		return InAppAcaoPendenteEnum.fromString(in_app_acao_pendente);
	}

	/**
	 * Saves at once.
	 */
	public void setInAppAcaoPendente(Context context, InAppAcaoPendenteEnum acao) {
		this.in_app_acao_pendente = acao != null ? acao.name() : null;
		salvar(context);
	}

	/**
	 * NONE when nothing (or an unknown name) is stored.
	 */
	public NPSAcaoPendenteEnum getNPSAcaoPendente() {
		return NPSAcaoPendenteEnum.toNPSAcaoPendenteEnum(nps_acao_pendente);
	}

	/**
	 * Saves at once.
	 */
	public void setNPSAcaoPendente(Context context, NPSAcaoPendenteEnum acao) {
		this.nps_acao_pendente = acao != null ? acao.name() : null;
		salvar(context);
	}
}
