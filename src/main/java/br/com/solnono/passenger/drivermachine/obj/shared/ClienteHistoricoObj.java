package br.com.solnono.passenger.drivermachine.obj.shared;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Addresses the client used before (filled at login). Stored as Gson JSON under
 * "ClienteHistorico_json" in "SHARED_PREFS"; carregar hands out one shared instance.
 */
public class ClienteHistoricoObj {

	private static final String CHAVE = "ClienteHistorico_json";

	private static ClienteHistoricoObj instance = null;

	private HistoricoPassageiro[] historico;

	private ClienteHistoricoObj() {

	}

	/**
	 * Reads preferences only on the first call; later calls return the same instance.
	 */
	public static ClienteHistoricoObj carregar(Context context) {

		if (instance == null) {

			SharedPreferences settings = context.getSharedPreferences("SHARED_PREFS", 0);
			String json = settings.getString(CHAVE, "");

			ClienteHistoricoObj lido = null;
			try {
				lido = new Gson().fromJson(json, ClienteHistoricoObj.class);
			} catch (Exception e) {
			}
			instance = (lido != null) ? lido : new ClienteHistoricoObj();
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

	/**
	 * May be null.
	 */
	public HistoricoPassageiro[] getHistorico() {
		return historico;
	}

	/**
	 * Replaces the list and saves.
	 */
	public void setHistorico(Context context, HistoricoPassageiro[] historico) {
		this.historico = historico;
		salvar(context);
	}

	/**
	 * One address from the client's history.
	 */
	public static class HistoricoPassageiro implements Serializable {

		private static final long serialVersionUID = -6310968824528531867L;

		private String id;
		private String endereco;
		private Double lat;
		private Double lng;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getEndereco() {
			return endereco;
		}

		public void setEndereco(String endereco) {
			this.endereco = endereco;
		}

		public Double getLat() {
			return lat;
		}

		public void setLat(Double lat) {
			this.lat = lat;
		}

		public Double getLng() {
			return lng;
		}

		public void setLng(Double lng) {
			this.lng = lng;
		}
	}
}
