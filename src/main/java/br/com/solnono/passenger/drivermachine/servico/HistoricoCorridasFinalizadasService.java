/*
 * Requests a client's finished-ride history from solicitacao/historico, sending only user_id and
 * cliente_id and showing progress. enviar stores the caller's HistoricoCorridasFinalizadasObj in
 * objeto, prepareToSend reads the two ids from it, and prepareToReceive replaces it with the
 * parsed reply of the same type. Unlike the deletion services, this one passes true as the fourth
 * constructor argument.
 */
package br.com.solnono.passenger.drivermachine.servico;

import android.content.Context;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;
import br.com.solnono.passenger.drivermachine.obj.json.HistoricoCorridasFinalizadasObj;
import br.com.solnono.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.solnono.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class HistoricoCorridasFinalizadasService extends CoreCommJ {

	private static final String URL = "solicitacao/historico";

	private static final String USER_ID = "user_id";
	private static final String CLIENTE_ID = "cliente_id";

	/**
	 * Holds the outgoing request until prepareToReceive swaps in the parsed reply.
	 */
	private HistoricoCorridasFinalizadasObj objeto;

	public HistoricoCorridasFinalizadasService(Context contexto,
			ICallback chamador) {
		super(contexto, chamador, URL, true);
		setShowProgress(true);
	}

	@Override
	protected Serializable prepareToReceive(String resposta) {
		Gson gson = new Gson();

		objeto = gson.fromJson(resposta,
				HistoricoCorridasFinalizadasObj.class);

		return objeto;
	}

	@Override
	protected Map<String, Object> prepareToSend() {
		HashMap<String, Object> params = new HashMap<String, Object>();

		addParam(params, USER_ID, objeto.getUser_id());
		addParam(params, CLIENTE_ID, objeto.getCliente_id());

		return params;
	}

	@Override
	public boolean enviar(DefaultObj o) {
		// Must run before prepareToSend, which reads the ids from objeto.
		objeto = (HistoricoCorridasFinalizadasObj) o;
		return super.enviar();
	}

}
