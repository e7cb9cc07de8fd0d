package br.com.solnono.passenger.drivermachine.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import br.com.solnono.passenger.drivermachine.R;
import br.com.solnono.passenger.drivermachine.obj.shared.FcmConfigObj;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

/**
 * Device helpers: connectivity, app version, push token, keyboard, horn and vibration.
 */
public class ManagerUtil {

	public static boolean isDeviceOnline(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	private static PackageInfo getPackageInfo(Context ctx) throws PackageManager.NameNotFoundException {
		return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
	}

	/** The installed versionCode; 0 when it cannot be read. */
	public static int getAppVersionCode(Context ctx) {
		try {
			return getPackageInfo(ctx).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	/** The installed versionName; "" when it cannot be read. */
	public static String getAppVersion(Context ctx) {
		try {
			String versao = getPackageInfo(ctx).versionName;
			return versao != null ? versao : "";
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Asks Firebase for the current push token and stores it with the installed version code, so
	 * the version check at launch passes until the next update.
	 */
	public static void refreshPushToken(Context ctx) {
		final Context appCtx = ctx.getApplicationContext();
		FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
			@Override
			public void onSuccess(InstanceIdResult result) {
				if (result == null || Util.ehVazio(result.getToken())) {
					return;
				}
				FcmConfigObj fcmConfigObj = FcmConfigObj.carregar(appCtx);
				fcmConfigObj.setToken(result.getToken());
				fcmConfigObj.setVersion(getAppVersionCode(appCtx));
				fcmConfigObj.salvar(appCtx);
			}
		});
	}

	/** Manufacturer and model, e.g. "samsung SM-G960F" (the model alone when it already names the maker). */
	public static String getDeviceName() {
		String fabricante = Build.MANUFACTURER != null ? Build.MANUFACTURER : "";
		String modelo = Build.MODEL != null ? Build.MODEL : "";
		if (modelo.toLowerCase().startsWith(fabricante.toLowerCase())) {
			return modelo;
		}
		return fabricante + " " + modelo;
	}

	/** The Android release, e.g. "11". */
	public static String getSOVersion() {
		return Build.VERSION.RELEASE;
	}

	public static void showSoftKeyboard(Activity activity, EditText editText) {
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/** Plays the horn sound once; any failure to play is ignored. */
	public static void playHorn(Context ctx) {
		try {
			MediaPlayer player = MediaPlayer.create(ctx, R.raw.campainha2);
			if (player == null) {
				return;
			}
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
			player.start();
		} catch (Exception e) {
			// sem som
		}
	}

	/**
	 * Vibrates repeticoes times for duracao ms each, with pausa ms between them. For example
	 * (170, 2, 600) vibrates 170 ms, waits 600 ms and vibrates 170 ms again.
	 */
	public static void vibrate(Context ctx, int duracao, int repeticoes, int pausa) {
		Vibrator vibrator = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator == null || repeticoes <= 0) {
			return;
		}
		long[] padrao = new long[repeticoes * 2];
		for (int i = 0; i < repeticoes; i++) {
			padrao[i * 2] = i == 0 ? 0 : pausa;
			padrao[i * 2 + 1] = duracao;
		}
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				vibrator.vibrate(VibrationEffect.createWaveform(padrao, -1));
			} else {
				vibrator.vibrate(padrao, -1);
			}
		} catch (Exception e) {
			// sem permissão de vibrar
		}
	}
}
