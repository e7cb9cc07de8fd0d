/*
 * Drives the passenger main screen's map markers through their info windows. It finds markers by
 * title, opens their windows and sends synthetic taps to the map wrapper at the spot where a
 * window's button is drawn. It then checks focus, marker position, camera moves and dialogs, and
 * waits through esperar for asynchronous map and server work before reading markers.
 */
package br.com.solnono.passenger.drivermachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;

import br.com.calnovan.mapa.MapWrapperLayout;
import br.com.solnono.passenger.drivermachine.obj.enumerator.StatusTaxiEnum;
import br.com.solnono.passenger.drivermachine.obj.json.TipoPagamentoObj;
import br.com.solnono.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.solnono.passenger.drivermachine.passageiro.MainPassageiroActivity;

/** The map's info windows and their buttons, pressed through the map's wrapper. */
public class BaloesTest extends CorridaBase {

    /** MainPassageiroActivity's marker height (pin plus gap), the space under the info window. */
    private static final int ALTURA_MARKER_DP = 59;

    @Test
    public void balaoDoEmbarqueEditaERecentraEBalaoDoTaxiProximoSemBotoes() {
        passageiro(true);
        MainPassageiroActivity main = abrirPrincipal();
        GoogleMap mapa = mapa(main);
        String titulo = app.getString(R.string.main_taxi_proximo);
        // Nearby taxis arrive asynchronously, so the test polls until a marker with that title
        // exists.
        esperar("táxis próximos", () -> marcador(mapa, titulo) != null);
        Marker taxi = marcador(mapa, titulo);
        taxi.showInfoWindow();
        assertEquals(StatusTaxiEnum.getText("L", app), texto(taxi.getInfoWindowView(), R.id.balloon_item_snippet));
        assertNull(taxi.getInfoWindowView().findViewById(R.id.btnLocalizacao));

        Marker embarque = marcador(mapa, app.getString(R.string.main_embarque));
        embarque.showInfoWindow();
        assertFalse(taxi.isInfoWindowShown());
        View balao = embarque.getInfoWindowView();
        assertEquals(app.getString(R.string.main_minha_localizacao), texto(balao, R.id.balloon_item_snippet));
        EditText origem = main.findViewById(R.id.edtOrigem);
        EditText destino = main.findViewById(R.id.edtDestino);
        tocar(main, balao.findViewById(R.id.btnEdicao));
        assertTrue(destino.isFocused());

        // the pickup follows a typed origin, and goes back to the device with the location button
        origem.setText("Rua Augusta -23.5560,-46.6620");
        // The typed origin ends with a coordinate pair, and the pickup marker moves to it; the
        // snippet keeps only the street text before the numbers.
        assertEquals(-23.5560, embarque.getPosition().latitude, 1e-6);
        assertEquals("Rua Augusta", embarque.getSnippet());
        tocar(main, balao.findViewById(R.id.btnLocalizacao));
        // The location button rewrites the origin as the my-location label plus device
        // coordinates, and both the marker and the last camera update return to LAT/LNG.
        assertTrue(origem.getText().toString().startsWith(app.getString(R.string.main_minha_localizacao) + " -23.55"));
        assertEquals(LAT, embarque.getPosition().latitude, 1e-6);
        CameraUpdate ultima = mapa.getCameraUpdates().get(mapa.getCameraUpdates().size() - 1);
        assertEquals(LAT, ultima.getLatLng().latitude, 1e-6);
        assertEquals(LNG, ultima.getLatLng().longitude, 1e-6);

        // a closed window takes no touches
        origem.requestFocus();
        embarque.hideInfoWindow();
        // With the window hidden, a tap at the same spot must not reach btnEdicao, so focus stays
        // on the origin field.
        tocar(main, balao.findViewById(R.id.btnEdicao));
        assertFalse(destino.isFocused());
        // no edit button while the address is still awaited
        embarque.setSnippet(app.getString(R.string.mensagemAguarde));
        embarque.showInfoWindow();
        // INVISIBLE rather than GONE keeps the button's space, so the window's layout does not
        // shift.
        assertEquals(View.INVISIBLE, embarque.getInfoWindowView().findViewById(R.id.btnEdicao).getVisibility());
    }

