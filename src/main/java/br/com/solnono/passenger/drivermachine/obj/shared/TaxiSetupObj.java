package br.com.solnono.passenger.drivermachine.obj.shared;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.solnono.passenger.drivermachine.obj.json.DetalhesCorridaClienteObj;

import com.google.gson.Gson;

/**
 * The driver the passenger picked for the next request (when the fleet allows choosing one).
 * Stored as Gson JSON under "TaxiSetup_json" in "SHARED_PREFS"; carregar hands out one shared
 * instance.
 */
public class TaxiSetupObj {

	private static final String CHAVE = "TaxiSetup_json";

	private static TaxiSetupObj instance = null;

	/**
	 * Null when no driver is chosen.
	 */
	private DetalhesCorridaClienteObj.TaxistaJson taxista;

	private TaxiSetupObj() {

	}

	/**
	 * Reads preferences only on the first call; later calls return the same instance.
	 */
	public static TaxiSetupObj carregar(Context context) {

		if (instance == null) {

			SharedPreferences settings = context.getSharedPreferences("SHARED_PREFS", 0);
			String json = settings.getString(CHAVE, "");

			TaxiSetupObj lido = null;
			try {
				lido = new Gson().fromJson(json, TaxiSetupObj.class);
			} catch (Exception e) {
			}
			instance = (lido != null) ? lido : new TaxiSetupObj();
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

	public DetalhesCorridaClienteObj.TaxistaJson getTaxista() {
		return taxista;
	}

	public void setTaxista(DetalhesCorridaClienteObj.TaxistaJson taxista) {
		this.taxista = taxista;
	}
}
