/*
 * Posts user_id, cliente_id and id to the solicitacao/cancelamentoProgramada endpoint with a
 * progress message shown, and parses the reply into an ExcluirAgendamentoObj. The caller hands its
 * request to enviar, which stores it in objeto. prepareToSend builds the parameters from that
 * stored object. prepareToReceive then overwrites objeto with the parsed reply, so the one field
 * holds the request before the call and the response after it.
 */
package br.com.solnono.passenger.drivermachine.servico;

import android.content.Context;

import br.com.solnono.passenger.drivermachine.R;
import br.com.solnono.passenger.drivermachine.obj.DefaultObj;
import br.com.solnono.passenger.drivermachine.obj.json.ExcluirAgendamentoObj;
import br.com.solnono.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.solnono.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ExcluirAgendamentoService extends CoreCommJ {

	private static final String URL = "solicitacao/cancelamentoProgramada";

	private static final String USER_ID = "user_id";
	private static final String CLIENTE_ID = "cliente_id";
	private static final String ID = "id";

	/**
	 * Set by enviar; prepareToSend dereferences it, so calling that method before enviar throws a
	 * NullPointerException.
	 */
	private ExcluirAgendamentoObj objeto;

	public ExcluirAgendamentoService(Context contexto, ICallback chamador) {
		super(contexto, chamador, URL, false);
		setShowProgress(true);
	}

	@Override
	protected String getProgressMessage() {
		return ctx.getResources().getString(R.string.exclusaoAgendamento);
	}

	@Override
	protected Serializable prepareToReceive(String resposta) {
		final Gson gson = new Gson();

		objeto = gson.fromJson(resposta, ExcluirAgendamentoObj.class);

		return objeto;
	}

	@Override
	protected Map<String, Object> prepareToSend() {
		HashMap<String, Object> params = new HashMap<String, Object>();

		addParam(params, USER_ID, objeto.getUser_id());
		addParam(params, CLIENTE_ID, objeto.getCliente_id());
		addParam(params, ID, objeto.getId());

		return params;
	}

	@Override
	public boolean enviar(DefaultObj o) {
		// The cast throws ClassCastException for any other DefaultObj subtype, before super.enviar
		// is reached.
		objeto = (ExcluirAgendamentoObj) o;
		return super.enviar();
	}

}
