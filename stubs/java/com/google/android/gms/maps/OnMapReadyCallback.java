/*
 * Stand-in for Google Maps' OnMapReadyCallback: the real map needs Google Play services and
 * Google's servers. Same shape as the real interface.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
	void onMapReady(GoogleMap googleMap);
}
