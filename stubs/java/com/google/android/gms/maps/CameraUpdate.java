/*
 * Stand-in for Google Maps' CameraUpdate: the real map needs Google Play services and Google's
 * servers. Holds the target of one camera move so it can be read back.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

	private final LatLng latLng;

	CameraUpdate(LatLng latLng) {
		this.latLng = latLng;
	}

	public LatLng getLatLng() {
		return latLng;
	}
}
