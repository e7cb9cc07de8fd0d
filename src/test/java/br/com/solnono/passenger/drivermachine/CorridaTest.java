/*
 * Runs the passenger's ride flows on the main screen against the server: a ride taken by driver 1,
 * followed first through the polling service and then through pushes, finished and rated, with the
 * review invitation and NPS that follow; cancellation by the passenger with a reason and by the
 * driver; a scheduled ride in the list; and requests refused before sending. The driver's side is
 * played by posting to the server's driver endpoints, and each push is built as a data map and
 * handed to a newly created messaging service. Results are read from the stored
 * SolicitacaoSetupObj and from the server's history.
 */
package br.com.solnono.passenger.drivermachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

import br.com.solnono.passenger.drivermachine.obj.GCM.MessageController;
import br.com.solnono.passenger.drivermachine.obj.GCM.SolicitacaoPollingService;
import br.com.solnono.passenger.drivermachine.obj.enumerator.StatusMainButtonEnum;
import br.com.solnono.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.solnono.passenger.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.solnono.passenger.drivermachine.passageiro.ListaCorridasAgendadasActivity;
import br.com.solnono.passenger.drivermachine.passageiro.MainPassageiroActivity;
import br.com.solnono.passenger.drivermachine.util.DateSlider.DateTimeSlider;

/** A ride from the main screen (followed by polling and pushes, finished, rated), cancelled, scheduled. */
public class CorridaTest extends CorridaBase {

    @After
    public void pararPolling() {
        // Stops the detail polling after every test, even one that failed midway, so it does not
        // run on into the next test.
        MessageController.getInstance(app).stopDetalhePolling(app);
    }

    @Test
    public void corridaPedidaAceitaAcompanhadaFinalizadaEAvaliada() throws Exception {
        ClienteSetupObj cli = passageiro(true);
        // bindService hands the real polling service's binder back, as the system would
        SolicitacaoPollingService polling = Robolectric.buildService(SolicitacaoPollingService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SolicitacaoPollingService.class), polling.onBind(null));
        MainPassageiroActivity main = abrirPrincipal();
        // performClick only starts the request; the loop below waits on the server without
        // advancing the app.
        main.findViewById(R.id.btnMainButton).performClick();
        // driver 1 took it at once; he arrives before the app reads the reply, so only the polling can tell
        String id = corridaAceitaNoServidor(cli);
        // Record C is posted as driver 1 before the app has read the request's reply.
        motorista(id, "C");
        esperar("chegada pelo polling", () -> main.findViewById(R.id.txtRegistros).getVisibility() == View.VISIBLE);
        assertEquals("C", SolicitacaoSetupObj.carregar(app).getRegistroCorrida().getRegistro());
        assertEquals(View.GONE, main.findViewById(R.id.laySolicitacao).getVisibility());
        assertEquals("Carlos Almeida", texto(main, R.id.txtNomeTaxista));
        // the details button sits below the driver's texts, which keep the card's width
        View linhaTaxista = (View) main.findViewById(R.id.txtNomeTaxista).getParent().getParent();
        assertTrue(main.findViewById(R.id.btnDetalhesTaxista).getTop() >= linhaTaxista.getBottom());
        assertTrue(texto(main, R.id.txtStatus).contains("Carlos Almeida"));
        assertEquals(botao(StatusMainButtonEnum.ENTRAR), texto(main, R.id.btnMainButton));

        // The click records the passenger's boarding: the status then reads the boarding message
        // and the button turns to INFO.
        clicar(main, R.id.btnMainButton);
        esperar("entrada", () -> texto(main, R.id.txtStatus).equals(app.getString(R.string.main_entrada_registrada)));
        assertEquals(botao(StatusMainButtonEnum.INFO), texto(main, R.id.btnMainButton));

        // the driver's records come by push, as Firebase hands them over
        motorista(id, "E");
        // Push type 1 carries the new record in st; after E is stored the cancel button is hidden.
        push(id, "tp", "1", "st", "E");
        esperar("em andamento", () -> "E".equals(SolicitacaoSetupObj.carregar(app).getRegistroCorrida().getRegistro()));
        assertEquals(View.GONE, main.findViewById(R.id.btnCancelarCorrida).getVisibility());
        motorista(id, "S");
        // Push type 2 carries the record in re; after S the stored request's status is F and the
        // button offers CONCLUIR.
        push(id, "tp", "2", "re", "S");
        esperar("finalizada", () -> "F".equals(SolicitacaoSetupObj.carregar(app).getSolicitacao().getStatusSolicitacao().getStatus()));
        assertEquals(botao(StatusMainButtonEnum.CONCLUIR), texto(main, R.id.btnMainButton));

