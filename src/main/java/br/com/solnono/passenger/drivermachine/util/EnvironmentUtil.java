package br.com.solnono.passenger.drivermachine.util;

import android.content.Context;
import android.net.Uri;

import br.com.solnono.passenger.drivermachine.R;

/**
 * Which server environment the app talks to, and the version text shown in the settings.
 */
public class EnvironmentUtil {

	/** "Versão <versionName> (<versionCode>)", e.g. "Versão 1.0 (1)". */
	public static CharSequence getAppVersionFormated(Context ctx) {
		return ctx.getString(R.string.versaoFormatada, ManagerUtil.getAppVersion(ctx), ManagerUtil.getAppVersionCode(ctx));
	}

	/**
	 * A trial (test) environment: the server is on this machine or the emulator's host
	 * (localhost, 127.0.0.1, 10.0.2.2), or its URL says "trial" or "homolog".
	 */
	public static boolean isTrial(String url) {
		if (Util.ehVazio(url)) {
			return false;
		}
		String lower = url.toLowerCase();
		if (lower.contains("trial") || lower.contains("homolog")) {
			return true;
		}
		String host = Uri.parse(url.trim()).getHost();
		return "localhost".equalsIgnoreCase(host) || "127.0.0.1".equals(host) || "10.0.2.2".equals(host);
	}
}
