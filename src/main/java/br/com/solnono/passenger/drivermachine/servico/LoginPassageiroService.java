/*
 * Logs a passenger in at passageiro/login20 with progress shown. enviar takes the caller's
 * LoginObj, which must already hold user_id, login, senha and any fb_access_token. It fills in the
 * device model, app version, OS version and network operator name, overwriting whatever the caller
 * set for those fields. prepareToSend then copies all of them into the parameters, and
 * prepareToReceive parses the reply into a LoginObj. The constructor takes a BaseCallback rather
 * than the ICallback used elsewhere.
 */
package br.com.solnono.passenger.drivermachine.servico;

import android.content.Context;
import android.telephony.TelephonyManager;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;
import br.com.solnono.passenger.drivermachine.obj.json.LoginObj;
import br.com.solnono.passenger.drivermachine.servico.core.BaseCallback;
import br.com.solnono.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.solnono.passenger.drivermachine.util.ManagerUtil;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class LoginPassageiroService extends CoreCommJ {

	private static final String URL_LOGIN = "passageiro/login20";

	private static final String USER_ID = "user_id";
	private static final String LOGIN = "login";
	private static final String OPERADORA = "operadora";
	private static final String SENHA = "senha";
	private static final String VERSAO = "versao";
	private static final String VERSAO_SO = "versao_so";
	private static final String MODELO = "modelo";
	private static final String FBACCESSTOKEN = "fb_access_token";

	/**
	 * Holds the login request, enriched with device details, until the parsed reply replaces it.
	 */
	private LoginObj objeto;

	public LoginPassageiroService(Context contexto, BaseCallback chamador) {
		super(contexto, chamador, URL_LOGIN, false);
		setShowProgress(true);
	}

	@Override
	protected Serializable prepareToReceive(String resposta) {
		Gson gson = new Gson();

		objeto = gson.fromJson(resposta, LoginObj.class);

		return objeto;
	}

	@Override
	protected Map<String, Object> prepareToSend() {
		HashMap<String, Object> params = new HashMap<String, Object>();

		addParam(params, USER_ID, objeto.getUser_id());
		addParam(params, LOGIN, objeto.getLogin());
		addParam(params, SENHA, objeto.getSenha());
		addParam(params, VERSAO, objeto.getVersao());
		addParam(params, FBACCESSTOKEN, objeto.getFbAccessToken());
		addParam(params, MODELO, objeto.getModelo());
		addParam(params, VERSAO, objeto.getVersao());
		addParam(params, VERSAO_SO, objeto.getVersao_so());
		addParam(params, OPERADORA, objeto.getOperadora());

		return params;
	}

	@Override
	public boolean enviar(DefaultObj o) {
		objeto = (LoginObj) o;

		// These values come from the device at send time, so a caller cannot supply its own model
		// or versions.
		objeto.setModelo(ManagerUtil.getDeviceName());
		objeto.setVersao(ManagerUtil.getAppVersion(ctx));
		objeto.setVersao_so(ManagerUtil.getSOVersion());
		
		// getSystemService may return null when no telephony service exists; the fallback text
		// below is then sent as the operator.
		TelephonyManager tm = (TelephonyManager) ctx
			.getSystemService(Context.TELEPHONY_SERVICE);
		// If the service exists but has no operator, the name can be an empty string, and that is
		// sent as it is.
		String carrierName =  (tm != null) ? tm.getNetworkOperatorName ()
				: "Erro ao obter operadora";
		objeto.setOperadora(carrierName);

		return super.enviar();
	}

}
