/*
 * Covers the session's lifecycle on Robolectric: logging out from the settings screen, forced
 * logout after the same account logs in on another device, and how ClienteSetupObj, FcmConfigObj
 * and SolicitacaoSetupObj load from and save to the SHARED_PREFS file. Helpers from CorridaBase
 * log in, open screens, click in dialogs and return the next started intent. The logout checks
 * look at both the in-memory ClienteSetupObj and its JSON in preferences, because carregar keeps
 * returning the same instance.
 */
package br.com.solnono.passenger.drivermachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.facebook.AccessToken;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import br.com.solnono.passenger.drivermachine.obj.enumerator.InAppAcaoPendenteEnum;
import br.com.solnono.passenger.drivermachine.obj.enumerator.NPSAcaoPendenteEnum;
import br.com.solnono.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.solnono.passenger.drivermachine.obj.shared.FcmConfigObj;
import br.com.solnono.passenger.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.solnono.passenger.drivermachine.passageiro.ConfiguracaoActivity;
import br.com.solnono.passenger.drivermachine.passageiro.MainPassageiroActivity;

/** Logout, forced logout and the saved setup objects. */
public class SessaoTest extends CorridaBase {

    @Test
    public void sairDaConfiguracaoLimpaASessaoEVaiParaOLogin() {
        String email = novoPassageiro();
        ClienteSetupObj cli = logar(email);
        // Logging in subscribes to two messaging topics; logout must remove every one of them.
        assertEquals(2, FirebaseMessaging.getInstance().getTopics().size());
        // Seeds each piece of session state that logout should clear: the Facebook token in the
        // object and in the SDK, the pending in-app and NPS actions, and a posted notification.
        cli.setFb_access_token("fb");
        AccessToken.setCurrentAccessToken(new AccessToken("fb"));
        cli.setInAppAcaoPendente(app, InAppAcaoPendenteEnum.LIKE);
        cli.setNPSAcaoPendente(app, NPSAcaoPendenteEnum.values()[1]);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(1, new Notification());

        clicar(abrir(ConfiguracaoActivity.class), R.id.layConfSair);

        Intent login = proximaTela();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // CLEAR_TOP makes the login screen drop any screens stacked above it.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertFalse(cli.getLogado());
        assertTrue(FirebaseMessaging.getInstance().getTopics().isEmpty());
        // The topic list kept in the object is emptied as well as the live subscriptions.
        assertEquals(0, cli.getFcmTopics().length);
        assertNull(AccessToken.getCurrentAccessToken());
        assertNull(cli.getFb_access_token());
        assertTrue(cli.getExigirAtivacaoCliente());
        assertEquals(InAppAcaoPendenteEnum.NONE, cli.getInAppAcaoPendente());
        assertEquals(NPSAcaoPendenteEnum.NONE, cli.getNPSAcaoPendente());
        assertEquals(0, shadowOf(nm).size());
        // The saved JSON must also carry logado false, otherwise the session would be restored the
        // next time it is loaded.
        assertTrue(prefs().getString("ClienteSetup_json", "").contains("\"logado\":false"));
        // the login screen offers the last e-mail again
        LoginActivity tela = abrir(LoginActivity.class, login);
        assertEquals(email, ((EditText) tela.findViewById(R.id.edtEmail)).getText().toString());
    }

    @Test
    public void logoutForcadoQuandoAContaEntraEmOutroAparelho() {
        ClienteSetupObj cli = passageiro(true);
        ActivityController<MainPassageiroActivity> tela = Robolectric.buildActivity(MainPassageiroActivity.class).setup();
        // Waiting for the nearby-taxi text makes sure the first refresh has finished before the
        // check that no dialog has appeared yet.
        esperar("táxis próximos", () -> !texto(tela.get(), R.id.txtTaxisProximos).isEmpty());
        assertNull(ShadowDialog.getLatestDialog());

        // the same account logs in on another phone; the next refresh of nearby taxis ends this session
        post("passageiro/login20", "login", cli.getEmail(), "senha", "123456", "user_id", "outro-aparelho");
        // Pausing and resuming the screen triggers the refresh that finds the session has been
        // replaced.
        tela.pause().resume();
        esperar("aviso", () -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Sua conta foi acessada em outro aparelho. Entre novamente.", mensagemDoDialogo());
        // The account stays logged in while the warning shows; the logout happens only when OK is
        // pressed.
        assertTrue(cli.getLogado());
        clicarNoDialogo(R.id.btnOK);
        assertEquals(LoginActivity.class.getName(), proximaTela().getComponent().getClassName());
        assertFalse(cli.getLogado());
        // The force flag is cleared too, so the next login is not ended again.
        assertFalse(cli.isForceLogout());

        // logged in again on this phone, the session stays
        logar(cli.getEmail());
        MainPassageiroActivity main = abrir(MainPassageiroActivity.class);
        esperar("táxis próximos", () -> !texto(main, R.id.txtTaxisProximos).isEmpty());
        // getLatestDialog still returns the earlier, dismissed dialog, so the check is that it is
        // not showing rather than that it is null.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(cli.getLogado());
    }

    @Test
    public void objetosGuardadosEmSharedPrefsComUmaInstancia() {
        // Writes preferences directly under each object's key with the _json suffix, including
        // text that is not JSON for the ride setup.
        prefs().edit()
                .putString("ClienteSetup_json", "{\"logado\":true,\"email\":\"a@b.com\",\"senha\":\"x\"}")
                .putString("FcmConfig_json", "{\"token\":\"tk\",\"version\":7}")
                .putString("SolicitacaoSetup_json", "nao e json")
                .commit();
        ClienteSetupObj cli = ClienteSetupObj.carregar(app);
        assertSame(cli, ClienteSetupObj.carregar(app));
        assertTrue(cli.getLogado());
        FcmConfigObj fcm = FcmConfigObj.carregar(app);
        assertSame(fcm, FcmConfigObj.carregar(app));
        assertEquals("tk", fcm.getToken());
        assertEquals(7, fcm.getVersion());
        SolicitacaoSetupObj sol = SolicitacaoSetupObj.carregar(app);
        assertSame(sol, SolicitacaoSetupObj.carregar(app));
        // The unreadable JSON leaves an empty object instead of throwing.
        assertNull(sol.getSolicitacaoID());

        // forcarLogout ends the session only, and saves it
        ClienteSetupObj.forcarLogout(app);
        assertFalse(cli.getLogado());
        String salvo = prefs().getString("ClienteSetup_json", "");
        assertTrue(salvo, salvo.contains("\"logado\":false") && salvo.contains("\"email\":\"a@b.com\""));
        fcm.setToken("novo");
        fcm.salvar(app);
        assertTrue(prefs().getString("FcmConfig_json", "").contains("\"token\":\"novo\""));
        // apagar writes an empty JSON object instead of removing the key.
        sol.apagar(app);
        assertEquals("{}", prefs().getString("SolicitacaoSetup_json", ""));
    }

    /**
     * This is the file and mode the saved objects read and write, so the test sees exactly what
     * they store.
     */
    private SharedPreferences prefs() {
        return app.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);
    }
}
