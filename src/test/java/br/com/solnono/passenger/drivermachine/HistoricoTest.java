/*
 * Covers the ride history: a server-made history with a finished and a cancelled ride, checked on
 * the list screen (month header, cancellation fee, disputing the charge), on the details screen
 * and through requesting the same ride again; then HistoricoAdapter bound by hand to four made-up
 * items to check month headers and how each cancellation fee is shown. The server rides are made
 * by posting a request, the driver's records and a cancellation; the adapter test needs no server.
 */
package br.com.solnono.passenger.drivermachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Paint;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import br.com.solnono.passenger.drivermachine.obj.json.DetalhesCorridaClienteObj.SolicitacaoJson;
import br.com.solnono.passenger.drivermachine.obj.json.HistoricoCorridasFinalizadasObj.CorridaFinalizadaJson;
import br.com.solnono.passenger.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.solnono.passenger.drivermachine.passageiro.MainPassageiroActivity;
import br.com.solnono.passenger.drivermachine.passageiro.MinhasCorridasActivity;
import br.com.solnono.passenger.drivermachine.passageiro.MinhasCorridasDetalhesActivity;
import br.com.solnono.passenger.drivermachine.passageiro.adapter.HistoricoAdapter;
import br.com.solnono.passenger.drivermachine.util.Util;

/** Ride history, details, request again, and HistoricoAdapter's headers and amounts. */
public class HistoricoTest extends TestBase {

    /** A ride asked on the server near driver 1 and accepted by a driver: {id, taxista_id}. */
    private String[] corridaAceita(String clienteId) {
        // The request JSON is built by concatenation around the client id, with payment type D.
        String r = post("solicitacao20/nova", "solicitacao", "{\"cliente_id\":\"" + clienteId
                + "\",\"lat_partida\":-23.5489,\"lng_partida\":-46.6388,\"endereco_partida\":\"Praça da Sé\","
                + "\"lat_desejado\":-23.5614,\"lng_desejado\":-46.6559,\"endereco_destino\":\"Av. Paulista\",\"tipo_pagamento\":\"D\"}");
        // The reply's response object names the driver assigned along with the ride id.
        JsonObject c = JsonParser.parseString(r).getAsJsonObject().getAsJsonObject("response");
        return new String[]{c.get("id").getAsString(), c.get("taxista_id").getAsString()};
    }

