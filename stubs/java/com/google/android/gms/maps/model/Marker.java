/*
 * Stand-in for Google Maps' Marker: the real map needs Google Play services and Google's servers.
 * A marker held by the stand-in GoogleMap; its info window is the view the map's InfoWindowAdapter
 * gives, kept so it can be read back.
 */
package com.google.android.gms.maps.model;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {

	private final GoogleMap map;
	private LatLng position;
	private String title;
	private String snippet;
	private Object tag;
	private boolean infoWindowShown;
	private View infoWindowView;

	/** Made by GoogleMap.addMarker. */
	public Marker(GoogleMap map, MarkerOptions options) {
		this.map = map;
		this.position = options.getPosition();
		this.title = options.getTitle();
		this.snippet = options.getSnippet();
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSnippet() {
		return snippet;
	}

	public void setSnippet(String snippet) {
		this.snippet = snippet;
	}

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	/**
	 * As the real map: one info window at a time; the adapter's getInfoWindow view, else its
	 * getInfoContents view, else the default window, which needs a title or a snippet.
	 */
	public void showInfoWindow() {
		for (Marker outro : map.getMarkers()) {
			if (outro != this) {
				outro.hideInfoWindow();
			}
		}
		View view = null;
		GoogleMap.InfoWindowAdapter adapter = map.getInfoWindowAdapter();
		if (adapter != null) {
			view = adapter.getInfoWindow(this);
			if (view == null) {
				view = adapter.getInfoContents(this);
			}
		}
		infoWindowView = view;
		infoWindowShown = view != null || title != null || snippet != null;
	}

	public void hideInfoWindow() {
		infoWindowShown = false;
		infoWindowView = null;
	}

	public boolean isInfoWindowShown() {
		return infoWindowShown;
	}

	/** The adapter's view of the shown info window; null when hidden or shown with the default window. */
	public View getInfoWindowView() {
		return infoWindowView;
	}

	public void remove() {
		hideInfoWindow();
		map.getMarkers().remove(this);
	}
}
