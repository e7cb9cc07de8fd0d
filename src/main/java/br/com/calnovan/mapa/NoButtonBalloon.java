/*
 * Shows a marker's title and snippet in a balloon with no buttons, so the callback is never
 * invoked from this balloon.
 */
package br.com.calnovan.mapa;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import br.com.solnono.passenger.drivermachine.R;
import br.com.solnono.passenger.drivermachine.servico.core.ICallback;
import br.com.solnono.passenger.drivermachine.util.Util;

import com.google.android.gms.maps.model.Marker;

public class NoButtonBalloon extends InfoWindowAdapterBase {

	public NoButtonBalloon(Context context, ICallback callback, MapWrapperLayout mapWrapper) {
		super(context, callback, mapWrapper);
	
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// A marker with an empty title gets no custom view; getInfoContents also returns null, so
		// the map renders on its own.
		if (Util.ehVazio(marker.getTitle())) {
			return null;
		}	
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh view is inflated on every call and replaces the previous marker's view in
		// infoView.
		infoView = inflater.inflate(R.layout.no_button_balloon_overlay, null);
		TextView textTitle = (TextView) infoView.findViewById(R.id.balloon_item_title);
		TextView textSnippet = (TextView) infoView.findViewById(R.id.balloon_item_snippet);
		textTitle.setText(marker.getTitle());
		textSnippet.setText(marker.getSnippet());
		// Called only after the view is filled, so the wrapper registers the finished view with
		// this marker.
		super.getInfoWindow(marker);
		
		return infoView;
	}
}
