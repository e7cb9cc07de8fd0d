package br.com.solnono.passenger.drivermachine.util;

import android.content.Context;

import br.com.solnono.passenger.drivermachine.obj.json.ListaEnderecosObj;
import br.com.solnono.passenger.drivermachine.obj.json.TratarEnderecoObj;
import br.com.solnono.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.solnono.passenger.drivermachine.obj.shared.FcmConfigObj;
import br.com.solnono.passenger.drivermachine.servico.ListarEnderecosService;
import br.com.solnono.passenger.drivermachine.servico.UFService;
import br.com.solnono.passenger.drivermachine.servico.core.ICallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Prefetches the UF list and keeps the client's saved addresses (the static list in
 * ListaEnderecosObj) in step with the server.
 */
public class EnderecoUtil {

	/**
	 * Prefetches the UF list: UFService keeps it in UFSavedObj (and answers from there when it
	 * can), so the callback has nothing left to do.
	 */
	public static void setListaUFs(Context ctx) {
		new UFService(ctx, new ICallback() {
			@Override
			public void callback(String erro, Serializable obj) {
			}
		}).enviar(null);
	}

	/**
	 * Asks the server for the logged-in client's addresses, quietly. ListarEnderecosService stores
	 * the reply in ListaEnderecosObj's static list. Nothing is sent without a logged-in client.
	 */
	public static void setMeusEnderecos(Context ctx) {
		ClienteSetupObj cliente = ClienteSetupObj.carregar(ctx);
		if (!cliente.getLogado() || Util.ehVazio(cliente.getClienteID())) {
			return;
		}
		ListarEnderecosService service = new ListarEnderecosService(ctx, null);
		service.setShowProgress(false);
		service.setShowError(false);
		service.enviar(new ListaEnderecosObj(FcmConfigObj.carregar(ctx).getToken(), cliente.getClienteID()));
	}

	/** Removes the address with this id from the local list (after the server deleted it). */
	public static void excluirListaEnderecos(Context ctx, String id) {
		ListaEnderecosObj.EnderecoJson[] lista = ListaEnderecosObj.getStaticResponse(ctx);
		// An empty list means nothing is held yet (a reload may be on its way); nothing to remove.
		if (lista.length == 0 || id == null) {
			return;
		}
		List<ListaEnderecosObj.EnderecoJson> nova = new ArrayList<ListaEnderecosObj.EnderecoJson>();
		for (ListaEnderecosObj.EnderecoJson e : lista) {
			if (e == null || !id.equals(e.getId())) {
				nova.add(e);
			}
		}
		ListaEnderecosObj.setStaticResponse(nova.toArray(new ListaEnderecosObj.EnderecoJson[0]));
	}

	/**
	 * Puts a saved address into the local list: appended when new, else it replaces the entry with
	 * the same id (appended when there is none).
	 */
	public static void atualizarListaEnderecos(Context ctx, TratarEnderecoObj.MeuEnderecoObj endereco, boolean isNovo) {
		if (endereco == null) {
			return;
		}
		List<ListaEnderecosObj.EnderecoJson> nova = new ArrayList<ListaEnderecosObj.EnderecoJson>(
				Arrays.asList(ListaEnderecosObj.getStaticResponse(ctx)));
		boolean substituido = false;
		if (!isNovo && endereco.getId() != null) {
			for (int i = 0; i < nova.size(); i++) {
				if (nova.get(i) != null && endereco.getId().equals(nova.get(i).getId())) {
					nova.set(i, endereco);
					substituido = true;
					break;
				}
			}
		}
		if (!substituido) {
			nova.add(endereco);
		}
		ListaEnderecosObj.setStaticResponse(nova.toArray(new ListaEnderecosObj.EnderecoJson[0]));
	}
}
