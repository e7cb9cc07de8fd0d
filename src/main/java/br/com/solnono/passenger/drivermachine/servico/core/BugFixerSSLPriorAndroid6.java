package br.com.solnono.passenger.drivermachine.servico.core;

import android.content.Context;
import android.os.Build;
import android.util.Log;

/**
 * The TLS fix for Android before 6.0 (API 23), whose platform lacks up-to-date TLS. The fix needs
 * an updated security provider that this build does not ship, so no fix is applied: from API 23 on
 * none is needed, and older versions go on with the platform's TLS.
 */
public class BugFixerSSLPriorAndroid6 {

	/** True when the app may go on (always here: no fix is applied, so none needs a restart). */
	public static boolean doFix(Context ctx) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			Log.w("BugFixerSSL", "Android anterior ao 6.0: segue com o TLS da plataforma");
		}
		return true;
	}

	/** Whether an applied fix needs the process restarted; false, since none is applied. */
	public static boolean getNeedRestart() {
		return false;
	}
}
