/*
 * Stand-in for Google Play services' GoogleApiAvailability: the real one asks the Play services app
 * on the device, which is not here. It answers as a phone that has them (ConnectionResult.SUCCESS,
 * the real class from play-services-basement).
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleApiAvailability {

	private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

	public static GoogleApiAvailability getInstance() {
		return INSTANCE;
	}

	public int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}

	/** Nothing to install or update: the task is already done. */
	public Task<Void> makeGooglePlayServicesAvailable(Activity activity) {
		return Tasks.forResult(null);
	}
}
