/*
 * Posts user_id, cliente_id and id to endereco/exclusao with a progress message, and parses the
 * reply into an ExcluirEnderecoObj. enviar stores the caller's request in objeto and prepareToSend
 * reads its three fields. prepareToReceive replaces objeto with the reply. When the server reports
 * success, it also removes the same id from the address list kept on the device through
 * EnderecoUtil, so the local list follows the server.
 */
package br.com.solnono.passenger.drivermachine.servico;

import android.content.Context;

import br.com.solnono.passenger.drivermachine.R;
import br.com.solnono.passenger.drivermachine.obj.DefaultObj;
import br.com.solnono.passenger.drivermachine.obj.json.ExcluirEnderecoObj;
import br.com.solnono.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.solnono.passenger.drivermachine.servico.core.ICallback;
import br.com.solnono.passenger.drivermachine.util.EnderecoUtil;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ExcluirEnderecoService extends CoreCommJ {

	private static final String URL = "endereco/exclusao";

	private static final String USER_ID = "user_id";
	private static final String CLIENTE_ID = "cliente_id";
	private static final String ID = "id";

	private ExcluirEnderecoObj objeto;

	public ExcluirEnderecoService(Context contexto, ICallback chamador) {
		super(contexto, chamador, URL, false);
		setShowProgress(true);
	}

	@Override
	protected String getProgressMessage() {
		return ctx.getResources().getString(R.string.exclusaoEnderecoCliente);
	}

	@Override
	protected Serializable prepareToReceive(String resposta) {
		final Gson gson = new Gson();
		// The id has to be read here, because the next line replaces objeto with the reply and the
		// request's id is then no longer reachable.
		String id = objeto.getId();

		objeto = gson.fromJson(resposta, ExcluirEnderecoObj.class);

		// The local list is changed only on a successful reply, so a rejected deletion leaves the
		// cached addresses as they were.
		if (objeto.isSuccess()) {
			EnderecoUtil.excluirListaEnderecos(ctx, id);
		}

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
		// Throws ClassCastException if anything other than an ExcluirEnderecoObj is passed.
		objeto = (ExcluirEnderecoObj) o;
		return super.enviar();
	}

}
