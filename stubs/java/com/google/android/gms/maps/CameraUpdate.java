/*
 * Stand-in for Google Maps' CameraUpdate: the real map needs Google Play services and Google's
 * servers. Holds the target and zoom of one camera move so they can be read back.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

	private final LatLng latLng;
	private final Float zoom;

	CameraUpdate(LatLng latLng, Float zoom) {
		this.latLng = latLng;
		this.zoom = zoom;
	}

	public LatLng getLatLng() {
		return latLng;
	}

	/** The zoom level, or null when the move keeps the current zoom. */
	public Float getZoom() {
		return zoom;
	}
}
