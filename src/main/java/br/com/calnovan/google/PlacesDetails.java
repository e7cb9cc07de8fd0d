/*
 * Looks up one place by its identifier through the Google Places details web service and turns the
 * JSON reply into a CustomPlace. getInstance hands out one shared instance and overwrites its
 * stored Context on every call, so getPlaceDetails uses whichever context was passed last.
 * getPlaceDetails builds the request URL from the client's stored API key and logs an analytics
 * event when the context leads to a CustomApplication. It then delegates to requestPlaceDetails,
 * which fetches and parses the reply.
 */
package br.com.calnovan.google;

import android.content.Context;

import br.com.solnono.passenger.drivermachine.BaseFragmentActivity;
import br.com.solnono.passenger.drivermachine.CustomApplication;
import br.com.solnono.passenger.drivermachine.R;
import br.com.solnono.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.solnono.passenger.drivermachine.util.LocationGooglePlayRetriever;
import br.com.solnono.passenger.drivermachine.util.Util;

import org.json.JSONObject;

public class PlacesDetails {
	private static final String URL = "https://maps.googleapis.com/maps/api/place/details/json?key=%s&placeid=%s";

	private Context context;

	private static PlacesDetails instance;

	private PlacesDetails() {
	}

	/**
	 * Creates the singleton lazily, without synchronization, and reassigns the context even when
	 * the instance already exists.
	 */
	public static PlacesDetails getInstance(Context context) {
		if (instance == null) {
			instance = new PlacesDetails();
		}

		instance.context = context;
		return instance;
	}

	/**
	 * Returns null when the reply is missing or its status is not "OK" in any letter case. It also
	 * returns null when a nested field is absent and getJSONObject or getString throws, because
	 * the exception is caught and the method falls through to the final return.
	 */
	private CustomPlace requestPlaceDetails(String url) {
		JSONObject json = LocationGooglePlayRetriever.ParserJson.getJSONfromURL(url);
		try {
			if (json != null && json.has("status") && "ok".equalsIgnoreCase(json.getString("status")) && json.has("result")) {
				JSONObject r = json.getJSONObject("result");
				JSONObject geometry = r.getJSONObject("geometry");
				JSONObject location = geometry.getJSONObject("location");
				return new CustomPlace(r.getString("id"), r.getString("name"), location.getDouble("lat"), location.getDouble("lng"));
			} else {
				if (json != null && json.has("status")) {
					Util.log("PlaceDetails, erro ao contactar API: " + json.getString("status"));
				} else {
					Util.log("PlaceDetails, erro ao contactar API");
				}
			}
		} catch (Exception e) {
		}

		return null;
	}

	public CustomPlace getPlaceDetails(CharSequence placeId) {
		// The API key fills the first %s and the place id the second, matching their order in URL.
		String urlStr = String.format(URL, ClienteSetupObj.carregar(context).getChave_google_api(), placeId);

		if (context != null) {
			final CustomApplication app;
			// An activity reaches the application through getApplication, and an application
			// context is used directly. Any other context skips the analytics event but still
			// makes the request.
			if (BaseFragmentActivity.class.isAssignableFrom(context.getClass())) {
				app = (CustomApplication) ((BaseFragmentActivity) context).getApplication();
			} else if (CustomApplication.class.isAssignableFrom(context.getClass())) {
				app = (CustomApplication) context;
			} else {
				app = null;
			}
			if (app != null) {
				Util.logFAEvent(app.getDefaultFirebaseAnalyticsInstance(), context.getString(R.string.fa_consumo_google), context.getString(R.string.fa_consumo_google_places), context.getString(R.string.fa_details), null);
			}
		}

		return requestPlaceDetails(urlStr);
	}
}
