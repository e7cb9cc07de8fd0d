/*
 * Tests the settings screen and the colour rules kept in ClienteSetupObj. configurado loads the
 * server configuration and returns the stored client. Tests then edit that configuration or the
 * chosen colour, save it, and open ConfiguracaoActivity. They check which rows are visible, which
 * screen each row starts, and that a colour change finishes the screen so a themed copy replaces
 * it.
 */
package br.com.solnono.passenger.drivermachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import br.com.solnono.passenger.drivermachine.obj.json.BandeiraConfiguracaoObj;
import br.com.solnono.passenger.drivermachine.obj.json.TipoPagamentoObj;
import br.com.solnono.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.solnono.passenger.drivermachine.passageiro.ConfiguracaoActivity;
import br.com.solnono.passenger.drivermachine.passageiro.DadosPessoaisActivity;
import br.com.solnono.passenger.drivermachine.passageiro.ListaCorridasAgendadasActivity;
import br.com.solnono.passenger.drivermachine.passageiro.MainPassageiroActivity;
import br.com.solnono.passenger.drivermachine.passageiro.MensagensActivity;
import br.com.solnono.passenger.drivermachine.passageiro.MeusCartoesActivity;
import br.com.solnono.passenger.drivermachine.passageiro.MeusTaxistasFavoritosActivity;
import br.com.solnono.passenger.drivermachine.passageiro.MinhasCorridasActivity;
import br.com.solnono.passenger.drivermachine.passageiro.SobrePassageiroActivity;
import br.com.solnono.passenger.drivermachine.passageiro.TermosDeUsoActivity;
import br.com.solnono.passenger.drivermachine.util.RefreshDataUtil;
import br.com.solnono.passenger.drivermachine.util.Util;

/** The settings screen and the colour theme rules. */
public class ConfiguracaoTest extends TestBase {

    /** The server's configuration stored, as the splash does. */
    private ClienteSetupObj configurado() {
        boolean[] pronto = {false};
        // The refresh reports through a callback, so a one-element flag is set there and esperar
        // polls it; the error argument is ignored, so this only waits.
        RefreshDataUtil.refreshConfigData(app, false, (erro, obj) -> pronto[0] = true);
        esperar("configuração", () -> pronto[0]);
        return ClienteSetupObj.carregar(app);
    }

