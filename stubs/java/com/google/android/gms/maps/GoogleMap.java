/*
 * Stand-in for Google Maps' GoogleMap: the real map needs Google Play services and Google's
 * servers. Holds markers and camera moves in memory.
 */
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	private final List<Marker> markers = new ArrayList<>();
	private final List<CameraUpdate> cameraUpdates = new ArrayList<>();
	private InfoWindowAdapter infoWindowAdapter;

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(this, options);
		markers.add(marker);
		return marker;
	}

	public void clear() {
		for (Marker marker : markers) {
			marker.hideInfoWindow();
		}
		markers.clear();
	}

	/** The markers on the map (the live list, in the order they were added). */
	public List<Marker> getMarkers() {
		return markers;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		this.infoWindowAdapter = adapter;
	}

	public InfoWindowAdapter getInfoWindowAdapter() {
		return infoWindowAdapter;
	}

	public void moveCamera(CameraUpdate update) {
		cameraUpdates.add(update);
	}

	public void animateCamera(CameraUpdate update) {
		cameraUpdates.add(update);
	}

	/** Every camera move and animation, oldest first. */
	public List<CameraUpdate> getCameraUpdates() {
		return cameraUpdates;
	}
}
