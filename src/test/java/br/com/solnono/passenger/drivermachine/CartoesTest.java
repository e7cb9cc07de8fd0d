/*
 * Exercises the passenger's card screens. Cards are registered directly on the server, then
 * MeusCartoesActivity lists them from the ClienteCartoesObj store and changes the main card or
 * removes one through confirmation dialogs. In selection mode it returns a chosen active card, and
 * a card added through CartaoActivity appears once the list resumes. Rows are the children of
 * layCartoes in the store's array order, which cartao(i) reads.
 */
package br.com.solnono.passenger.drivermachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import br.com.solnono.passenger.drivermachine.obj.shared.ClienteCartoesObj;
import br.com.solnono.passenger.drivermachine.obj.shared.ClienteCartoesObj.CartaoObj;
import br.com.solnono.passenger.drivermachine.obj.shared.FormaPagamentoSetupObj;
import br.com.solnono.passenger.drivermachine.passageiro.CartaoActivity;
import br.com.solnono.passenger.drivermachine.passageiro.MeusCartoesActivity;

/** The passenger's cards. */
public class CartoesTest extends TestBase {

    private static final String VISA = "4111111111111111", MASTER = "5555555555554444";

    private void cadastrarNoServidor(String clienteId, String numero, String nome) {
        // Uses a fixed expiry and verification code; fails at once, with the raw reply as message,
        // when the reply lacks the success flag.
        String r = post("cartao/cadastrar20", "cliente_id", clienteId, "numero_cartao", numero, "nome_portador", nome,
                "mes_expiracao", "12", "ano_expiracao", "2099", "codigo_verificacao", "123");
        assertTrue(r, r.contains("\"success\":true"));
    }

    private ViewGroup linhas(Activity tela) {
        return tela.findViewById(R.id.layCartoes);
    }

    private String texto(View linha, int id) {
        return ((TextView) linha.findViewById(id)).getText().toString();
    }

    private CartaoObj cartao(int i) {
        // Reads from the shared store whose order the list rows mirror; an index past the end
        // throws.
        return ClienteCartoesObj.getInstance(app).getCartoes()[i];
    }

    @Test
    public void listaDefinePrincipalERemoveCartao() {
        String email = novoPassageiro();
        String id = logar(email).getClienteID();
        cadastrarNoServidor(id, VISA, "ANA SOUZA");
        cadastrarNoServidor(id, MASTER, "ANA S");
        // Logs in again after both cards exist on the server, before opening the list that must
        // show two rows.
        logar(email);
        MeusCartoesActivity tela = abrir(MeusCartoesActivity.class);
        assertEquals(2, linhas(tela).getChildCount());
        View visa = linhas(tela).getChildAt(0);
        // Rows show the brand and the last four digits behind masks; the main card's second line
        // puts the main-card label before the holder's name.
        assertEquals("Visa **** **** **** 1111", texto(visa, R.id.txtBandeiraCartao));
        assertEquals(app.getString(R.string.cartao_principal) + " / ANA SOUZA", texto(visa, R.id.txtCartaoPrincipal));
        assertEquals("ANA S", texto(linhas(tela).getChildAt(1), R.id.txtCartaoPrincipal));

        linhas(tela).getChildAt(1).performClick();
        assertEquals(app.getString(R.string.definirCartaoPrincipalMessage), mensagemDoDialogo());
        clicarNoDialogo(R.id.btnOK);
        // The change of main card is asynchronous, so the test waits for the store to flag the
        // second card before checking the first lost it.
        esperar("novo principal", () -> cartao(1).isPrincipal());
        assertFalse(cartao(0).isPrincipal());
        assertEquals(app.getString(R.string.cartao_principal) + " / ANA S",
                texto(linhas(tela).getChildAt(1), R.id.txtCartaoPrincipal));

        // removing the main card: the server names the other one main
        linhas(tela).getChildAt(1).findViewById(R.id.layLixeiraCartao).performClick();
        assertEquals(app.getString(R.string.removerCartaoMessage), mensagemDoDialogo());
        clicarNoDialogo(R.id.btnOK);
        // Waits for the store to hold one card; the one left is the card ending 1111.
        esperar("cartão removido", () -> ClienteCartoesObj.getInstance(app).getCartoes().length == 1);
        assertEquals(app.getString(R.string.removerCartaoOk), mensagemDoDialogo());
        assertEquals("1111", cartao(0).getUltimos_digitos());
        assertTrue(cartao(0).isPrincipal());
        assertEquals(1, linhas(tela).getChildCount());
        assertTrue(texto(linhas(tela).getChildAt(0), R.id.txtCartaoPrincipal).startsWith(app.getString(R.string.cartao_principal)));
    }

