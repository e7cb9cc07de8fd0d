/*
 * Loads the client's saved addresses from endereco/lista and keeps the reply's response list in
 * static state on ListaEnderecosObj so other code can read it later. A static isRunning flag lets
 * only one listing be in flight at a time, across every instance. enviar sets the flag and stores
 * the request, prepareToSend sends its user_id and cliente_id, prepareToReceive parses the reply
 * and publishes the list, and hideProgress clears the flag.
 */
package br.com.solnono.passenger.drivermachine.servico;

import android.content.Context;

import br.com.solnono.passenger.drivermachine.R;
import br.com.solnono.passenger.drivermachine.obj.DefaultObj;
import br.com.solnono.passenger.drivermachine.obj.json.ListaEnderecosObj;
import br.com.solnono.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.solnono.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ListarEnderecosService extends CoreCommJ {

	private static final String URL = "endereco/lista";

	private static final String USER_ID = "user_id";
	private static final String CLIENTE_ID = "cliente_id";

	/**
	 * Static, so it is shared by all instances: while it is true, any instance's enviar returns
	 * false without sending.
	 */
	private static boolean isRunning = false;

	private ListaEnderecosObj objeto;

	public ListarEnderecosService(Context contexto, ICallback chamador) {
		super(contexto, chamador, URL, true);
		setShowProgress(true);
	}

	@Override
	protected String getProgressMessage() {
		return ctx.getResources().getString(R.string.enderecosCliente);
	}

	@Override
	protected Serializable prepareToReceive(String resposta) {
		final Gson gson = new Gson();

		objeto = gson.fromJson(resposta, ListaEnderecosObj.class);

		// Publishes the newly parsed list, replacing whatever list was stored before.
		ListaEnderecosObj.setStaticResponse(objeto.getResponse());

		return objeto;
	}

	/**
	 * CoreCommJ hides the progress whenever a request ends, answered (before prepareToReceive) or
	 * failed, so the flag is cleared here and a failed request does not hold back the next one.
	 */
	@Override
	public void hideProgress() {
		isRunning = false;
		super.hideProgress();
	}

	@Override
	protected Map<String, Object> prepareToSend() {
		HashMap<String, Object> params = new HashMap<String, Object>();

		addParam(params, USER_ID, objeto.getUser_id());
		addParam(params, CLIENTE_ID, objeto.getCliente_id());

		return params;
	}

	@Override
	public synchronized boolean enviar(DefaultObj o) {
		// A second call made while a listing is still pending is refused here with false rather
		// than queued.
		if (isRunning) {
			return false;
		}
		isRunning = true;

		objeto = (ListaEnderecosObj) o;
		return super.enviar();
	}

}
