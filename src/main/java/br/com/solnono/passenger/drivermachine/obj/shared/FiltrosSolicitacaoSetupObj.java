package br.com.solnono.passenger.drivermachine.obj.shared;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.solnono.passenger.drivermachine.obj.json.BandeiraConfiguracaoObj;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The passenger's choice for each ride-request filter, keyed by
 * FiltroSolicitacao.getStringIdentifier(); it is what SolicitarTaxiObj.Solicitacao.filtros
 * carries. Stored as Gson JSON under "FiltrosSolicitacaoSetup_json" in "SHARED_PREFS"; carregar
 * hands out one shared instance and setValue saves at once.
 */
public class FiltrosSolicitacaoSetupObj {

	private static final String CHAVE = "FiltrosSolicitacaoSetup_json";

	private static FiltrosSolicitacaoSetupObj instance = null;

	/**
	 * Application context kept from the first carregar, so setValue can save.
	 */
	private static Context appContext = null;

	private LinkedHashMap<String, Boolean> valores;

	private FiltrosSolicitacaoSetupObj() {

	}

	/**
	 * Reads preferences only on the first call; later calls return the same instance. Every call
	 * fits the stored values to the filters given: a new filter starts false, a filter no longer
	 * offered is dropped (a null array changes nothing).
	 */
	public static FiltrosSolicitacaoSetupObj carregar(Context context, BandeiraConfiguracaoObj.FiltroSolicitacao[] filtros) {

		if (instance == null) {

			appContext = context.getApplicationContext();

			SharedPreferences settings = context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);
			String json = settings.getString(CHAVE, "");

			FiltrosSolicitacaoSetupObj lido = null;
			try {
				lido = new Gson().fromJson(json, FiltrosSolicitacaoSetupObj.class);
			} catch (Exception e) {
			}
			instance = (lido != null) ? lido : new FiltrosSolicitacaoSetupObj();
			if (instance.valores == null) {
				instance.valores = new LinkedHashMap<String, Boolean>();
			}
		}

		if (filtros != null) {
			LinkedHashMap<String, Boolean> novos = new LinkedHashMap<String, Boolean>();
			for (BandeiraConfiguracaoObj.FiltroSolicitacao f : filtros) {
				String chave = f.getStringIdentifier();
				Boolean valor = instance.valores.get(chave);
				novos.put(chave, valor != null ? valor : Boolean.FALSE);
			}
			instance.valores = novos;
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

	/**
	 * Saves at once.
	 */
	public void setValue(String identifier, Boolean value) {
		valores.put(identifier, value);
		salvar(appContext);
	}

	/**
	 * Null when the filter is unknown.
	 */
	public Boolean getValue(String identifier) {
		return valores.get(identifier);
	}

	/**
	 * A copy of every filter's value, in the filters' order.
	 */
	public Map<String, Boolean> getValores() {
		return new LinkedHashMap<String, Boolean>(valores);
	}
}
