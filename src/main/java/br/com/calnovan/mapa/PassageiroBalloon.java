/*
 * Builds the passenger marker's balloon with title, snippet and two buttons. Their Boolean tags
 * tell the callback which button was clicked: true for location, false for edit. The edit button
 * is hidden while the snippet equals the waiting-message string resource. After wiring, the view
 * is registered with the map wrapper through the base class.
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

public class PassageiroBalloon extends InfoWindowAdapterBase {

	private Context context;

	public PassageiroBalloon(Context context, ICallback callback, MapWrapperLayout mapWrapper) {
		super(context, callback, mapWrapper);
	
		this.context = context;
	}

	@Override
	public View getInfoWindow(final Marker marker) {
		if (Util.ehVazio(marker.getTitle())) {
			return null;
		}	
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		infoView = inflater.inflate(R.layout.passageiro_balloon_overlay, null);
		TextView textTitle = (TextView) infoView.findViewById(R.id.balloon_item_title);
		TextView textSnippet = (TextView) infoView.findViewById(R.id.balloon_item_snippet);
		textTitle.setText(marker.getTitle());
		textSnippet.setText(marker.getSnippet());

		ImageButton buttonLocalizacao = (ImageButton) infoView.findViewById(R.id.btnLocalizacao);
		// The tag becomes the callback's payload, so true identifies the location button.
		buttonLocalizacao.setTag(true);
		addViewTouchListener(buttonLocalizacao, marker, null, null);
		
		ImageButton buttonEdicao = (ImageButton) infoView.findViewById(R.id.btnEdicao);
		// oculta botão Editar enquanto o snippet exibe a mensagem de aguarde
		if (marker.getSnippet().equalsIgnoreCase(context.getResources().getString(R.string.mensagemAguarde))) {
			// INVISIBLE, unlike GONE, keeps the button's space in the layout.
			buttonEdicao.setVisibility(View.INVISIBLE);
		} else {
			buttonEdicao.setVisibility(View.VISIBLE);
		}
		// The tag is set and the listener attached even while the button is hidden.
		buttonEdicao.setTag(false);
		addViewTouchListener(buttonEdicao, marker, null, null);

		// Runs last, so the wrapper receives the fully configured view.
		super.getInfoWindow(marker);
		
		return infoView;
	}
}
