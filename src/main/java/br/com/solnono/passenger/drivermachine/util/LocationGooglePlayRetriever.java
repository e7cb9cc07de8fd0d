package br.com.solnono.passenger.drivermachine.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * The device location, from the platform LocationManager (one instance per process). Without
 * location permission it simply has no fix: permission errors are ignored.
 */
public class LocationGooglePlayRetriever {

	private static final long INTERVALO_MS = 5000;
	private static final float DISTANCIA_MINIMA_M = 10;

	public interface OnLocationListener {
		void onLocation(Location l);
	}

	private static LocationGooglePlayRetriever instance;

	private final LocationManager locationManager;
	private OnLocationListener onLocationListener;
	private boolean recebendo = false;

	private final LocationListener listener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			OnLocationListener l = onLocationListener;
			if (l != null && location != null) {
				l.onLocation(location);
			}
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	private LocationGooglePlayRetriever(Context ctx) {
		locationManager = (LocationManager) ctx.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
	}

	public static synchronized LocationGooglePlayRetriever getInstance(Context ctx) {
		if (instance == null) {
			instance = new LocationGooglePlayRetriever(ctx);
		}
		return instance;
	}

	/** The newest of the last known fixes of all providers, null when there is none. */
	public Location getLastLocation() {
		if (locationManager == null) {
			return null;
		}
		Location melhor = null;
		List<String> providers = locationManager.getProviders(false);
		for (String provider : providers) {
			try {
				Location l = locationManager.getLastKnownLocation(provider);
				if (l != null && (melhor == null || l.getTime() > melhor.getTime())) {
					melhor = l;
				}
			} catch (SecurityException | IllegalArgumentException e) {
				// sem permissão ou provedor indisponível
			}
		}
		return melhor;
	}

	/**
	 * Sends the last known fix to l at once (when there is one) and every new fix from the enabled
	 * providers after it, until stopRetrieval. A new call replaces the listener.
	 */
	public void startRetrieval(OnLocationListener l) {
		onLocationListener = l;
		if (locationManager == null) {
			return;
		}
		if (!recebendo) {
			for (String provider : locationManager.getProviders(true)) {
				try {
					locationManager.requestLocationUpdates(provider, INTERVALO_MS, DISTANCIA_MINIMA_M, listener, Looper.getMainLooper());
					recebendo = true;
				} catch (SecurityException | IllegalArgumentException e) {
					// sem permissão ou provedor indisponível
				}
			}
		}
		Location ultima = getLastLocation();
		if (l != null && ultima != null) {
			l.onLocation(ultima);
		}
	}

	public void stopRetrieval() {
		onLocationListener = null;
		if (locationManager != null && recebendo) {
			try {
				locationManager.removeUpdates(listener);
			} catch (SecurityException e) {
				// sem permissão
			}
		}
		recebendo = false;
	}

	/** Reads a JSON document over HTTP. */
	public static class ParserJson {

		private static final int TIMEOUT_MS = 15000;

		/** HTTP GET of url parsed as a JSON object; null on any failure. */
		public static JSONObject getJSONfromURL(String url) {
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setRequestMethod("GET");
				conn.setConnectTimeout(TIMEOUT_MS);
				conn.setReadTimeout(TIMEOUT_MS);
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return null;
				}
				StringBuilder sb = new StringBuilder();
				BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
				try {
					String linha;
					while ((linha = reader.readLine()) != null) {
						sb.append(linha).append('\n');
					}
				} finally {
					reader.close();
				}
				return new JSONObject(sb.toString());
			} catch (Exception e) {
				return null;
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	}
}
