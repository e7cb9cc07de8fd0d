/*
 * Stand-in for Google Maps' GoogleMap: the real map needs Google Play services and Google's
 * servers. Holds markers and camera moves in memory; taps on a marker or its info window are
 * made with performMarkerClick / performInfoWindowClick.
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

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	private final List<Marker> markers = new ArrayList<>();
	private final List<CameraUpdate> cameraUpdates = new ArrayList<>();
	private InfoWindowAdapter infoWindowAdapter;
	private OnMarkerClickListener onMarkerClickListener;
	private OnInfoWindowClickListener onInfoWindowClickListener;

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

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		this.onMarkerClickListener = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		this.onInfoWindowClickListener = listener;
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

	/**
	 * A tap on the marker. As the real map: when the listener does not consume it, the camera
	 * moves to the marker and its info window is shown.
	 */
	public void performMarkerClick(Marker marker) {
		if (onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker)) {
			return;
		}
		animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
		marker.showInfoWindow();
	}

	/** A tap on the marker's info window, when it is shown. */
	public void performInfoWindowClick(Marker marker) {
		if (onInfoWindowClickListener != null && marker.isInfoWindowShown()) {
			onInfoWindowClickListener.onInfoWindowClick(marker);
		}
	}
}
