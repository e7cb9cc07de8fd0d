/*
 * Keeps one JSON string in memory and mirrors it to the private "SHARED_PREFS" preferences under
 * the key "UFSaved_json". carregar creates the single shared instance on its first call and reads
 * the stored value. Later calls return that same object without reading storage again, so
 * setUfJson changes reach disk only when salvar runs.
 */
package br.com.solnono.passenger.drivermachine.obj.shared;

import android.content.Context;
import android.content.SharedPreferences;

public class UFSavedObj {

	private static UFSavedObj instance = null;
	
	private String ufJson;
	
	private UFSavedObj() {
		
	}
	
	/**
	 * commit writes synchronously, so the value is stored when this method returns.
	 */
	public void salvar(Context context) {

		SharedPreferences settings = context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		editor.putString("UFSaved_json", ufJson);

		// Commit the edits!
		editor.commit();
	}

	/**
	 * The context is used only on the first call; after that it is ignored.
	 */
	public static UFSavedObj carregar(Context context) {
		
		if (instance == null) {
			
			instance = new UFSavedObj();

			SharedPreferences settings = context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);

			instance.ufJson = settings.getString("UFSaved_json", "");
		}
		
		return instance;
	}
	
	/**
	 * Stores an empty value instead of removing the key.
	 */
	public void apagar(Context context) {
		
		setUfJson("");
		
		salvar(context);
	}
	

	public String getUfJson() {
		return ufJson;
	}


	public void setUfJson(String ufJson) {
		this.ufJson = ufJson;
	}

	
}
