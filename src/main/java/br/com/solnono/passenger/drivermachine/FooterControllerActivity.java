/*
 * Base for map screens. onCreate calls the subclass hooks setContentView and inicializarView
 * around a lookup of the map fragment. That map arrives asynchronously into a field read through
 * getGoogleMapController. onResume reloads the request setup and retries the map lookup.
 */
package br.com.solnono.passenger.drivermachine;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewTreeObserver;

import br.com.solnono.passenger.drivermachine.obj.shared.SolicitacaoSetupObj;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

public class FooterControllerActivity extends BaseFragmentActivity implements ViewTreeObserver.OnGlobalLayoutListener {

    private boolean hitted = false;
    private boolean buttonDelay = false;
    private GoogleMap mMap;
    protected SupportMapFragment mapFragment;
    SolicitacaoSetupObj solObj;

    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subclass must inflate a layout containing R.id.map here, before setUpMapIfNeeded
        // looks the fragment up; otherwise no map is requested.
        setContentView();
        setUpMapIfNeeded();
        inicializarView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        solObj = SolicitacaoSetupObj.carregar(this);
        setUpMapIfNeeded();
    }

    protected void inicializarView() {

    }

    protected void setContentView() {
    }

    protected void doMainButtonPressed() {
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onGlobalLayout() {
        // One-shot: only the first layout pass sets hitted; later passes return at once.
        if (hitted)
            return;

        hitted = true;
    }

    private void setUpMapIfNeeded() {
        // The map field stays null until onMapReady runs, so getGoogleMapController can return
        // null right after onCreate, and a resume before then requests it again.
        if (mMap == null) {

            mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            if (mapFragment != null) {
                mapFragment.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        mMap = googleMap;
                    }
                });
            }
        }

    }

    protected GoogleMap getGoogleMapController() {
        return mMap;
    }


}
