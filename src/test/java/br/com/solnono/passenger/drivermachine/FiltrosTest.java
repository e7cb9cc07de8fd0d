/*
 * Checks the ride filter screen: with the configuration loaded it lists three filters whose ticks
 * are saved, come back after the in-memory instance is dropped, and are not changed by leaving
 * without saving; without configuration only the empty notice shows. Values are read back through
 * FiltrosSolicitacaoSetupObj, built from the filters stored on the client.
 */
package br.com.solnono.passenger.drivermachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.lang.reflect.Field;

import br.com.solnono.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.solnono.passenger.drivermachine.obj.shared.FiltrosSolicitacaoSetupObj;
import br.com.solnono.passenger.drivermachine.passageiro.FiltrosActivity;
import br.com.solnono.passenger.drivermachine.util.RefreshDataUtil;

/** The ride filters, chosen and kept. */
public class FiltrosTest extends TestBase {

    private FiltrosActivity tela;

    private ListView abrirLista() {
        tela = abrir(FiltrosActivity.class);
        // Advances time before the rows are read through getChildAt.
        avancar(100);
        return tela.findViewById(R.id.listFiltros);
    }

    private boolean marcado(ListView lista, int i) {
        // Index i is a visible child, which matches the item position while all three rows are on
        // screen.
        return ((CheckBox) lista.getChildAt(i).findViewById(R.id.checkFiltro)).isChecked();
    }

    /** As after a restart of the app: the choices come back from storage. */
    private void esquecerInstancia() throws Exception {
        // Clearing the static instance field through reflection forces the next load to come from
        // storage.
        Field f = FiltrosSolicitacaoSetupObj.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void filtrosEscolhidosFicamGuardados() throws Exception {
        boolean[] pronto = {false};
        RefreshDataUtil.refreshConfigData(app, false, (erro, obj) -> pronto[0] = true);
        esperar("configuração", () -> pronto[0]);
        ListView lista = abrirLista();
        // The three filters come from the configuration loaded above.
        assertEquals(3, lista.getChildCount());
        assertEquals("Motorista mulher", ((TextView) lista.getChildAt(0).findViewById(R.id.txtFiltroLabel)).getText().toString());
        // Clicking a row toggles its checkbox: rows 0 and 2 on, row 1 left off.
        lista.getChildAt(0).performClick();
        lista.getChildAt(2).performClick();
        assertTrue(marcado(lista, 0) && !marcado(lista, 1) && marcado(lista, 2));
        clicar(tela, R.id.btnSalvarFiltros);
        assertTrue(tela.isFinishing());

        esquecerInstancia();
        lista = abrirLista();
        assertTrue(marcado(lista, 0) && !marcado(lista, 1) && marcado(lista, 2));
        // a change left without saving is not kept
        lista.getChildAt(1).performClick();
        clicar(tela, R.id.btnBackHeader);
        FiltrosSolicitacaoSetupObj filtros = FiltrosSolicitacaoSetupObj.carregar(app,
                ClienteSetupObj.carregar(app).getFiltros_solicitacao());
        // The saved values hold; transporta_animais stays FALSE although its row was ticked before
        // leaving through the header's back button.
        assertEquals(Boolean.TRUE, filtros.getValue("motorista_mulher"));
        assertEquals(Boolean.FALSE, filtros.getValue("transporta_animais"));
        assertEquals(Boolean.TRUE, filtros.getValue("transporta_cadeirante"));
    }

    @Test
    public void semFiltrosMostraSoOAviso() {
        // No configuration is loaded here, so there are no filters to list.
        abrirLista();
        assertEquals(View.VISIBLE, tela.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.GONE, tela.findViewById(R.id.listFiltros).getVisibility());
        assertEquals(View.GONE, tela.findViewById(R.id.btnSalvarFiltros).getVisibility());
    }
}
