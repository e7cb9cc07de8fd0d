/*
 * Drives several passenger screens on Robolectric against the server: the chat for a ride,
 * favourite and blocked drivers, scheduled rides, the authorization screen, the about screen and
 * editing personal data. Each test logs in a new passenger into cli, sets up server state with
 * post calls, opens the screen with abrir, and waits with esperar until background loads reach the
 * views before asserting. novaCorrida both creates the ride on the server and stores it as the
 * app's current ride, so screens that read the current ride find it.
 */
package br.com.solnono.passenger.drivermachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

import br.com.solnono.passenger.drivermachine.obj.json.Conversa;
import br.com.solnono.passenger.drivermachine.obj.json.ConversaSolicitacaoObj;
import br.com.solnono.passenger.drivermachine.obj.json.DetalhesCorridaClienteObj;
import br.com.solnono.passenger.drivermachine.obj.json.DetalhesCorridaClienteObj.SolicitacaoJson;
import br.com.solnono.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.solnono.passenger.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.solnono.passenger.drivermachine.passageiro.AutorizacaoActivity;
import br.com.solnono.passenger.drivermachine.passageiro.ConversasAdapter;
import br.com.solnono.passenger.drivermachine.passageiro.DadosPessoaisActivity;
import br.com.solnono.passenger.drivermachine.passageiro.ListaCorridasAgendadasActivity;
import br.com.solnono.passenger.drivermachine.passageiro.MensagensActivity;
import br.com.solnono.passenger.drivermachine.passageiro.MeusTaxistasFavoritosActivity;
import br.com.solnono.passenger.drivermachine.passageiro.SobrePassageiroActivity;
import br.com.solnono.passenger.drivermachine.util.EnvironmentUtil;
import br.com.solnono.passenger.drivermachine.util.RefreshDataUtil;
import br.com.solnono.passenger.drivermachine.util.Util;

/** Chat, favourite drivers, scheduled rides, authorization, about, personal data. */
public class TelasPassageiroTest extends TestBase {

    /**
     * Each test sets this first, because novaCorrida reads the client id from it.
     */
    private ClienteSetupObj cli;

    /** A ride opened on the server (given at once to a driver unless scheduled), kept as the app's current ride. */
    private SolicitacaoJson novaCorrida(String extra) {
        // extra is appended inside the JSON object, so it must start with a comma; the
        // scheduled-ride test passes data_hora_programada this way.
        String r = post("solicitacao20/nova", "solicitacao", "{\"cliente_id\":\"" + cli.getClienteID()
                + "\",\"lat_partida\":-23.549,\"lng_partida\":-46.639,\"endereco_partida\":\"Praça da Sé\",\"tipo_pagamento\":\"D\"" + extra + "}");
        SolicitacaoJson s = new Gson().fromJson(r, DetalhesCorridaClienteObj.class).getResponse();
        SolicitacaoSetupObj.carregar(app).setSolicitacao(app, s);
        return s;
    }

