/*
 * Holds an array of CorridaJson entries in one lazily created shared instance. Callers reach it
 * through getInstance, replace the array with setCorridasJson and clear it with apagar.
 */
package br.com.solnono.passenger.drivermachine.obj.telas;

import br.com.solnono.passenger.drivermachine.obj.json.CorridasDisponiveisObj;

import java.io.Serializable;

public class CorridasDisponiveisTaxiObj implements Serializable {

	private static final long serialVersionUID = -7504958629926300161L;

	// lista de corridas no formato JSON
	private CorridasDisponiveisObj.CorridaJson[] corridasJson;
	
	
	private static CorridasDisponiveisTaxiObj instance = null;
	

	/**
	 * Clearing sets the array to null, not to an empty array, so getCorridasJson callers must
	 * check for null.
	 */
	public void apagar() {
		
		setCorridasJson(null);
	}
	
	public static CorridasDisponiveisTaxiObj getInstance() {
		
		if (instance == null) {
			instance = new CorridasDisponiveisTaxiObj();
		}
		
		return instance;
	}


	public CorridasDisponiveisObj.CorridaJson[] getCorridasJson() {
		return corridasJson;
	}


	public void setCorridasJson(CorridasDisponiveisObj.CorridaJson[] corridasJson) {
		this.corridasJson = corridasJson;
	}	
}