    private String texto(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private String telaAberta() {
        // Needs an activity to have been started already; returns the class name from that intent.
        return proximaTela().getComponent().getClassName();
    }

    @Test
    public void cadaLinhaAbreSuaTelaEAVersaoAparece() {
        logar(novoPassageiro());
        configurado();
        ConfiguracaoActivity tela = abrir(ConfiguracaoActivity.class);
        assertEquals(app.getString(R.string.versaoFormatada, "11.5.5", 661), texto(tela, R.id.txtVersao));
        // Each pair is a row id and the activity its click must start; the header's back button is
        // paired with the main screen.
        Object[][] linhas = {{R.id.layConfNome, DadosPessoaisActivity.class}, {R.id.layMeusCartoes, MeusCartoesActivity.class},
                {R.id.layConfHist, MinhasCorridasActivity.class}, {R.id.layConversas, MensagensActivity.class},
                {R.id.layConfAgendamento, ListaCorridasAgendadasActivity.class},
                {R.id.layConfFavoritos, MeusTaxistasFavoritosActivity.class},
                {R.id.layConfSobre, SobrePassageiroActivity.class}, {R.id.btnBackHeader, MainPassageiroActivity.class}};
        for (Object[] linha : linhas) {
            assertEquals(View.VISIBLE, tela.findViewById((int) linha[0]).getVisibility());
            clicar(tela, (int) linha[0]);
            assertEquals(((Class<?>) linha[1]).getName(), telaAberta());
        }
        clicar(tela, R.id.layTermosDeUso);
        // Terms and logout start their screens only after asynchronous work, so the test waits for
        // a started activity; logout must also clear the logged-in flag.
        esperar("termos", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(TermosDeUsoActivity.class.getName(), telaAberta());
        clicar(tela, R.id.layConfSair);
        esperar("login", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), telaAberta());
        assertFalse(ClienteSetupObj.carregar(app).getLogado());
    }

    @Test
    public void linhasSomemConformeAConfiguracao() {
        ClienteSetupObj cli = configurado();
        BandeiraConfiguracaoObj.Configuracao c = cli.getConfiguracao();
        // Disabling terms, allowing only cash, disallowing scheduling and driver choice, and
        // requiring the passenger's CPF hide the matching rows and dividers, while ride history
        // stays visible.
        c.setTermos_uso_habilitado(false);
        TipoPagamentoObj dinheiro = new TipoPagamentoObj();
        dinheiro.setTipo("D");
        c.setTipo_pagamento(new TipoPagamentoObj[]{dinheiro});
        c.setPermite_agendamento_app("0");
        c.setPermite_selecao_taxista_app("0");
        c.setExigir_cpf_passageiro(true);
        cli.salvar(app);
        ConfiguracaoActivity tela = abrir(ConfiguracaoActivity.class);
        for (int id : new int[]{R.id.layTermosDeUso, R.id.layMeusCartoes, R.id.divider_one, R.id.layConfAgendamento,
                R.id.divider_five, R.id.layConfFavoritos, R.id.divider_six, R.id.layConfNome, R.id.divider_two}) {
            // The resource entry name is the failure message, so a failure names the row that
            // stayed visible.
            assertEquals(tela.getResources().getResourceEntryName(id), View.GONE, tela.findViewById(id).getVisibility());
        }
        assertEquals(View.VISIBLE, tela.findViewById(R.id.layConfHist).getVisibility());
    }

    @Test
    public void corDoSeletorAplicaOTemaNaTelaRecriada() {
        configurado();
        ConfiguracaoActivity tela = abrir(ConfiguracaoActivity.class);
        assertEquals(View.VISIBLE, tela.findViewById(R.id.layMudarCorApp).getVisibility());
        assertEquals(app.getString(R.string.cor_nome_amarelo), texto(tela, R.id.txtCorEscolhida));
        clicar(tela, R.id.layMudarCorApp);
        // the last swatch: preto, 0xFF000000, whose hex has the most leading zeros to keep
        dialogo().getWindow().getDecorView().findViewWithTag(34).performClick();
        // Idling the main looper runs the work the click queued before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tela.isFinishing());
        ClienteSetupObj cli = ClienteSetupObj.carregar(app);
        // The stored colour is six lowercase hex digits with alpha dropped, so black keeps its
        // leading zeros as 000000 and maps to the black theme.
        assertEquals("000000", cli.getCorApp());
        assertEquals(R.style.AppTheme_PretoTheme, cli.getCorAppTheme(app));
        // The finishing screen starts a new ConfiguracaoActivity, whose accent attribute resolves
        // to the black theme's primary colour.
        Activity nova = abrirProxima();
        assertTrue(nova instanceof ConfiguracaoActivity);
        assertEquals(R.color.preto_theme_color_primary, Util.getAttributeColor(nova, R.attr.themeColorAccent));
        assertEquals(app.getString(R.string.cor_nome_preto), texto(nova, R.id.txtCorEscolhida));
    }

    @Test
    public void temaSegueACorEscolhidaADaFrotaOuOAmareloERefazATelaAberta() {
        ClienteSetupObj cli = ClienteSetupObj.carregar(app);
        // With nothing stored, the colour defaults to ffc107 and picks the yellow theme.
        assertEquals("ffc107", cli.getCorApp());
        assertEquals(R.style.AppTheme_YellowTheme, cli.getCorAppTheme(app));
        cli = configurado();
        // A fleet colour in #AARRGGBB form is normalised the same way and picks the blue theme
        // when none was chosen.
        cli.getConfiguracao().setCor_app("#FF1976D2");
        assertEquals(R.style.AppTheme_AzulTheme, cli.getCorAppTheme(app));
        ActivityController<ConfiguracaoActivity> tela = Robolectric.buildActivity(ConfiguracaoActivity.class,
                new Intent(app, ConfiguracaoActivity.class)).setup();
        // Pausing and resuming with no colour change keeps the screen open.
        tela.pause().resume();
        assertFalse(tela.get().isFinishing());

        tela.pause();
        // A colour chosen while the screen is paused overrides the fleet colour; the next resume
        // finishes the screen and starts a themed copy.
        cli.setCorAppEscolhida(app, "FF6A1B9A");
        assertEquals("6a1b9a", cli.getCorApp());
        assertEquals(R.style.AppTheme_RoxoTheme, cli.getCorAppTheme(app));
        tela.resume();
        assertTrue(tela.get().isFinishing());
        Activity nova = abrirProxima();
        assertTrue(nova instanceof ConfiguracaoActivity);
        assertEquals(R.color.roxo_theme_color_primary, Util.getAttributeColor(nova, R.attr.themeColorAccent));

        // An unknown colour falls back to the yellow theme and is named by its own hex; an empty
        // choice clears it, so the fleet colour applies again.
        cli.setCorAppEscolhida(app, "123456");
        assertEquals(R.style.AppTheme_YellowTheme, cli.getCorAppTheme(app));
        assertEquals("123456", cli.getNomeCorApp(app, cli.getCorApp()));
        cli.setCorAppEscolhida(app, "");
        assertEquals("1976d2", cli.getCorApp());
    }
}
