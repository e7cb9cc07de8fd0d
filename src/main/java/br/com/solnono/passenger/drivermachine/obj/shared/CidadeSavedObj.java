package br.com.solnono.passenger.drivermachine.obj.shared;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Raw JSON of the last successful city list of one UF, as UFSavedObj does for the UF list. Each
 * uf_id has its own instance and its own key "CidadeSaved_<uf_id>_json" in "SHARED_PREFS", so one
 * UF's list is never served for another.
 */
public class CidadeSavedObj {

	private static final Map<String, CidadeSavedObj> instances = new HashMap<String, CidadeSavedObj>();

	private final String ufId;

	private String cidadeJson;

	private CidadeSavedObj(String ufId) {
		this.ufId = ufId;
	}

	private String getChave() {
		return "CidadeSaved_" + ufId + "_json";
	}

	/**
	 * commit writes synchronously before returning.
	 */
	public void salvar(Context context) {

		SharedPreferences settings = context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		editor.putString(getChave(), cidadeJson);

		editor.commit();
	}

	/**
	 * Reads preferences only on the first call for a uf_id; later calls for it return the same
	 * instance. A missing key yields "", not null.
	 */
	public static synchronized CidadeSavedObj carregar(Context context, String ufId) {

		CidadeSavedObj obj = instances.get(ufId);

		if (obj == null) {

			obj = new CidadeSavedObj(ufId);

			SharedPreferences settings = context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);

			obj.cidadeJson = settings.getString(obj.getChave(), "");

			instances.put(ufId, obj);
		}

		return obj;
	}

	/**
	 * Stores "" instead of removing the key.
	 */
	public void apagar(Context context) {

		setCidadeJson("");

		salvar(context);
	}

	public String getCidadeJson() {
		return cidadeJson;
	}

	public void setCidadeJson(String cidadeJson) {
		this.cidadeJson = cidadeJson;
	}
}