    @Test
    public void escolhaParaPagamentoEPendenteSoAvisa() {
        CartaoObj ativo = new CartaoObj(), pendente = new CartaoObj();
        ativo.setId("7");
        ativo.setStatus("A");
        pendente.setId("8");
        pendente.setStatus("P");
        // Pending is stored first and active second, so row 0 is pending and row 1 is active; in
        // selection mode the trash icon is GONE.
        ClienteCartoesObj.getInstance(app).setCartoes(app, new CartaoObj[]{pendente, ativo});
        Intent i = new Intent(app, MeusCartoesActivity.class).putExtra(MeusCartoesActivity.EXTRA_SELECIONAR_CARTAO, true);
        MeusCartoesActivity tela = abrir(MeusCartoesActivity.class, i);
        assertEquals(View.GONE, linhas(tela).getChildAt(1).findViewById(R.id.layLixeiraCartao).getVisibility());

        linhas(tela).getChildAt(0).performClick();
        assertEquals(app.getString(R.string.clickCartaoPendente), mensagemDoDialogo());
        // A pending card only shows a warning and leaves the screen open, while the active one
        // finishes it with RESULT_OK and becomes the saved payment card.
        assertFalse(tela.isFinishing());

        linhas(tela).getChildAt(1).performClick();
        assertTrue(tela.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(tela).getResultCode());
        assertEquals("7", FormaPagamentoSetupObj.carregar(app).getCartaoObj().getId());
    }

    @Test
    public void cartaoNovoApareceNaListaAoVoltar() {
        logar(novoPassageiro());
        ActivityController<MeusCartoesActivity> lista = Robolectric.buildActivity(MeusCartoesActivity.class,
                new Intent(app, MeusCartoesActivity.class)).setup();
        assertEquals(View.VISIBLE, lista.get().findViewById(R.id.txtMensagem).getVisibility());
        clicar(lista.get(), R.id.btnAdicionarCartao);
        lista.pause().stop();
        CartaoActivity tela = (CartaoActivity) abrirProxima();

        clicar(tela, R.id.btnSalvarCartao);
        // Saving checks the number first and then the expiry, each failure being a dialog that
        // must be dismissed before the next try.
        assertEquals(app.getString(R.string.cartao_numero_obrigatorio), mensagemDoDialogo());
        clicarNoDialogo(R.id.btnOK);
        ((EditText) tela.findViewById(R.id.edtNumeroCartao)).setText(VISA);
        ((EditText) tela.findViewById(R.id.edtNomePortador)).setText("JOAO SILVA");
        clicar(tela, R.id.btnSalvarCartao);
        assertEquals(app.getString(R.string.cartao_validade_obrigatoria), mensagemDoDialogo());
        clicarNoDialogo(R.id.btnOK);
        clicar(tela, R.id.txtValidadeCartao);
        clicarNoDialogo(R.id.dateSliderOkButton);
        ((EditText) tela.findViewById(R.id.edtCvv)).setText("123");
        clicar(tela, R.id.btnSalvarCartao);
        esperar("cadastro do cartão", tela::isFinishing);

        // Restarting and resuming the list shows the new card as its only row and hides the empty
        // message.
        lista.restart().resume();
        assertEquals(View.GONE, lista.get().findViewById(R.id.txtMensagem).getVisibility());
        assertEquals(1, linhas(lista.get()).getChildCount());
        assertEquals("Visa **** **** **** 1111", texto(linhas(lista.get()).getChildAt(0), R.id.txtBandeiraCartao));
    }
}
