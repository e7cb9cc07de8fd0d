/*
 * Drives the account screens against the server: login with an empty, a wrong and a right
 * password, sign-up through the terms and personal-data screens, and the forgotten-password flow
 * with its steps modal. Each test opens an activity, types into its fields with escrever and
 * clicks, then waits either for a warning dialog with a given text or for the app to queue the
 * next activity, whose Intent esperarTela checks and returns. Outcomes are read back from the
 * stored ClienteSetupObj and, for sign-up, by asking the server directly. Modal screens are opened
 * from the captured Intent, and their result is handed back to the calling activity.
 */
package br.com.solnono.passenger.drivermachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import br.com.solnono.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.solnono.passenger.drivermachine.passageiro.DadosPessoaisActivity;
import br.com.solnono.passenger.drivermachine.passageiro.EsqueceuSenhaActivity;
import br.com.solnono.passenger.drivermachine.passageiro.MainPassageiroActivity;
import br.com.solnono.passenger.drivermachine.passageiro.TermosDeUsoActivity;
import br.com.solnono.passenger.drivermachine.passageiro.TermosUsoPrivacidadeActivity;
import br.com.solnono.passenger.drivermachine.util.RefreshDataUtil;

/** Login, sign-up with terms and personal data, forgotten password. */
public class ContaTest extends TestBase {

    @Test
    public void loginRecusaSenhaErradaEGuardaASessaoComASenhaCerta() {
        // The returned email belongs to an account whose password is 123456, as the successful
        // login further down relies on.
        String email = novoPassageiro();
        LoginActivity tela = abrir(LoginActivity.class);
        // With both fields empty the click must stop before any request, so the dialog holds the
        // required-email text rather than a server reply.
        clicar(tela, R.id.btnEntrar);
        assertEquals(app.getString(R.string.login_email_obrigatorio), mensagemDoDialogo());

        escrever(tela, R.id.edtEmail, email);
        escrever(tela, R.id.edtSenha, "errada");
        clicar(tela, R.id.btnEntrar);
        // The wrong password reaches the server, and the app shows its message; the session must
        // stay logged out and no other screen may start.
        esperarAviso("E-mail ou senha inválidos.");
        assertFalse(ClienteSetupObj.carregar(app).getLogado());
        // A null next screen proves the login screen stayed put after the refusal.
        assertNull(proximaTela());

        // Only the password changes; the email typed before is still in its field.
        escrever(tela, R.id.edtSenha, "123456");
        clicar(tela, R.id.btnEntrar);
        esperarTela(MainPassageiroActivity.class);
        // The stored client must hold the typed email and password and a client id returned by the
        // server.
        ClienteSetupObj cli = ClienteSetupObj.carregar(app);
        assertTrue(cli.getLogado());
        assertEquals(email, cli.getEmail());
        assertEquals("123456", cli.getSenha());
        assertNotNull(cli.getClienteID());
        // The login screen finishes itself once the main screen is started.
        assertTrue(tela.isFinishing());
    }

    @Test
    public void cadastroAceitaOsTermosCriaAContaEEntra() {
        // Fetches the app configuration before any screen is opened; the helper blocks until its
        // callback runs.
        carregarConfiguracao();
        LoginActivity login = abrir(LoginActivity.class);
        clicar(login, R.id.btnCadastrar);
        Intent i = esperarTela(TermosDeUsoActivity.class);
        // The extra marks the terms screen as a step of sign-up, and the same Intent is used to
        // open it so the screen sees that flag.
        assertTrue(i.getBooleanExtra(TermosUsoPrivacidadeActivity.ETAPA_CADASTRO, false));
        Activity termos = abrir(TermosDeUsoActivity.class, i);
        // Accept starts disabled and is enabled by ticking the terms text, so the two clicks must
        // come in this order.
        assertFalse(termos.findViewById(R.id.btnAceitar).isEnabled());
        clicar(termos, R.id.txtAceitoTermos);
        clicar(termos, R.id.btnAceitar);

        // abrirProxima opens whatever the accept click queued, and it has to be the personal-data
        // screen.
        Activity dados = abrirProxima();
        assertTrue(dados instanceof DadosPessoaisActivity);
        clicar(dados, R.id.btnSalvarDados);
        assertEquals(app.getString(R.string.dados_pessoais_nome_obrigatorio), mensagemDoDialogo());
        // nanoTime keeps the email unique, so running the test again does not collide with an
        // account made earlier.
        String email = "novo" + System.nanoTime() + "@teste.com";
        escrever(dados, R.id.edtNome, "Maria Nova");
        escrever(dados, R.id.edtEmail, email);
        escrever(dados, R.id.edtTelefone, "11977776666");
        escrever(dados, R.id.edtSenha, "segredo");
        clicar(dados, R.id.btnSalvarDados);

        Intent main = esperarTela(MainPassageiroActivity.class);
        // CLEAR_TASK on the main screen's Intent drops the login, terms and data screens from the
        // back stack.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        ClienteSetupObj cli = ClienteSetupObj.carregar(app);
        assertTrue(cli.getLogado());
        assertEquals(email, cli.getEmail());
        assertEquals("Maria Nova", cli.getNome());
        // the account exists on the server with that password and the accepted terms
        String r = post("passageiro/login20", "login", email, "senha", "segredo");
        // The raw reply is the assertion message, so a failure shows what the server said.
        assertTrue(r, r.contains("\"success\":true") && r.contains("\"aceite_pendente\":false"));
    }

