package br.com.solnono.passenger.drivermachine;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import br.com.solnono.passenger.drivermachine.obj.json.LoginObj;
import br.com.solnono.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.solnono.passenger.drivermachine.obj.shared.FcmConfigObj;
import br.com.solnono.passenger.drivermachine.servico.LoginPassageiroService;
import br.com.solnono.passenger.drivermachine.servico.core.ICallback2;
import stubserver.StubServer;

/**
 * Base of the tests: a fresh server stand-in on the app's port for each test, the app's static
 * state cleared (a test gets a new Application, but the classes and their statics stay loaded),
 * and helpers that let the main looper and the HTTP threads run.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TestBase {

    protected static final int PORTA = 8089;
    protected StubServer servidor;
    protected Application app;

    @Before
    public void prepararBase() throws Exception {
        limparEstadoEstatico();
        servidor = StubServer.start(PORTA);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void encerrarBase() {
        servidor.stop();
    }

    /** Private static fields of the app and the stand-ins back to their defaults, their maps emptied. */
    private static void limparEstadoEstatico() throws Exception {
        File raiz = new File("target/classes");
        for (String pacote : new String[]{"br/com", "com/google/firebase", "com/facebook", "com/google/android/gms/maps"}) {
            limpar(raiz, new File(raiz, pacote));
        }
    }

    private static void limpar(File raiz, File dir) throws Exception {
        File[] arquivos = dir.listFiles();
        if (arquivos == null) return;
        for (File f : arquivos) {
            if (f.isDirectory()) {
                limpar(raiz, f);
                continue;
            }
            String nome = raiz.toPath().relativize(f.toPath()).toString();
            if (!nome.endsWith(".class") || nome.endsWith("R.class") || nome.contains("R$")) continue;
            Class<?> c = Class.forName(nome.replace(".class", "").replace(File.separatorChar, '.'), false, TestBase.class.getClassLoader());
            for (Field campo : c.getDeclaredFields()) {
                int m = campo.getModifiers();
                if (!Modifier.isStatic(m) || Modifier.isPublic(m) || campo.isSynthetic()) continue;
                campo.setAccessible(true);
                if (Modifier.isFinal(m)) {
                    if (campo.get(null) instanceof Map) ((Map<?, ?>) campo.get(null)).clear();
                    continue;
                }
                Class<?> t = campo.getType();
                campo.set(null, t == boolean.class ? false : t == int.class ? 0 : t == long.class ? 0L : t.isPrimitive() ? campo.get(null) : null);
            }
        }
    }

    /** Runs the main looper (and its clock) until the condition holds; fails after 15 s. */
    protected void esperar(String oQue, BooleanSupplier condicao) {
        long limite = System.currentTimeMillis() + 15000;
        while (!condicao.getAsBoolean()) {
            if (System.currentTimeMillis() > limite) fail("Tempo esgotado esperando: " + oQue);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Advances the main looper's clock, running what falls due. */
    protected void avancar(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    protected <T extends Activity> T abrir(Class<T> tela, Intent intent) {
        return Robolectric.buildActivity(tela, intent).setup().get();
    }

    protected <T extends Activity> T abrir(Class<T> tela) {
        return abrir(tela, new Intent(app, tela));
    }

    /** The next screen the app started, or null. */
    protected Intent proximaTela() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Opens the screen the app started last, as the system would, with its Intent. */
    protected Activity abrirProxima() {
        Intent i = proximaTela();
        if (i == null) fail("Nenhuma tela foi aberta");
        try {
            return abrir(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    protected void clicar(Activity a, int id) {
        View v = a.findViewById(id);
        if (v == null) fail("Sem a view " + a.getResources().getResourceEntryName(id));
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog shown last (Util.showMessageAviso and the screens' AlertDialogs). */
    protected Dialog dialogo() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null) fail("Nenhum diálogo aberto");
        return d;
    }

    /** The message of the last warning dialog (layout txm_dialog). */
    protected String mensagemDoDialogo() {
        return ((TextView) dialogo().findViewById(R.id.message)).getText().toString();
    }

    protected void clicarNoDialogo(int id) {
        dialogo().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs a new passenger up on the server stand-in, current terms accepted; returns its e-mail (password 123456). */
    protected String novoPassageiro() {
        String email = "p" + UUID.randomUUID().toString().substring(0, 8) + "@teste.com";
        String cliente = "{\"nome\":\"Passageiro " + email + "\",\"email\":\"" + email
                + "\",\"telefone\":\"11988887777\",\"senha\":\"123456\"}";
        String r = post("passageiro/cadastro", "op", "I", "cliente", cliente, "termos_uso_enviado", "true");
        if (!r.contains("\"success\":true")) fail("Cadastro recusado: " + r);
        return email;
    }

    /** Logs the passenger in through the app's own service and keeps the session, as the login screen does. */
    protected ClienteSetupObj logar(String email) {
        FcmConfigObj fcm = FcmConfigObj.carregar(app);
        fcm.setToken("token-teste");
        fcm.salvar(app);
        final LoginObj[] resposta = new LoginObj[1];
        LoginPassageiroService s = new LoginPassageiroService(app, (ICallback2) (erro, obj, falhaRede) -> resposta[0] = (LoginObj) obj);
        LoginObj pedido = new LoginObj();
        pedido.setUser_id(fcm.getToken());
        pedido.setLogin(email);
        pedido.setSenha("123456");
        s.setShowProgress(false);
        s.enviar(pedido);
        esperar("login", () -> resposta[0] != null);
        ClienteSetupObj cli = ClienteSetupObj.carregar(app);
        cli.carregarFromLoginObj(app, resposta[0], email, "123456", null);
        return cli;
    }

    /** A form POST straight to the server stand-in (for what the driver side or set-up needs). */
    protected String post(String caminho, String... campos) {
        StringBuilder corpo = new StringBuilder();
        for (int i = 0; i < campos.length; i += 2) {
            if (corpo.length() > 0) corpo.append('&');
            corpo.append(campos[i]).append('=').append(URLEncoder.encode(campos[i + 1], StandardCharsets.UTF_8));
        }
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://localhost:" + PORTA + "/" + caminho).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(corpo.toString().getBytes(StandardCharsets.UTF_8));
            return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