        clicar(main, R.id.btnMainButton);
        // Concluding first asks for confirmation in an alert; confirming opens the rating dialog.
        responder(esperarAlerta("finalização", 0, null), DialogInterface.BUTTON_POSITIVE);
        AlertDialog avaliacao = esperarAlerta("avaliação", R.id.ratingTaxista, null);
        ((RatingBar) avaliacao.findViewById(R.id.ratingTaxista)).setRating(4);
        // After a rating of 4 is sent, the request is cleared from storage and the review
        // invitation is started.
        responder(avaliacao, DialogInterface.BUTTON_POSITIVE);
        esperar("convite para avaliar o app", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(app.getString(R.string.main_avaliacao_enviada), texto(main, R.id.txtStatus));
        assertNull(SolicitacaoSetupObj.carregar(app).getSolicitacao());

        // "I want to help" in the review invitation: recorded and the store opened; then the NPS
        Intent convite = proximaTela();
        assertEquals(InAppReviewModalActivity.class.getName(), convite.getComponent().getClassName());
        InAppReviewModalActivity modal = abrir(InAppReviewModalActivity.class, convite);
        // The coloured button records the choice; its result, handed back to the main screen,
        // starts the store through ACTION_VIEW and then the NPS.
        clicar(modal, R.id.btnReviewModalColorido);
        shadowOf(main).receiveResult(convite, shadowOf(modal).getResultCode(), shadowOf(modal).getResultIntent());
        assertEquals(Intent.ACTION_VIEW, proximaTela().getAction());
        AlertDialog nps = esperarAlerta("NPS", R.id.edtNotaNps, null);
        ((EditText) nps.findViewById(R.id.edtNotaNps)).setText("11");
        // NPS scores run from 0 to 10, so 11 is refused and a new NPS dialog appears; passing the
        // old dialog as anterior makes the wait skip it.
        responder(nps, DialogInterface.BUTTON_POSITIVE);
        nps = esperarAlerta("NPS de novo", R.id.edtNotaNps, nps);
        ((EditText) nps.findViewById(R.id.edtNotaNps)).setText("9");
        responder(nps, DialogInterface.BUTTON_POSITIVE);

        // Waited for because the answers reach the server asynchronously; afterwards neither the
        // action nor the NPS may still be pending.
        esperar("NPS e ação registrados", () -> post("avaliacao/obterPendentes", "cliente_id", cli.getClienteID())
                .contains("\"mostrar\":false},\"nps_mostrar\":false"));
        String historico = post("solicitacao/historico", "cliente_id", cli.getClienteID());
        // The history must show the ride finished with a rating of 4.
        assertTrue(historico, historico.contains("\"status_solicitacao\":\"F\"") && historico.contains("\"avaliacao\":\"4\""));
    }

