package br.com.solnono.passenger.drivermachine;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import br.com.solnono.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.solnono.passenger.drivermachine.passageiro.MainPassageiroActivity;
import br.com.solnono.passenger.drivermachine.util.RefreshDataUtil;

/** What the tests of the main screen share: a passenger near the stand-in's fleet and the screen's dialogs. */
abstract class CorridaBase extends TestBase {

    /** About 150 m from driver 1 (Carlos Almeida) of stubs/server/data/frota.json. */
    static final double LAT = -23.5500, LNG = -46.6390;
    static final String DESTINO = "Av. Paulista -23.5614,-46.6559";

    /** A logged-in passenger with the configuration the splash would have loaded; with a device location if asked. */
    protected ClienteSetupObj passageiro(boolean comLocalizacao) {
        ClienteSetupObj cli = logar(novoPassageiro());
        final boolean[] pronto = {false};
        RefreshDataUtil.refreshConfigData(app, false, (erro, obj) -> pronto[0] = true);
        esperar("configuração", () -> pronto[0]);
        if (comLocalizacao) {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            Location l = new Location(LocationManager.GPS_PROVIDER);
            l.setLatitude(LAT);
            l.setLongitude(LNG);
            l.setTime(System.currentTimeMillis());
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
        }
        return cli;
    }

    /** The main screen, its origin filled from the device location, the destination typed. */
    protected MainPassageiroActivity abrirPrincipal() {
        MainPassageiroActivity main = abrir(MainPassageiroActivity.class);
        esperar("origem", () -> texto(main, R.id.edtOrigem).startsWith(app.getString(R.string.main_minha_localizacao)));
        ((TextView) main.findViewById(R.id.edtDestino)).setText(DESTINO);
        return main;
    }

    protected static String texto(Activity a, int id) {
        return texto(a.getWindow().getDecorView(), id);
    }

    protected static String texto(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The screen's last open AlertDialog (progress dialogs left out), or null. */
    protected static AlertDialog alerta() {
        List<Dialog> ds = ShadowDialog.getShownDialogs();
        for (int i = ds.size() - 1; i >= 0; i--) {
            if (ds.get(i) instanceof AlertDialog && ds.get(i).isShowing()) return (AlertDialog) ds.get(i);
        }
        return null;
    }

    /** Waits for an AlertDialog holding the view (0: any other than the one given) and returns it. */
    protected AlertDialog esperarAlerta(String oQue, int idView, AlertDialog anterior) {
        esperar(oQue, () -> alerta() != null && alerta() != anterior && (idView == 0 || alerta().findViewById(idView) != null));
        return alerta();
    }

    protected void responder(AlertDialog d, int botao) {
        d.getButton(botao).performClick();
        avancar(0);
    }
}
