/*
 * Posts a relationship between a client and a driver to passageiro/marcarTaxista, sending user_id,
 * cliente_id, taxista_id and tipo_relacionamento. Progress and error display are both switched off
 * in the constructor, so the call runs without any user-visible feedback. enviar stores the
 * caller's MarcarTaxistaObj, prepareToSend reads its four fields, and prepareToReceive replaces it
 * with the parsed reply.
 */
package br.com.solnono.passenger.drivermachine.servico;

import android.content.Context;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;
import br.com.solnono.passenger.drivermachine.obj.json.MarcarTaxistaObj;
import br.com.solnono.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.solnono.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MarcarTaxistaService extends CoreCommJ {

	private static final String URL = "passageiro/marcarTaxista";

	private static final String USER_ID = "user_id";
	private static final String CLIENTE_ID = "cliente_id";
	private static final String TAXISTA_ID = "taxista_id";
	private static final String TIPO = "tipo_relacionamento";

	private MarcarTaxistaObj objeto;

	public MarcarTaxistaService(Context contexto, ICallback chamador) {
		super(contexto, chamador, URL, false);
		// With progress and error display both turned off, failures reach only the callback.
		setShowProgress(false);
		setShowError(false);
	}

	@Override
	protected Serializable prepareToReceive(String resposta) {
		Gson gson = new Gson();

		objeto = gson.fromJson(resposta, MarcarTaxistaObj.class);

		return objeto;
	}

	@Override
	protected Map<String, Object> prepareToSend() {
		HashMap<String, Object> params = new HashMap<String, Object>();

		addParam(params, USER_ID, objeto.getUser_id());
		addParam(params, CLIENTE_ID, objeto.getCliente_id());
		// The driver id and relationship type come from the caller's object unchanged.
		addParam(params, TAXISTA_ID, objeto.getTaxista_id());
		addParam(params, TIPO, objeto.getTipo_relacionamento());

		return params;
	}

	@Override
	public boolean enviar(DefaultObj o) {
		objeto = (MarcarTaxistaObj) o;
		return super.enviar();
	}

}