    @Test
    public void corridasCanceladasPeloPassageiroComMotivoEPeloMotorista() {
        ClienteSetupObj cli = passageiro(true);
        MainPassageiroActivity main = abrirPrincipal();
        pedir(main);
        clicar(main, R.id.btnCancelarCorrida);
        AlertDialog motivos = esperarAlerta("motivos", 0, null);
        // the second reason ("the driver is late") carries no fee, the first one would
        motivos.getListView().performItemClick(null, 1, 1);
        responder(motivos, DialogInterface.BUTTON_POSITIVE);
        esperar("cancelada", () -> texto(main, R.id.txtStatus).equals(app.getString(R.string.main_corrida_cancelada)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.laySolicitacao).getVisibility());
        // After the cancellation the request form is back and the button offers CHAMAR again.
        assertEquals(botao(StatusMainButtonEnum.CHAMAR), texto(main, R.id.btnMainButton));
        assertNull(SolicitacaoSetupObj.carregar(app).getSolicitacao());
        String historico = post("solicitacao/historico", "cliente_id", cli.getClienteID());
        // valorCancelamento 0.0 confirms no fee was charged for that reason.
        assertTrue(historico, historico.contains("\"status_solicitacao\":\"C\"") && historico.contains("\"valorCancelamento\":0.0"));

        // the next ride is cancelled by the driver; the push carries the status alone
        pedir(main);
        String id = SolicitacaoSetupObj.carregar(app).getSolicitacaoID();
        // The driver cancels on the server first; the push that follows carries only st C.
        assertTrue(post("solicitacao/cancelamento", "taxista_id", "1", "id", id, "user_id", "x").contains("\"success\":true"));
        push(id, "tp", "1", "st", "C");
        avancar(0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.laySolicitacao).getVisibility());
        assertEquals(app.getString(R.string.main_corrida_cancelada), mensagemDoDialogo());
        assertNull(SolicitacaoSetupObj.carregar(app).getSolicitacao());
    }

    @Test
    public void corridaAgendadaApareceNaListaDeAgendadas() {
        passageiro(true);
        MainPassageiroActivity main = abrirPrincipal();
        clicar(main, R.id.btnAgendar);
        // Scheduling opens a date-time slider dialog, and OK is clicked without moving the time.
        assertTrue(dialogo() instanceof DateTimeSlider);
        clicarNoDialogo(R.id.dateSliderOkButton);
        // A scheduled ride ends in an alert with a message and leaves no current request stored.
        esperar("agendamento", () -> alerta() != null && alerta().findViewById(R.id.message) != null);
        String mensagem = texto(alerta().getWindow().getDecorView(), R.id.message);
        assertNull(SolicitacaoSetupObj.carregar(app).getSolicitacao());

        ListaCorridasAgendadasActivity lista = abrir(ListaCorridasAgendadasActivity.class);
        ViewGroup linhas = lista.findViewById(R.id.layCorridasAgendadas);
        // Exactly one row, as the new passenger has only this scheduled ride.
        esperar("lista", () -> linhas.getChildCount() == 1);
        View linha = linhas.getChildAt(0);
        assertEquals("Av. Paulista", texto(linha, R.id.txtEnderecoDestino));
        // The confirmation text is the format string filled with the date the list shows, so both
        // must agree.
        assertEquals(app.getString(R.string.main_agendamento_ok, texto(linha, R.id.txtDataProgramada)), mensagem);
    }

    @Test
    public void pedidoSemDestinoOuSemOrigemEAvisadoENaoEnviado() {
        // No device location, so the origin stays empty and the third check reaches the
        // missing-origin warning.
        ClienteSetupObj cli = passageiro(false);
        MainPassageiroActivity main = abrir(MainPassageiroActivity.class);
        EditText destino = main.findViewById(R.id.edtDestino);
        clicar(main, R.id.btnMainButton);
        assertEquals(app.getString(R.string.main_informe_destino), mensagemDoDialogo());
        // A destination text without coordinates gets a different warning from an empty one.
        destino.setText("Av. Paulista");
        clicar(main, R.id.btnMainButton);
        assertEquals(app.getString(R.string.main_destino_sem_coordenadas), mensagemDoDialogo());
        // DESTINO ends in a latitude and longitude, so only the origin is missing now.
        destino.setText(DESTINO);
        clicar(main, R.id.btnMainButton);
        assertEquals(app.getString(R.string.main_sem_origem), mensagemDoDialogo());
        avancar(1000);
        // The server has no active request a second later, so none of the three clicks sent one.
        assertTrue(post("solicitacao20/ativa", "cliente_id", cli.getClienteID()).endsWith("\"response\":null}"));
    }

    private void pedir(MainPassageiroActivity main) {
        clicar(main, R.id.btnMainButton);
        // The driver card becomes visible once a driver has taken the ride.
        esperar("motorista", () -> main.findViewById(R.id.layTaxista).getVisibility() == View.VISIBLE);
    }

    private String botao(StatusMainButtonEnum e) {
        // The enum picks a string resource id for the current state, resolved here to the text the
        // button shows.
        return app.getString(e.getText(app));
    }

    /** The passenger's accepted ride on the server, waited for with the app's looper kept still; its id. */
    private String corridaAceitaNoServidor(ClienteSetupObj cli) throws InterruptedException {
        // Up to 500 polls 30 ms apart, about 15 s; Thread.sleep waits in real time, so the app's
        // looper stays still meanwhile.
        for (int i = 0; i < 500; i++, Thread.sleep(30)) {
            String r = post("solicitacao20/ativa", "cliente_id", cli.getClienteID());
            // The ride's id is read from the response object once its status is A.
            if (r.contains("\"status\":\"A\"")) return JsonParser.parseString(r).getAsJsonObject().getAsJsonObject("response").get("id").getAsString();
        }
        throw new AssertionError("Corrida não aceita no servidor");
    }

    /** The driver's app records the ride's step. */
    private void motorista(String id, String registro) {
        // Posted as driver 1, the driver that took the ride.
        String r = post("solicitacao/registroCorrida", "taxista_id", "1", "id", id, "registro", registro, "user_id", "x");
        assertTrue(r, r.contains("\"success\":true"));
    }

    /** A ride push, as Firebase delivers it. */
    private void push(String id, String... campos) {
        Map<String, String> dados = new HashMap<>();
        // Every ride push carries pid 211 and the ride id in sid.
        dados.put("pid", "211");
        dados.put("sid", id);
        // The extra fields come as key, value pairs; an odd count would throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < campos.length; i += 2) dados.put(campos[i], campos[i + 1]);
        // A new service instance receives each push directly through onMessageReceived.
        Robolectric.buildService(TxmFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(dados));
    }
}
