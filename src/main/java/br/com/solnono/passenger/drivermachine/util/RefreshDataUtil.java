package br.com.solnono.passenger.drivermachine.util;

import android.content.Context;
import android.location.Location;

import br.com.solnono.passenger.drivermachine.obj.json.BandeiraConfiguracaoObj;
import br.com.solnono.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.solnono.passenger.drivermachine.obj.shared.FcmConfigObj;
import br.com.solnono.passenger.drivermachine.servico.ConfiguracaoService;
import br.com.solnono.passenger.drivermachine.servico.core.ICallback;

import java.io.Serializable;

/**
 * Reloads data the app keeps from the server.
 */
public class RefreshDataUtil {

	/**
	 * Loads the configuration for this client and place (last known location, when there is one)
	 * and stores it in ClienteSetupObj. callback (may be null) is called with the service's answer
	 * on success and on failure alike. exibirDialogos shows the progress and error dialogs.
	 */
	public static void refreshConfigData(final Context ctx, boolean exibirDialogos, final ICallback callback) {
		ConfiguracaoService service = new ConfiguracaoService(ctx, new ICallback() {
			@Override
			public void callback(String erro, Serializable obj) {
				if (obj instanceof BandeiraConfiguracaoObj && ((BandeiraConfiguracaoObj) obj).isSuccess()
						&& ((BandeiraConfiguracaoObj) obj).getResponse() != null) {
					ClienteSetupObj cliente = ClienteSetupObj.carregar(ctx);
					cliente.setConfiguracao(((BandeiraConfiguracaoObj) obj).getResponse());
					cliente.salvar(ctx);
				}
				if (callback != null) {
					callback.callback(erro, obj);
				}
			}
		});
		service.setShowProgress(exibirDialogos);
		service.setShowError(exibirDialogos);

		BandeiraConfiguracaoObj pedido = new BandeiraConfiguracaoObj();
		pedido.setUser_id(FcmConfigObj.carregar(ctx).getToken());
		pedido.setCliente_id(ClienteSetupObj.carregar(ctx).getClienteID());
		Location local = LocationGooglePlayRetriever.getInstance(ctx).getLastLocation();
		if (local != null) {
			pedido.setLat(local.getLatitude());
			pedido.setLng(local.getLongitude());
		}
		service.enviar(pedido);
	}
}
