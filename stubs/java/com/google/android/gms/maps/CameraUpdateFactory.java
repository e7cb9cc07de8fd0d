/*
 * Stand-in for Google Maps' CameraUpdateFactory: the real map needs Google Play services and
 * Google's servers. Builds the stand-in CameraUpdate.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {

	private CameraUpdateFactory() {
	}

	/** The zoom is not kept: no map is drawn. */
	public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
		return new CameraUpdate(latLng);
	}
}