    /**
     * Reads text under any view, such as a list row, not only under the activity.
     */
    private static String texto(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void conversaDaCorrida() {
        cli = logar(novoPassageiro());
        SolicitacaoJson corrida = novaCorrida("");
        // Gets the conversation for the ride from the server and keeps its id, so messages can be
        // posted to it.
        String conversa = new Gson().fromJson(post("mensagem/conversaSolicitacao", "solicitacao_id", corrida.getId(),
                "cliente_id", cli.getClienteID()), ConversaSolicitacaoObj.class).getResponse().getId();
        // Twenty-one messages, so the first page of 20 leaves m1 for the earlier-messages button.
        for (int i = 1; i <= 21; i++) {
            post("mensagem/enviaMensagem", "cliente_id", cli.getClienteID(), "conversa_id", conversa, "texto", "m" + i);
        }
        MensagensActivity tela = abrir(MensagensActivity.class);
        ListView lista = tela.findViewById(R.id.listConversas);
        esperar("conversa da corrida", () -> lista.getAdapter() != null && lista.getAdapter().getCount() == 1);
        lista.performItemClick(lista.getAdapter().getView(0, null, lista), 0, 0);
        ViewGroup msgs = tela.findViewById(R.id.layMensagens);
        // The latest 20 load first, m2 through m21, oldest at the top.
        assertEquals(20, msgs.getChildCount());
        assertEquals("m2", texto(msgs.getChildAt(0), R.id.txtMensagemTexto));
        // earlier ones, until there are none
        clicar(tela, R.id.btnAnteriores);
        // One earlier message is added at the top.
        esperar("anteriores", () -> msgs.getChildCount() == 21);
        assertEquals("m1", texto(msgs.getChildAt(0), R.id.txtMensagemTexto));
        // A second click finds nothing earlier and shows a dialog with the no-earlier-messages
        // text.
        clicar(tela, R.id.btnAnteriores);
        esperar("aviso", () -> {
            TextView aviso = ShadowDialog.getLatestDialog().findViewById(R.id.message);
            return aviso != null && aviso.getText().toString().equals(app.getString(R.string.mensagens_sem_anteriores));
        });
        clicarNoDialogo(R.id.btnOK);
        // send
        ((EditText) tela.findViewById(R.id.edtMensagem)).setText("Estou na esquina");
        clicar(tela, R.id.btnEnviarMensagem);
        // The sent message is appended last, and its author line starts with the "you" label.
        esperar("enviada", () -> msgs.getChildCount() == 22);
        assertEquals("Estou na esquina", texto(msgs.getChildAt(21), R.id.txtMensagemTexto));
        assertTrue(texto(msgs.getChildAt(21), R.id.txtMensagemAutor).startsWith(app.getString(R.string.mensagem_voce)));
        // a new-message push reloads the open conversation; the open chat means no notification
        post("mensagem/enviaMensagem", "cliente_id", cli.getClienteID(), "conversa_id", conversa, "texto", "Chegando");
        // cid and sid carry the conversation id and the ride id that the open chat matches.
        Map<String, String> push = new HashMap<>();
        push.put("pid", "211");
        push.put("cid", conversa);
        push.put("sid", corrida.getId());
        // The messaging service is created and handed the payload directly, as a delivered push
        // would be.
        Robolectric.buildService(TxmFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(push));
        esperar("recarga", () -> msgs.getChildCount() == 23);
        assertEquals("Chegando", texto(msgs.getChildAt(22), R.id.txtMensagemTexto));
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        // a subject whose brackets hold a date alone shows that date
        Conversa soData = new Gson().fromJson("{\"assunto\":\"Corrida [18/12/2026]\",\"nao_lidas\":\"0\"}", Conversa.class);
        // The adapter is built directly with one conversation, so only the subject parsing is
        // involved.
        assertEquals("18/12/2026", texto(new ConversasAdapter(tela, new Conversa[]{soData}).getView(0, null, lista), R.id.txtConversaData));
    }

    @Test
    public void taxistasFavoritosEBloqueados() {
        cli = logar(novoPassageiro());
        SolicitacaoJson corrida = novaCorrida("");
        // Events E and then S are posted on the server so that the ride's driver shows in the
        // list.
        post("solicitacao/registroCorrida", "id", corrida.getId(), "taxista_id", corrida.getTaxista_id(), "registro", "E");
        post("solicitacao/registroCorrida", "id", corrida.getId(), "taxista_id", corrida.getTaxista_id(), "registro", "S");
        MeusTaxistasFavoritosActivity tela = abrir(MeusTaxistasFavoritosActivity.class);
        ViewGroup lista = tela.findViewById(R.id.layTaxistas);
        esperar("taxista da corrida", () -> lista.getChildCount() == 1);
        assertEquals(corrida.getTaxista().getNome(), texto(lista.getChildAt(0), R.id.txtNomeTaxista));
        // A driver not yet marked shows the no-mark text, and the remove button is disabled.
        assertEquals(app.getString(R.string.favoritos_sem_marcacao), texto(lista.getChildAt(0), R.id.txtRelacionamentoTaxista));
        assertFalse(lista.getChildAt(0).findViewById(R.id.btnRemoverMarcacaoTaxista).isEnabled());
        lista.getChildAt(0).findViewById(R.id.btnFavoritarTaxista).performClick();
        String favorito = app.getString(R.string.favoritos_favorito);
        esperar("favorito", () -> favorito.equals(texto(lista.getChildAt(0), R.id.txtRelacionamentoTaxista)));
        // Once the driver is a favourite, the favourite button is disabled.
        assertFalse(lista.getChildAt(0).findViewById(R.id.btnFavoritarTaxista).isEnabled());
        lista.getChildAt(0).findViewById(R.id.btnBloquearTaxista).performClick();
        String bloqueado = app.getString(R.string.favoritos_bloqueado);
        esperar("bloqueado", () -> bloqueado.equals(texto(lista.getChildAt(0), R.id.txtRelacionamentoTaxista)));
    }

    @Test
    public void corridasAgendadasListadasEExcluidas() {
        cli = logar(novoPassageiro());
        // Tomorrow at 10:30, sent as yyyy-MM-dd HH:mm and expected back on screen as dd/MM/yyyy
        // HH:mm.
        LocalDateTime quando = LocalDateTime.now().plusDays(1).withHour(10).withMinute(30);
        novaCorrida(",\"data_hora_programada\":\"" + quando.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")) + "\"");
        ListaCorridasAgendadasActivity tela = abrir(ListaCorridasAgendadasActivity.class);
        ViewGroup lista = tela.findViewById(R.id.layCorridasAgendadas);
        esperar("agendamento", () -> lista.getChildCount() == 1);
        View linha = lista.getChildAt(0);
        assertEquals(quando.format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm")), texto(linha, R.id.txtDataProgramada));
        assertEquals("Praça da Sé", texto(linha, R.id.txtEnderecoOrigem));
        // No destination was sent, so the destination row is hidden.
        assertEquals(View.GONE, linha.findViewById(R.id.layDestino).getVisibility());
        // Delete asks for confirmation first; only OK carries it out.
        linha.findViewById(R.id.btnExcluirAgendamento).performClick();
        assertEquals(app.getString(R.string.agendadas_excluir_confirmacao), mensagemDoDialogo());
        clicarNoDialogo(R.id.btnOK);
        esperar("lista vazia", () -> lista.getChildCount() == 0);
        assertEquals(View.VISIBLE, tela.findViewById(R.id.txtMensagem).getVisibility());
        // The server's list of scheduled rides is empty too, not only the screen.
        assertTrue(post("solicitacao20/listaProgramadasPassageiro", "cliente_id", cli.getClienteID()).contains("\"response\":[]"));
    }

    @Test
    public void autorizacaoSemPendencia() {
        cli = logar(novoPassageiro());
        AutorizacaoActivity tela = abrir(AutorizacaoActivity.class);
        // The message view becomes visible only after the load, so the test waits for it.
        esperar("mensagem", () -> tela.findViewById(R.id.txtMensagem).getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.autorizacao_nenhuma), texto(tela.getWindow().getDecorView(), R.id.txtMensagem));
        assertEquals(View.GONE, tela.findViewById(R.id.layAutorizacao).getVisibility());
    }

    @Test
    public void sobreMostraVersaoESite() {
        cli = logar(novoPassageiro());
        boolean[] ok = {false};
        // The about screen is opened only after the config refresh callback has run.
        RefreshDataUtil.refreshConfigData(app, false, (erro, obj) -> ok[0] = true);
        esperar("configuração", () -> ok[0]);
        SobrePassageiroActivity tela = abrir(SobrePassageiroActivity.class);
        View raiz = tela.getWindow().getDecorView();
        assertEquals(EnvironmentUtil.getAppVersionFormated(app).toString(), texto(raiz, R.id.txtVersaoSobre));
        assertTrue(texto(raiz, R.id.txtVersaoSobre).contains("661"));
        assertEquals(app.getString(R.string.sobre_conectado_como, cli.getNome()), texto(raiz, R.id.txtPassageiroSobre));
        // The site URL is the app's base URL followed by "sobre"; the button opens it with
        // ACTION_VIEW.
        String url = Util.getURL(app) + "sobre";
        assertEquals(url, texto(raiz, R.id.txtUrlSobre));
        clicar(tela, R.id.btnAbrirSiteSobre);
        Intent site = proximaTela();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals(url, site.getDataString());
    }

    @Test
    public void dadosPessoaisAlterados() {
        String email = novoPassageiro();
        cli = logar(email);
        DadosPessoaisActivity tela = abrir(DadosPessoaisActivity.class);
        EditText nome = tela.findViewById(R.id.edtNome);
        assertEquals(cli.getNome(), nome.getText().toString());
        // A name of one space counts as missing, and saving shows the required-name dialog.
        nome.setText(" ");
        clicar(tela, R.id.btnSalvarDados);
        assertEquals(app.getString(R.string.dados_pessoais_nome_obrigatorio), mensagemDoDialogo());
        clicarNoDialogo(R.id.btnOK);
        nome.setText("Maria Nova");
        ((EditText) tela.findViewById(R.id.edtSenhaAtual)).setText("123456");
        clicar(tela, R.id.btnSalvarDados);
        // The screen finishing marks the save as done.
        esperar("dados salvos", tela::isFinishing);
        assertEquals("Maria Nova", ClienteSetupObj.carregar(app).getNome());
        // Logging in on the server returns the new name, so the change reached the server and not
        // only the local copy.
        assertTrue(post("passageiro/login20", "login", email, "senha", "123456").contains("\"nome\":\"Maria Nova\""));
        // Saving only closes the screen; it starts no other one.
        assertNull(proximaTela());
    }
}
