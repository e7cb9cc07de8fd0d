/*
 * Fetches the idioma resource and parses the reply into an IdiomaObj, with progress shown. No
 * parameters are built, since prepareToSend returns null.
 */
package br.com.solnono.passenger.drivermachine.servico;

import android.content.Context;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;
import br.com.solnono.passenger.drivermachine.obj.json.IdiomaObj;
import br.com.solnono.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.solnono.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.Map;

public class IdiomaService extends CoreCommJ {

	private static final String URL_IDIOMA = "idioma";
	/**
	 * Typed as DefaultObj, so enviar stores whatever object it is given without a cast;
	 * prepareToReceive then replaces it with the IdiomaObj.
	 */
	private DefaultObj objeto;

	public IdiomaService(Context contexto, ICallback chamador) {
		super(contexto, chamador, URL_IDIOMA, true);
		setShowProgress(true);
	}

	@Override
	protected Serializable prepareToReceive(String resposta) {
		final Gson gson = new Gson();

		objeto = gson.fromJson(resposta, IdiomaObj.class);

		return objeto;
	}

	@Override
	public boolean enviar(DefaultObj o) {
		objeto = o;
		return super.enviar();
	}

	/**
	 * The request object's contents never reach the request.
	 */
	@Override
	protected Map<String, Object> prepareToSend() {
		return null;
	}

}
