package br.com.solnono.passenger.drivermachine.obj.shared;

import android.content.Context;

/**
 * Driver-side setup. The passenger app keeps none of its data: callers only load it, so carregar
 * hands out one shared, empty instance.
 */
public class TaxiSetupObj {

	private static TaxiSetupObj instance = null;

	private TaxiSetupObj() {

	}

	public static TaxiSetupObj carregar(Context context) {

		if (instance == null) {
			instance = new TaxiSetupObj();
		}

		return instance;
	}
}
