/*
 * Drives the launch flow under Robolectric: the chooser screen checks connectivity and refreshes
 * the push token before handing over to the splash, and the splash routes to login or the main
 * screen from the saved session and the server's replies. Each test opens a screen through the
 * base class, waits for the next started activity and reads the saved preference objects back to
 * check side effects. The slow re-login case registers a handler on the local HTTP server that
 * holds one route's replies behind a latch while the test clock is advanced.
 */
package br.com.solnono.passenger.drivermachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;

import br.com.solnono.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.solnono.passenger.drivermachine.obj.shared.FcmConfigObj;
import br.com.solnono.passenger.drivermachine.obj.shared.UFSavedObj;
import br.com.solnono.passenger.drivermachine.passageiro.MainPassageiroActivity;
import stubserver.StubServer;

/** The launcher screen and the splash. */
public class LancamentoTest extends TestBase {

    @Test
    public void semConexaoAvisaEFecha() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to anything asking the connectivity
        // service, so the chooser must show its warning dialog instead of moving on.
        shadowOf(cm).setActiveNetworkInfo(null);
        ChooseActivity tela = abrir(ChooseActivity.class);
        assertEquals(app.getString(R.string.deviceNotOnline), mensagemDoDialogo());
        // The screen stays open until the dialog's button is pressed, and pressing it must finish
        // the chooser without starting any other screen.
        assertFalse(tela.isFinishing());
        clicarNoDialogo(R.id.btnOK);
        assertTrue(tela.isFinishing());
        assertNull(proximaTela());
    }

    @Test
    public void comConexaoRenovaOTokenEAbreASplash() {
        ChooseActivity tela = abrir(ChooseActivity.class);
        // The saved FCM config shows that opening the chooser already stored a non-empty token
        // with the expected version before the splash was launched.
        FcmConfigObj fcm = FcmConfigObj.carregar(app);
        assertEquals(661, fcm.getVersion());
        assertFalse(fcm.getToken().isEmpty());
        assertEquals(SplashActivity.class.getName(), proximaTela().getComponent().getClassName());
        assertTrue(tela.isFinishing());
    }

    @Test
    public void splashSemSessaoVaiParaOLogin() {
        SplashActivity splash = abrir(SplashActivity.class);
        // The splash routes only after its server calls come back, so the test polls for a started
        // activity instead of asserting right after opening.
        esperar("tela de login", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), proximaTela().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // the configuration and the UF list came from the server meanwhile
        assertEquals("BRL", ClienteSetupObj.carregar(app).getSiglaMoeda());
        // The UF list is kept as raw JSON text, so a substring match on one state entry is enough
        // to show it was saved.
        assertTrue(UFSavedObj.carregar(app).getUfJson().contains("\"sigla\":\"SP\""));
    }

    @Test
    public void splashComSessaoValidaVaiParaAPrincipal() {
        logar(novoPassageiro());
        abrir(SplashActivity.class);
        esperar("tela principal", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(MainPassageiroActivity.class.getName(), proximaTela().getComponent().getClassName());
    }

    @Test
    public void splashComSessaoValidaEsperaOReloginLento() throws Exception {
        logar(novoPassageiro());
        // Set up before the splash opens, so its re-login request on that path already reaches the
        // holding handler.
        CountDownLatch liberar = segurarRespostas("passageiro/login20");
        abrir(SplashActivity.class);
        // Waiting for the configuration first leaves the held re-login as the only call the splash
        // is still waiting on.
        esperar("configuração", () -> ClienteSetupObj.carregar(app).getConfiguracao() != null);
        // the re-login answers 6 s late: the 3 s wait ends first and the splash waits on
        avancar(6000);
        // Even after 6000 ms of clock the splash has started nothing, so it does not leave on its
        // own timer while the re-login is pending.
        assertNull(shadowOf(app).peekNextStartedActivity());
        liberar.countDown();
        esperar("tela principal", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(MainPassageiroActivity.class.getName(), proximaTela().getComponent().getClassName());
    }

    @Test
    public void splashComSessaoRecusadaLimpaASessaoEVaiParaOLogin() {
        ClienteSetupObj cli = logar(novoPassageiro());
        // A wrong saved password makes the server refuse the re-login, which must send the user to
        // login and clear the logged-in flag.
        cli.setSenha("errada");
        cli.salvar(app);
        abrir(SplashActivity.class);
        esperar("tela de login", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent proxima = proximaTela();
        assertEquals(LoginActivity.class.getName(), proxima.getComponent().getClassName());
        assertFalse(ClienteSetupObj.carregar(app).getLogado());
    }

    /** Holds the server stand-in's replies on one path back until released, as on a slow network. */
    private CountDownLatch segurarRespostas(String caminho) throws Exception {
        // Reflection reaches the server's private HttpServer and its private request handler;
        // HttpServer picks the longest matching context path, so only requests under this path
        // reach the new handler.
        Field http = StubServer.class.getDeclaredField("http");
        Method atender = StubServer.class.getDeclaredMethod("atender", HttpExchange.class);
        http.setAccessible(true);
        atender.setAccessible(true);
        CountDownLatch liberar = new CountDownLatch(1);
        ((HttpServer) http.get(servidor)).createContext("/" + caminho, ex -> {
            try {
                // Each request on the path blocks its handler thread here; the latch is one-shot,
                // so after countDown every request passes straight through.
                liberar.await();
                atender.invoke(servidor, ex);
            } catch (Exception e) {
                // HttpHandler.handle may only throw IOException, so reflection and interruption
                // failures are wrapped in one.
                throw new IOException(e);
            }
        });
        return liberar;
    }
}