    @Test
    public void balaoDoTaxiDaCorridaMostraOsDetalhesDoMotorista() {
        ClienteSetupObj cli = passageiro(true);
        // a ride already open on the server: the screen picks it up when it starts
        post("solicitacao20/nova", "user_id", "x", "solicitacao", "{\"cliente_id\":\"" + cli.getClienteID()
                + "\",\"lat_partida\":" + LAT + ",\"lng_partida\":" + LNG + ",\"endereco_partida\":\"Rua A\",\"tipo_pagamento\":\""
                + TipoPagamentoObj.DINHEIRO + "\"}");
        // The ride already exists when the screen starts, so its taxi marker appears titled with
        // the driver's name.
        MainPassageiroActivity main = abrir(MainPassageiroActivity.class);
        GoogleMap mapa = mapa(main);
        esperar("táxi da corrida", () -> marcador(mapa, "Carlos Almeida") != null);
        Marker taxi = marcador(mapa, "Carlos Almeida");
        taxi.showInfoWindow();
        tocar(main, taxi.getInfoWindowView().findViewById(R.id.btnDetalhe));
        esperar("detalhes", () -> alerta() != null);
        String detalhes = ((TextView) alerta().findViewById(android.R.id.message)).getText().toString();
        // Passing detalhes as the failure message prints the whole dialog text when either check
        // fails.
        assertTrue(detalhes, detalhes.contains("Carlos Almeida") && detalhes.contains("11988880001"));
    }

    private GoogleMap mapa(MainPassageiroActivity main) {
        // getMapAsync hands the map over through a callback, so a one-element array holds it and
        // esperar polls until the callback has run.
        GoogleMap[] mapa = new GoogleMap[1];
        ((SupportMapFragment) main.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> mapa[0] = m);
        esperar("mapa", () -> mapa[0] != null);
        return mapa[0];
    }

    private static Marker marcador(GoogleMap mapa, String titulo) {
        for (Marker m : mapa.getMarkers()) {
            // Calling equals on the given title lets markers without a title be skipped without
            // throwing; returns the first match, or null.
            if (titulo.equals(m.getTitle())) return m;
        }
        return null;
    }

    /**
     * A finger down and up on a button of the info window, on the map's wrapper: the window is drawn
     * centred above its marker, and the marker is in the middle of the map.
     */
    private void tocar(MainPassageiroActivity main, View botao) {
        MapWrapperLayout wrapper = main.findViewById(R.id.layMapWrapper);
        View janela = botao.getRootView();
        // The window is centred on the wrapper's middle, so its left edge is half the wrapper
        // minus half the window; half the button aims at its centre. Example: wrapper 1080, window
        // 400, button 100 gives 540 − 200 + 50 = 390 before the offsets below.
        float x = wrapper.getWidth() / 2f - janela.getWidth() / 2f + botao.getWidth() / 2f;
        // The window's bottom sits the marker height above the wrapper's middle, with that height
        // converted from dp by screen density and rounded.
        float y = wrapper.getHeight() / 2f - janela.getHeight() - Math.round(ALTURA_MARKER_DP * app.getResources().getDisplayMetrics().density)
                + botao.getHeight() / 2f;
        // Adds each ancestor's left and top up to the window root, turning the button's own
        // position into one inside the window.
        for (View v = botao; v != janela; v = (View) v.getParent()) {
            x += v.getLeft();
            y += v.getTop();
        }
        // A DOWN then an UP at one point make a tap; each obtained event is recycled after
        // dispatch.
        for (int acao : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(0, 0, acao, x, y, 0);
            wrapper.dispatchTouchEvent(e);
            e.recycle();
        }
        avancar(0);
    }
}
