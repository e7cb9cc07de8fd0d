/*
 * Shows a marker's title and snippet in a balloon with a single detail button whose confirmed
 * click is forwarded to the callback. After the button is wired, the finished view is registered
 * with the map wrapper through the base class.
 */
package br.com.calnovan.mapa;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import br.com.solnono.passenger.drivermachine.R;
import br.com.solnono.passenger.drivermachine.servico.core.ICallback;
import br.com.solnono.passenger.drivermachine.util.Util;

import com.google.android.gms.maps.model.Marker;

public class TaxiEmAndamentoBalloon extends InfoWindowAdapterBase {

	public TaxiEmAndamentoBalloon(Context context, ICallback callback, MapWrapperLayout mapWrapper) {
		super(context, callback, mapWrapper);
	
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// An empty title yields null, leaving rendering to the map.
		if (Util.ehVazio(marker.getTitle())) {
			return null;
		}	
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		infoView = inflater.inflate(R.layout.taxi_emandamento_balloon_overlay, null);
		TextView textTitle = (TextView) infoView.findViewById(R.id.balloon_item_title);
		TextView textSnippet = (TextView) infoView.findViewById(R.id.balloon_item_snippet);
		textTitle.setText(marker.getTitle());
		textSnippet.setText(marker.getSnippet());

		// This button gets no tag here, so the callback payload is whatever tag the inflated view
		// already carries.
		ImageButton buttonDetalhe = (ImageButton) infoView.findViewById(R.id.btnDetalhe);
		addViewTouchListener(buttonDetalhe, marker, null, null);

		// Registers the filled view with the wrapper for this marker.
		super.getInfoWindow(marker);

		return infoView;
	}
}