    @Test
    public void esqueciASenhaEnviaOEmailMostraOsPassosEReenviaOuVolta() {
        String email = novoPassageiro();
        EsqueceuSenhaActivity tela = abrir(EsqueceuSenhaActivity.class);
        clicar(tela, R.id.btnEnviarEmail);
        // With the field empty the app warns before sending anything.
        assertEquals(app.getString(R.string.emailObrigatorios), mensagemDoDialogo());

        escrever(tela, R.id.edtEmail, "ninguem@teste.com");
        // The count of dialogs shown so far, taken before the click, lets the check below tell one
        // warning from a repeated one.
        int avisos = ShadowDialog.getShownDialogs().size();
        clicar(tela, R.id.btnEnviarEmail);
        esperarAviso("E-mail não cadastrado.");
        // With n dialogs before the click, the progress and the warning make n + 2; a warning
        // shown twice would give n + 3.
        assertEquals("o aviso aparece uma vez", avisos + 2, ShadowDialog.getShownDialogs().size()); // progress + warning
        assertNull(proximaTela());

        escrever(tela, R.id.edtEmail, email);
        clicar(tela, R.id.btnEnviarEmail);
        // A registered email opens the steps modal, and its Intent must carry the serialized data
        // the modal fills itself from.
        Intent passos = esperarTela(PassosFullScreenModalActivity.class);
        assertNotNull(passos.getSerializableExtra(PassosFullScreenModalActivity.DADOS_ALIMENTAR_TELA));
        Activity modal = abrir(PassosFullScreenModalActivity.class, passos);
        assertEquals(app.getString(R.string.email_enviado), texto(modal, R.id.txtTituloPassos));
        // Three step rows are inflated into layPassos from that data.
        assertEquals(3, ((LinearLayout) modal.findViewById(R.id.layPassos)).getChildCount());

        // "resend" asks the server again and shows the steps again
        clicar(modal, R.id.btnAcaoNegativa);
        // The modal's result code and data are delivered to the forgot-password screen, as the
        // system would on return from the modal.
        shadowOf(tela).receiveResult(passos, shadowOf(modal).getResultCode(), shadowOf(modal).getResultIntent());
        // The resend must start the steps modal again.
        passos = esperarTela(PassosFullScreenModalActivity.class);

        // "changed my password" goes back to the login
        modal = abrir(PassosFullScreenModalActivity.class, passos);
        clicar(modal, R.id.btnAcaoPositiva);
        shadowOf(tela).receiveResult(passos, shadowOf(modal).getResultCode(), shadowOf(modal).getResultIntent());
        Intent login = proximaTela();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // CLEAR_TOP brings back a login screen already in the stack instead of stacking a new one.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    /**
     * Starts the configuration refresh and blocks until its callback runs, whatever error it
     * reports; the one-element array lets the lambda set the flag.
     */
    private void carregarConfiguracao() {
        boolean[] pronto = new boolean[1];
        RefreshDataUtil.refreshConfigData(app, false, (erro, obj) -> pronto[0] = true);
        esperar("configuração", () -> pronto[0]);
    }

    /**
     * Sets the text straight on the view, which must be an EditText or the cast throws
     * ClassCastException.
     */
    private static void escrever(Activity a, int id, String texto) {
        ((EditText) a.findViewById(id)).setText(texto);
    }

    private static String texto(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void esperarAviso(String mensagem) {
        // Keeps waiting while there is no dialog, the latest one has no message view, is hidden or
        // holds another text; only an exact match ends the wait.
        esperar("aviso " + mensagem, () -> {
            android.app.Dialog d = ShadowDialog.getLatestDialog();
            TextView t = d == null ? null : d.findViewById(R.id.message);
            return t != null && d.isShowing() && mensagem.equals(t.getText().toString());
        });
    }

    /** Waits for the app to start the screen; returns its Intent. */
    private Intent esperarTela(Class<? extends Activity> tela) {
        // peekNextStartedActivity only looks at the queue, so the Intent is then taken with
        // proximaTela and its target class compared with the expected one.
        esperar(tela.getSimpleName(), () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent i = proximaTela();
        assertEquals(tela.getName(), i.getComponent().getClassName());
        return i;
    }
}
