/*
 * Opens the in-app review modal once per button, presses that button, and checks that the activity
 * finishes with RESULT_OK and the matching action enum in its result intent. A last fresh modal is
 * dismissed with Back instead, which must set the back flag and carry no action.
 */
package br.com.solnono.passenger.drivermachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;

import br.com.solnono.passenger.drivermachine.servico.RegistrarAcaoAppReviewService.ACOES;

/** The in-app review invitation hands back the chosen action, or that Back was pressed. */
public class AvaliacaoTest extends TestBase {

    @Test
    public void conviteDevolveAAcaoDeCadaBotaoOuOVoltar() {
        int[] botoes = {R.id.btnReviewModalColorido, R.id.btnReviewModalTransparente, R.id.txtReviewModalSublinhado};
        ACOES[] acoes = {ACOES.AVALIAR, ACOES.PERGUNTAR_DEPOIS, ACOES.NAO_OBRIGADO};
        // botoes and acoes are paired by index, so both arrays must keep the same length and
        // order; a fresh modal is opened on each pass because the previous one is already
        // finishing.
        for (int i = 0; i < botoes.length; i++) {
            InAppReviewModalActivity modal = abrir(InAppReviewModalActivity.class);
            clicar(modal, botoes[i]);
            assertTrue(modal.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(modal).getResultCode());
            assertEquals(acoes[i], shadowOf(modal).getResultIntent().getSerializableExtra(InAppReviewModalActivity.IN_APP_ACAO_CLICADA));
        }
        InAppReviewModalActivity modal = abrir(InAppReviewModalActivity.class);
        modal.onBackPressed();
        assertTrue(modal.isFinishing());
        Intent resultado = shadowOf(modal).getResultIntent();
        assertTrue(resultado.getBooleanExtra(InAppReviewModalActivity.PRESSIONOU_VOLTAR_IN_APP, false));
        assertFalse(resultado.hasExtra(InAppReviewModalActivity.IN_APP_ACAO_CLICADA));
    }
}