    private String texto(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private int vis(View v, int id) {
        return v.findViewById(id).getVisibility();
    }

    /**
     * True only when the latest dialog's message view equals the given string resource.
     */
    private boolean avisoDiz(int msg) {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView m = d == null ? null : d.findViewById(R.id.message);
        return m != null && m.getText().toString().equals(app.getString(msg));
    }

    @Test
    @Config(qualifiers = "h1000dp") // both rows on screen
    public void contestaCobrancaAbreDetalhesEPedeDeNovo() {
        String cliente = logar(novoPassageiro()).getClienteID();
        String[] feita = corridaAceita(cliente);
        // Records E and then S finish the first ride.
        post("solicitacao/registroCorrida", "id", feita[0], "taxista_id", feita[1], "registro", "E");
        post("solicitacao/registroCorrida", "id", feita[0], "taxista_id", feita[1], "registro", "S");
        String[] cancelada = corridaAceita(cliente);
        // Cancelled with reason 1, which leaves the R$ 5,00 fee the list shows.
        post("solicitacao/cancelamento", "id", cancelada[0], "cliente_id", cliente, "motivo_cancelamento_id", "1");

        MinhasCorridasActivity tela = abrir(MinhasCorridasActivity.class);
        RecyclerView lista = tela.findViewById(R.id.recyclerViewHistorico);
        esperar("histórico", () -> lista.getAdapter().getItemCount() == 2);
        avancar(100);
        // The cancelled ride was made last and is listed first.
        View linhaCancelada = lista.findViewHolderForAdapterPosition(0).itemView;
        View linhaFeita = lista.findViewHolderForAdapterPosition(1).itemView;
        // Both rides are from the current month, so the first row shows its header and the second
        // shows none.
        assertEquals(Util.formataMesAno(new SimpleDateFormat("yyyy-MM").format(new Date())).toString(),
                texto(linhaCancelada, R.id.txtLabelMesAno));
        assertEquals(View.GONE, vis(linhaFeita, R.id.txtLabelMesAno));
        assertEquals(app.getString(R.string.status_corrida_cancelada), texto(linhaCancelada, R.id.txtStatus));
        assertEquals("R$ 5,00", texto(linhaCancelada, R.id.txtValorFinal));

        // layAcao opens the dispute dialog, with a visible text field for the reason.
        linhaCancelada.findViewById(R.id.layAcao).performClick();
        EditText motivo = dialogo().findViewById(R.id.editText);
        assertEquals(View.VISIBLE, motivo.getVisibility());
        motivo.setText("Cancelei antes de o taxista sair");
        clicarNoDialogo(R.id.btnOK);
        avancar(500);
        esperar("contestação aceita", () -> avisoDiz(R.string.contestar_acao_sucesso));
        // A second dispute of the same ride is refused by the server.
        assertTrue(post("solicitacao/contestarCobranca", "id", cancelada[0], "cliente_id", cliente, "motivo", "de novo")
                .contains("já foi contestada"));

        linhaFeita.performClick();
        MinhasCorridasDetalhesActivity detalhes = (MinhasCorridasDetalhesActivity) abrirProxima();
        View det = detalhes.getWindow().getDecorView();
        assertEquals(app.getString(R.string.status_corrida_finalizada), texto(det, R.id.txtStatusCorrida));
        assertEquals("Av. Paulista", texto(det, R.id.txtDestinoCorrida));
        // Requesting again starts the main screen with a new stored request built from this ride's
        // origin.
        clicar(detalhes, R.id.btnSolicitarNovamente);
        esperar("tela principal", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(MainPassageiroActivity.class.getName(), proximaTela().getComponent().getClassName());
        SolicitacaoJson nova = SolicitacaoSetupObj.carregar(app).getSolicitacao();
        assertNotEquals(feita[0], nova.getId());
        assertEquals("Praça da Sé", nova.getEndereco_partida());
        assertTrue(detalhes.isFinishing());
    }

    private CorridaFinalizadaJson item(String data, String status, Double valor, Double taxa, String pagamento) {
        CorridaFinalizadaJson c = new CorridaFinalizadaJson();
        c.setData_hora_solicitacao(data);
        c.setStatus_solicitacao(status);
        c.setEndereco_partida("Rua A");
        c.setValor_corrida(valor);
        c.setValorCancelamento(taxa);
        c.setStatusPagamentoCancelamento(pagamento);
        return c;
    }

    @Test
    public void adapterCabecalhosDeMesEValoresDeCancelamento() {
        List<CorridaFinalizadaJson> itens = new ArrayList<>();
        // A header shows when month or year differ from the item before: index 1 shares March 2024
        // with index 0, and index 3 shares February but not the year with index 2.
        itens.add(item("2024-03-10 10:00:00", "F", 23.5, null, null));
        itens.add(item("2024-03-02 09:00:00", "C", 30.0, 0.0, null));
        itens.add(item("2024-02-20 08:00:00", "C", null, 7.5, "D"));
        itens.add(item("2023-02-01 08:00:00", "C", null, 5.0, "P"));
        // The rows are inflated with this themed context around the application.
        ContextThemeWrapper ctx = new ContextThemeWrapper(app, R.style.AppTheme_YellowTheme);
        HistoricoAdapter adapter = new HistoricoAdapter(ctx, itens);
        View[] v = new View[itens.size()];
        for (int i = 0; i < v.length; i++) {
            // Each item gets its own holder, created with view type 0 and bound by hand.
            HistoricoAdapter.ViewHolder h = adapter.createViewHolder(new FrameLayout(ctx), 0);
            adapter.bindViewHolder(h, i);
            v[i] = h.itemView;
        }
        assertEquals("Março de 2024", texto(v[0], R.id.txtLabelMesAno));
        assertEquals(View.GONE, vis(v[1], R.id.txtLabelMesAno));
        assertEquals("Fevereiro de 2024", texto(v[2], R.id.txtLabelMesAno));
        assertEquals("Fevereiro de 2023", texto(v[3], R.id.txtLabelMesAno));

        // 23.5 is shown as R$ 23,50, with a comma before the decimals.
        assertEquals("R$ 23,50", texto(v[0], R.id.txtValorFinal));
        assertEquals(View.VISIBLE, vis(v[0], R.id.layContestarCobranca));
        // cancelled without a fee: no charge, nothing to dispute
        assertEquals(app.getString(R.string.cancelamento_sem_cobranca), texto(v[1], R.id.txtValorFinal));
        assertEquals(View.GONE, vis(v[1], R.id.layContestarCobranca));
        // a discarded fee: struck through, the amount due is zero
        TextView rasurado = v[2].findViewById(R.id.txtValorRasurado);
        assertEquals(View.VISIBLE, rasurado.getVisibility());
        assertEquals("R$ 7,50", rasurado.getText().toString());
        assertTrue((rasurado.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("R$ 0,00", texto(v[2], R.id.txtValorFinal));
        assertEquals(View.GONE, vis(v[2], R.id.layContestarCobranca));
        // a fee still due can be disputed
        assertEquals("R$ 5,00", texto(v[3], R.id.txtValorFinal));
        assertEquals(View.GONE, vis(v[3], R.id.txtValorRasurado));
        assertEquals(View.VISIBLE, vis(v[3], R.id.layContestarCobranca));
    }
}
