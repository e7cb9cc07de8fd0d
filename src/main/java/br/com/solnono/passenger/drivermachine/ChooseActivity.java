/*
 * Entry screen that only routes. When the device is offline it shows a notice and closes once that
 * is dismissed. Otherwise it refreshes the push token if the stored push config was saved under a
 * different app version code, then starts the splash screen and finishes itself.
 */
package br.com.solnono.passenger.drivermachine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import br.com.solnono.passenger.drivermachine.obj.shared.FcmConfigObj;
import br.com.solnono.passenger.drivermachine.servico.core.ICallback;
import br.com.solnono.passenger.drivermachine.util.ManagerUtil;
import br.com.solnono.passenger.drivermachine.util.Util;

import java.io.Serializable;

public class ChooseActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.choose);

        // Verifica se tem internet ou não
        if (!ManagerUtil.isDeviceOnline(this)) {
            Util.showMessageAviso(this, R.string.deviceNotOnline, new ICallback() {
                @Override
                public void callback(String erro, Serializable obj) {
                    finish();
                }
            });

        } else {
            // Verifica se o gcm precisa atualizar o código de push
            FcmConfigObj pushConfig = FcmConfigObj.carregar(this);
            // Any mismatch triggers a refresh, e.g. a config stored at version 660 while the app
            // runs as 661; equal codes skip it.
            if (pushConfig.getVersion() != ManagerUtil.getAppVersionCode(this)) {
                ManagerUtil.refreshPushToken(this);
            }

            // Abre a splash
            Intent intent = new Intent(this, SplashActivity.class);
            startActivity(intent);
            // Finishing removes this screen from the back stack, so Back from the splash does not
            // return here.
            finish();
        }
    }

    private void inicializarView() {
        ((TextView) findViewById(R.id.txtNavBarNomeCentral)).setText(R.string.app_name);
        findViewById(R.id.layHeaderMensagem).setVisibility(View.GONE);
        findViewById(R.id.imgHeaderMenu).setVisibility(View.GONE);
    }
}
