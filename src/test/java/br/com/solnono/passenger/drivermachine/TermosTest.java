package br.com.solnono.passenger.drivermachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import br.com.solnono.passenger.drivermachine.obj.json.ObterTermoAtualObj.ObterTermoAtualJson;
import br.com.solnono.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.solnono.passenger.drivermachine.passageiro.ConfiguracaoActivity;
import br.com.solnono.passenger.drivermachine.passageiro.MainPassageiroActivity;
import br.com.solnono.passenger.drivermachine.passageiro.PoliticaPrivacidadeActivity;
import br.com.solnono.passenger.drivermachine.passageiro.TermosDeUsoActivity;
import br.com.solnono.passenger.drivermachine.passageiro.TermosUsoPrivacidadeActivity;
import br.com.solnono.passenger.drivermachine.util.RefreshDataUtil;

/** Terms of use and privacy policy. */
public class TermosTest extends TestBase {

    @Test
    public void termosDaConfiguracaoComIconesEPolitica() {
        ConfiguracaoActivity config = configuracao();
        clicar(config, R.id.layTermosDeUso);
        Intent i = esperarTela(TermosDeUsoActivity.class);
        // Opened from settings, the terms are read-only, which is why the accept button is
        // expected to be gone.
        assertTrue(i.getBooleanExtra(TermosUsoPrivacidadeActivity.MODO_APENAS_LEITURA, false));
        Activity termos = abrir(TermosDeUsoActivity.class, i);
        assertEquals(app.getString(R.string.termos_de_uso_titulo), texto(termos, R.id.layModalTitle));
        assertTrue(texto(termos, R.id.txtTermosDeUso).contains("Ao usar este aplicativo"));
        assertEquals(View.GONE, termos.findViewById(R.id.btnAceitar).getVisibility());
        ViewGroup topicos = termos.findViewById(R.id.layItemList);
        assertEquals(3, topicos.getChildCount());
        assertEquals("Seus dados", texto(topicos.getChildAt(0), R.id.txtItemTitulo));
        // The icons are not set when the screen is built, so this loops the main looper until
        // every topic's ImageView has a drawable.
        esperar("ícones", () -> {
            for (int n = 0; n < topicos.getChildCount(); n++) {
                if (((ImageView) topicos.getChildAt(n).findViewById(R.id.imgItem)).getDrawable() == null) return false;
            }
            return true;
        });

        clicar(termos, R.id.txtImportanteLerPoliticaPrivacidade);
        Activity politica = abrirProxima();
        assertTrue(politica instanceof PoliticaPrivacidadeActivity);
        assertEquals(app.getString(R.string.termos_politica_privacidade_titulo), texto(politica, R.id.layModalTitle));
        assertTrue(texto(politica, R.id.txtTermosDeUso).contains("exclusão dos seus dados"));
        // The policy screen is checked through the same view ids as the terms, with its topic list
        // hidden.
        assertEquals(View.GONE, politica.findViewById(R.id.layItemList).getVisibility());
    }

    @Test
    public void aceiteRegistradoNoServidorOuModalDeErro() {
        // signed up before the current terms: the main screen asks them to be accepted
        String email = "termos" + System.nanoTime() + "@teste.com";
        // Unlike novoPassageiro, no termos_uso_enviado field is sent, so the account starts with
        // its acceptance pending.
        post("passageiro/cadastro", "op", "I", "cliente", "{\"nome\":\"Termos\",\"email\":\"" + email
                + "\",\"telefone\":\"11988887777\",\"senha\":\"123456\"}");
        logar(email);
        ConfiguracaoActivity config = configuracao();
        assertTrue(ClienteSetupObj.carregar(app).getAceitePendente());
        MainPassageiroActivity main = abrir(MainPassageiroActivity.class);
        Intent pedido = esperarTela(TermosDeUsoActivity.class);
        // Kept to reopen the terms directly further down, after the server is stopped.
        ObterTermoAtualJson json = ObterTermoAtualJson.getInstance();
        // turning the phone recreates the screen: the terms and their ids stay
        Activity termos = Robolectric.buildActivity(TermosDeUsoActivity.class, pedido).setup().recreate().get();
        assertTrue(texto(termos, R.id.txtTermosDeUso).contains("Ao usar este aplicativo"));
        // Accepting stays disabled until the agreement text is clicked, hence the click order
        // below.
        assertFalse(termos.findViewById(R.id.btnAceitar).isEnabled());
        clicar(termos, R.id.txtAceitoTermos);
        clicar(termos, R.id.btnAceitar);
        esperar("aceite", termos::isFinishing);
        // Robolectric does not hand a finished screen's result to the screen that started it, so
        // it is passed to the main screen here before the pending flag is read again.
        shadowOf(main).receiveResult(pedido, shadowOf(termos).getResultCode(), shadowOf(termos).getResultIntent());
        assertFalse(ClienteSetupObj.carregar(app).getAceitePendente());
        String r = post("passageiro/login20", "login", email, "senha", "123456");
        assertTrue(r, r.contains("\"aceite_pendente\":false"));

        // accept failing: error modal naming the terms
        TermosUsoPrivacidadeActivity.abrirTelaDeTermosOuPolitica(config, json, false, true, false, 5);
        termos = abrir(TermosDeUsoActivity.class, proximaTela());
        clicar(termos, R.id.txtAceitoTermos);
        // With the server down the accept request fails; the server also stays stopped for the
        // settings check below.
        servidor.stop();
        clicar(termos, R.id.btnAceitar);
        Activity erro = abrir(MensagemErroModalActivity.class, esperarTela(MensagemErroModalActivity.class));
        assertEquals(app.getString(R.string.aceite_termos_indisponivel), texto(erro, R.id.txtMensagemModalErro));
        // A failed accept leaves the terms screen open instead of finishing it.
        assertFalse(termos.isFinishing());

        // terms that cannot be loaded from the settings row
        clicar(config, R.id.layTermosDeUso);
        erro = abrir(MensagemErroModalActivity.class, esperarTela(MensagemErroModalActivity.class));
        assertEquals(app.getString(R.string.legal_termos), texto(erro, R.id.txtTituloModalErro));
        assertEquals(app.getString(R.string.legal_indisponivel), texto(erro, R.id.txtMensagemModalErro));
        clicar(erro, R.id.btnFecharModalErro);
        assertTrue(erro.isFinishing());
    }

    /** The settings screen with the configuration loaded (its terms row shown). */
    private ConfiguracaoActivity configuracao() {
        // A one-element array lets the callback lambda set the flag that esperar polls on the main
        // looper.
        boolean[] pronto = new boolean[1];
        RefreshDataUtil.refreshConfigData(app, false, (erro, obj) -> pronto[0] = true);
        esperar("configuração", () -> pronto[0]);
        ConfiguracaoActivity config = abrir(ConfiguracaoActivity.class);
        assertEquals(View.VISIBLE, config.findViewById(R.id.layTermosDeUso).getVisibility());
        return config;
    }

    private static String texto(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String texto(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private Intent esperarTela(Class<? extends Activity> tela) {
        // Peeking leaves the Intent queued; proximaTela then takes it, and its component must name
        // the expected screen, so any other screen started first fails the test.
        esperar(tela.getSimpleName(), () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent i = proximaTela();
        assertEquals(tela.getName(), i.getComponent().getClassName());
        return i;
    }
}
