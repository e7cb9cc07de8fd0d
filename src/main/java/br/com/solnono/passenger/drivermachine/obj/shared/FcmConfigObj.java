package br.com.solnono.passenger.drivermachine.obj.shared;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * The FCM push token (sent as user_id by every service) and the app version code it was obtained
 * with. Stored as Gson JSON under "FcmConfig_json" in "SHARED_PREFS"; carregar hands out one
 * shared instance.
 */
public class FcmConfigObj {

	private static final String CHAVE = "FcmConfig_json";

	private static FcmConfigObj instance = null;

	private String token;
	/**
	 * Version code of the app when the token was saved; 0 when never saved.
	 */
	private int version;

	private FcmConfigObj() {

	}

	/**
	 * Reads preferences only on the first call; later calls return the same instance.
	 */
	public static FcmConfigObj carregar(Context context) {

		if (instance == null) {

			SharedPreferences settings = context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);
			String json = settings.getString(CHAVE, "");

			FcmConfigObj lido = null;
			try {
				lido = new Gson().fromJson(json, FcmConfigObj.class);
			} catch (Exception e) {
			}
			instance = (lido != null) ? lido : new FcmConfigObj();
		}

		return instance;
	}

	/**
	 * commit writes synchronously before returning.
	 */
	public void salvar(Context context) {

		SharedPreferences settings = context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		editor.putString(CHAVE, new Gson().toJson(this));

		editor.commit();
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}
}
