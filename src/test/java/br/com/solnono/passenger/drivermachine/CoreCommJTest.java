/*
 * Checks the rules of CoreCommJ through real services and one anonymous subclass: how server
 * errors reach the callback or a dialog, how an unreadable reply is treated, how many times a
 * request is sent when the server cannot be reached, and the progress dialog. Every callback lands
 * in the fields erro, obj and falhaRede. aguardar waits until falhaRede is set, and esquecer
 * clears erro and falhaRede before the next request, so a wait cannot end on an earlier reply.
 * Subclasses that override prepareToSend count each send attempt in envios.
 */
package br.com.solnono.passenger.drivermachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.Serializable;
import java.util.Map;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;
import br.com.solnono.passenger.drivermachine.obj.json.LoginObj;
import br.com.solnono.passenger.drivermachine.obj.json.ObterFotoObj;
import br.com.solnono.passenger.drivermachine.servico.IdiomaService;
import br.com.solnono.passenger.drivermachine.servico.LoginPassageiroService;
import br.com.solnono.passenger.drivermachine.servico.NotificarRecebimentoPushService;
import br.com.solnono.passenger.drivermachine.servico.ObterFotoService;
import br.com.solnono.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.solnono.passenger.drivermachine.servico.core.ICallback;
import br.com.solnono.passenger.drivermachine.servico.core.ICallback2;

/** The rules of CoreCommJ every service rests on: error text, retries, the flag, the dialogs. */
public class CoreCommJTest extends TestBase {

    private String erro;
    private Serializable obj;
    private Boolean falhaRede;
    /**
     * One send counter per service under test, indexed 0 to 3 as the tests use them.
     */
    private final int[] envios = new int[4];
    /**
     * Every reply lands here; setting the network flag is also what ends aguardar.
     */
    private final ICallback2 cb2 = (e, o, f) -> {
        erro = e;
        obj = o;
        falhaRede = f;
    };
    /**
     * Forwards with the flag false, so replies through the two-argument interface still end the
     * wait.
     */
    private final ICallback cb = (e, o) -> cb2.callback(e, o, false);

    /**
     * A login body with a fixed token in user_id; only the email and password vary.
     */
    private static LoginObj login(String email, String senha) {
        LoginObj o = new LoginObj();
        o.setUser_id("token-teste");
        o.setLogin(email);
        o.setSenha(senha);
        return o;
    }

    private void aguardar() {
        esperar("resposta", () -> falhaRede != null);
    }

    /**
     * obj is left alone because every callback overwrites it.
     */
    private void esquecer() {
        erro = null;
        falhaRede = null;
    }

    @Test
    public void respostasDoServidorComErro() {
        Activity tela = Robolectric.buildActivity(Activity.class).setup().get();
        String email = novoPassageiro();
        // A wrong password gets an answer with success false, not a network failure.
        new LoginPassageiroService(tela, cb2).enviar(login(email, "errada"));
        aguardar();
        // shown by the service, so the callback gets no text to show again
        assertNull(erro);
        assertFalse(((LoginObj) obj).isSuccess());
        assertFalse(falhaRede);
        assertEquals("E-mail ou senha inválidos.", mensagemDoDialogo());
        clicarNoDialogo(R.id.btnOK);

        esquecer();
        // With setShowError(false) the same failure comes to the callback as text, and no dialog
        // opens.
        LoginPassageiroService calado = new LoginPassageiroService(tela, cb2);
        calado.setShowError(false);
        calado.enviar(login(email, "errada"));
        aguardar();
        assertEquals("E-mail ou senha inválidos.", erro);
        assertFalse(dialogo().isShowing());

        // a reply that cannot be read (the server's HTML page) is the server's error
        esquecer();
        // A request to the path sobre whose reply is parsed with Gson into DefaultObj;
        // prepareToSend returns null.
        new CoreCommJ(tela, cb2, "sobre", true) {
            protected Map<String, Object> prepareToSend() { return null; }
            protected Serializable prepareToReceive(String s) { return new Gson().fromJson(s, DefaultObj.class); }
        }.enviar();
        aguardar();
        // Gson cannot read the page, and that is reported as a server error with no object and the
        // network flag false.
        assertNull(obj);
        assertFalse(falhaRede);
        assertEquals(app.getString(R.string.erroServidor), mensagemDoDialogo());

        // an image request the server refuses (a JSON error, no image) is not sent again
        esquecer();
        ObterFotoObj foto = new ObterFotoObj();
        foto.setId("999");
        // Counting prepareToSend shows that the refused image request is tried a single time.
        new ObterFotoService(app, cb) { protected Map<String, Object> prepareToSend() { envios[3]++; return super.prepareToSend(); } }.enviar(foto);
        aguardar();
        assertEquals(1, envios[3]);
        assertNotNull(erro);
    }

    @Test
    public void semServidorGetRepeteEPostSoForcado() {
        // With the server stopped every request fails to connect.
        servidor.stop();
        Activity tela = Robolectric.buildActivity(Activity.class).setup().get();
        // prepareToSend runs once per attempt, so the count checked below is the number of tries
        // of this GET.
        new IdiomaService(tela, cb) { protected Map<String, Object> prepareToSend() { envios[0]++; return super.prepareToSend(); } }.enviar(null);
        // the progress stays up through the retries
        esperar("progresso", () -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
        ProgressDialog progresso = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.mensagemAguarde), shadowOf(progresso).getMessage().toString());
        aguardar();
        assertEquals(3, envios[0]);
        assertNull(obj);
        // When the retries give up the progress closes and the no-internet message is shown
        // instead.
        assertFalse(progresso.isShowing());
        assertEquals(app.getString(R.string.internetNOK), mensagemDoDialogo());

        // a POST is sent once, and only the flag of ICallback2 tells it was the network
        esquecer();
        // A POST with the application as context; the failure comes back as the no-internet text
        // with the flag true, after one send.
        new LoginPassageiroService(app, cb2) { protected Map<String, Object> prepareToSend() { envios[1]++; return super.prepareToSend(); } }.enviar(login("a@b.com", "123456"));
        aguardar();
        assertEquals(1, envios[1]);
        assertTrue(falhaRede);
        assertEquals(app.getString(R.string.internetNOK), erro);
        assertNull(obj);

        // ... unless it forces the retry
        esquecer();
        // This service forces retries on its POST, so it is sent three times like the GET.
        new NotificarRecebimentoPushService(app, cb) { protected Map<String, Object> prepareToSend() { envios[2]++; return super.prepareToSend(); } }.enviar(new NotificarRecebimentoPushService.RetornarPingObj());
        aguardar();
        assertEquals(3, envios[2]);
    }
}
