package br.com.solnono.passenger.drivermachine.obj.shared;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * The card picked for the next ride (MeusCartoesActivity in selection mode hands it back here,
 * not through the result Intent). Stored as Gson JSON under "FormaPagamentoSetup_json" in
 * "SHARED_PREFS"; carregar hands out one shared instance.
 */
public class FormaPagamentoSetupObj {

	private static final String CHAVE = "FormaPagamentoSetup_json";

	private static FormaPagamentoSetupObj instance = null;

	/**
	 * Null when no card is picked.
	 */
	private ClienteCartoesObj.CartaoObj cartaoObj;

	private FormaPagamentoSetupObj() {

	}

	/**
	 * Reads preferences only on the first call; later calls return the same instance.
	 */
	public static FormaPagamentoSetupObj carregar(Context context) {

		if (instance == null) {

			SharedPreferences settings = context.getSharedPreferences("SHARED_PREFS", 0);
			String json = settings.getString(CHAVE, "");

			FormaPagamentoSetupObj lido = null;
			try {
				lido = new Gson().fromJson(json, FormaPagamentoSetupObj.class);
			} catch (Exception e) {
			}
			instance = (lido != null) ? lido : new FormaPagamentoSetupObj();
		}

		return instance;
	}

	/**
	 * commit writes synchronously before returning.
	 */
	public void salvar(Context context) {

		SharedPreferences settings = context.getSharedPreferences("SHARED_PREFS", 0);
		SharedPreferences.Editor editor = settings.edit();

		editor.putString(CHAVE, new Gson().toJson(this));

		editor.commit();
	}

	public ClienteCartoesObj.CartaoObj getCartaoObj() {
		return cartaoObj;
	}

	public void setCartaoObj(ClienteCartoesObj.CartaoObj cartaoObj) {
		this.cartaoObj = cartaoObj;
	}
}
