package br.com.solnono.passenger.drivermachine.util;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Crash reporting. The crash-report service is not part of this build, so exceptions only go to
 * the log and the custom keys are kept in memory for the process.
 */
public class CrashUtil {

	private static final String TAG = "CrashUtil";

	private static final Map<String, String> valores = new HashMap<String, String>();

	public static void initCrashlytics(Context ctx) {
		Log.i(TAG, "Relatório de falhas apenas no log (" + ctx.getPackageName() + ")");
	}

	public static void logException(Throwable t) {
		Log.e(TAG, "Exceção registrada", t);
	}

	public static synchronized void setString(String chave, String valor) {
		valores.put(chave, valor);
		Log.d(TAG, chave + " = " + valor);
	}

	/** The last value set for the key, null when none. */
	public static synchronized String getString(String chave) {
		return valores.get(chave);
	}
}
