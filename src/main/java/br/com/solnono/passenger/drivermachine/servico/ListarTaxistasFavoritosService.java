/*
 * Loads the client's favourite drivers from solicitacao/listaTaxistasFavoritos, showing the
 * carregandoTaxistasFavoritos message. enviar stores the caller's ListaTaxistasFavoritosObj in
 * objeto, prepareToSend sends its user_id and cliente_id, and prepareToReceive parses the reply
 * into the same type and returns it. The parsed reply replaces the stored request in objeto.
 */
package br.com.solnono.passenger.drivermachine.servico;

import android.content.Context;

import br.com.solnono.passenger.drivermachine.R;
import br.com.solnono.passenger.drivermachine.obj.DefaultObj;
import br.com.solnono.passenger.drivermachine.obj.json.ListaTaxistasFavoritosObj;
import br.com.solnono.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.solnono.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ListarTaxistasFavoritosService extends CoreCommJ {

	private static final String URL = "solicitacao/listaTaxistasFavoritos";

	private static final String USER_ID = "user_id";
	private static final String CLIENTE_ID = "cliente_id";

	/**
	 * Holds the request between enviar and prepareToSend, then the parsed reply.
	 */
	private ListaTaxistasFavoritosObj objeto;

	public ListarTaxistasFavoritosService(Context contexto, ICallback chamador) {
		super(contexto, chamador, URL, true);
		setShowProgress(true);
	}

	@Override
	protected String getProgressMessage() {
		return ctx.getResources().getString(R.string.carregandoTaxistasFavoritos);
	}

	@Override
	protected Serializable prepareToReceive(String resposta) {
		objeto = new Gson().fromJson(resposta, ListaTaxistasFavoritosObj.class);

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
		// Throws ClassCastException if given any other DefaultObj subtype.
		objeto = (ListaTaxistasFavoritosObj) o;
		return super.enviar();
	}

}
