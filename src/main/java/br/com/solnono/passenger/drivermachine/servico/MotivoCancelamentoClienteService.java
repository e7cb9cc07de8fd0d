package br.com.solnono.passenger.drivermachine.servico;

import android.content.Context;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;
import br.com.solnono.passenger.drivermachine.obj.json.MotivoCancelamentoObj;
import br.com.solnono.passenger.drivermachine.obj.shared.FcmConfigObj;
import br.com.solnono.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.solnono.passenger.drivermachine.servico.core.ICallback;
import br.com.solnono.passenger.drivermachine.util.ManagerUtil;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Fetches cancellation reasons for a client from motivoCancelamento/cliente20 with progress shown,
 * parsing the reply into a MotivoCancelamentoObj. enviar stores the caller's request.
 * prepareToSend takes solicitacao_id and cliente_id from it, but builds user_id and versao itself.
 * user_id is the push token loaded from FcmConfigObj, and versao is the app version, both read at
 * the moment the parameters are built.
 */
public class MotivoCancelamentoClienteService extends CoreCommJ {

	private static final String URL_MOT_CANC_CLIENTE = "motivoCancelamento/cliente20";

	private static final String USER_ID = "user_id";
	private static final String CLIENTE_ID = "cliente_id";
	private static final String VERSAO = "versao";
	private static final String SOLICITACAO_ID = "solicitacao_id";

	private MotivoCancelamentoObj objeto;

	public MotivoCancelamentoClienteService(Context contexto,
			ICallback chamador) {
		super(contexto, chamador, URL_MOT_CANC_CLIENTE, true);
		setShowProgress(true);
	}

	@Override
	protected Serializable prepareToReceive(String resposta) {
		final Gson gson = new Gson();

		objeto = gson.fromJson(resposta, MotivoCancelamentoObj.class);

		return objeto;
	}

	@Override
	protected Map<String, Object> prepareToSend() {
		// Loaded from the context each time parameters are built, so a token changed since the
		// last request is picked up.
		FcmConfigObj pushSetup = FcmConfigObj.carregar(ctx);

		HashMap<String, Object> params = new HashMap<String, Object>();

		// user_id here is the stored push token, not a field of the request object.
		addParam(params, USER_ID, pushSetup.getToken());
		addParam(params, VERSAO, ManagerUtil.getAppVersion(ctx));
		// Only these two parameters depend on what the caller passed to enviar.
		addParam(params, SOLICITACAO_ID, objeto.getSolicitacao_id());
		addParam(params, CLIENTE_ID, objeto.getCliente_id());

		return params;
	}

	@Override
	public boolean enviar(DefaultObj o) {
		objeto = (MotivoCancelamentoObj) o;
		return super.enviar();
	}

}
