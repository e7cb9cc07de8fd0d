/*
 * Loads a client's ratings from solicitacao/listaAvaliacoes, showing the carregandoAvaliacoes
 * message while it runs. enviar stores the caller's ListaAvaliacoesObj, prepareToSend turns its
 * user_id and cliente_id into parameters, and prepareToReceive parses the reply back into the same
 * type, replacing the stored request. The reply is only returned, not cached anywhere by this
 * class.
 */
package br.com.solnono.passenger.drivermachine.servico;

import android.content.Context;

import br.com.solnono.passenger.drivermachine.R;
import br.com.solnono.passenger.drivermachine.obj.DefaultObj;
import br.com.solnono.passenger.drivermachine.obj.json.ListaAvaliacoesObj;
import br.com.solnono.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.solnono.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ListarAvaliacoesService extends CoreCommJ {

	private static final String URL = "solicitacao/listaAvaliacoes";

	private static final String USER_ID = "user_id";
	private static final String CLIENTE_ID = "cliente_id";
	private static final String ID = "id";

	/**
	 * Shared by the send and receive steps: the request before the call, the parsed reply after
	 * it.
	 */
	private ListaAvaliacoesObj objeto;

	public ListarAvaliacoesService(Context contexto, ICallback chamador) {
		super(contexto, chamador, URL, true);
		setShowProgress(true);
	}

	@Override
	protected String getProgressMessage() {
		return ctx.getResources().getString(R.string.carregandoAvaliacoes);
	}

	@Override
	protected Serializable prepareToReceive(String resposta) {
		// A fresh Gson is created per reply; the parsed object becomes the value handed back to
		// the caller.
		objeto = new Gson().fromJson(resposta, ListaAvaliacoesObj.class);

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
		// The cast fails with ClassCastException for other DefaultObj types.
		objeto = (ListaAvaliacoesObj) o;
		return super.enviar();
	}

}
