/*
 * Base for the map's custom marker balloons. Subclasses inflate their own view into infoView and
 * then call getInfoWindow here, which registers that view and its marker with the
 * MapWrapperLayout. Buttons inside a balloon are wired through addViewTouchListener, which
 * forwards a confirmed click to the ICallback with the button's tag as payload.
 */
package br.com.calnovan.mapa;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import br.com.solnono.passenger.drivermachine.servico.core.ICallback;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.io.Serializable;

public abstract class InfoWindowAdapterBase implements GoogleMap.InfoWindowAdapter {
	
	protected Context context;
	
	protected View infoView;
	
	protected ICallback callback;
	
	protected MapWrapperLayout mapWrapper;
	
	public InfoWindowAdapterBase() {
	}
	
	public InfoWindowAdapterBase(Context context, ICallback callback, MapWrapperLayout mapWrapper) {
		this.callback = callback;
		this.context = context;
		this.mapWrapper = mapWrapper;
	}

	@Override
	public View getInfoContents(final Marker marker) {
		// Returning null from both adapter methods hands rendering back to the map; subclasses
		// override getInfoWindow to supply their own view.
		return null;
	}
	
	@Override
	public View getInfoWindow(final Marker marker) {
		// Registration is skipped when no view has been inflated yet or no wrapper was given.
		if(mapWrapper != null && infoView != null){
			mapWrapper.setMarkerWithInfoWindow(marker, infoView);
		}
		
		return null;
	}
	
	/**
	 * The view's tag must be null or Serializable, since it is cast before being passed to the
	 * callback.
	 */
	protected void addViewTouchListener(final View v, final Marker marker, final Drawable pushedImage, final Drawable defaultImage) {
		// Setting custom OnTouchListener which deals with the pressed state
		OnInfoWindowElemTouchListener infoButtonListener = new OnInfoWindowElemTouchListener(v, defaultImage, pushedImage) {
			
			@Override
			protected void onClickConfirmed(View v, Marker marker) {
				// Here we can perform some action triggered after clicking the button
				if(callback != null) {
					callback.callback(null, (Serializable) v.getTag());
				}
			}
		};
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		infoButtonListener.setMarker(marker);
		v.setOnTouchListener(infoButtonListener);
	}
}
