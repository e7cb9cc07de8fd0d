package br.com.solnono.passenger.drivermachine.passageiro;

import android.os.Bundle;
import android.view.View;

import br.com.solnono.passenger.drivermachine.R;
import br.com.solnono.passenger.drivermachine.obj.json.ObterTermoAtualObj;
import br.com.solnono.passenger.drivermachine.util.Util;

/**
 * Privacy policy, on the terms layout. The text comes from the extra POLITICA_PRIVACIDADE_TEXTO
 * (opened read-only from the terms of use) or from the shared terms instance (opened by
 * abrirTelaDeTermosOuPolitica when there are no terms of use to accept).
 */
public class PoliticaPrivacidadeActivity extends TermosUsoPrivacidadeActivity {

    public static final String POLITICA_PRIVACIDADE_TEXTO = "POLITICA_PRIVACIDADE_TEXTO";

    @Override
    protected void onCreate(Bundle bundle) {
        // The parent sets the layout, binds the views and copies the shared terms instance first.
        super.onCreate(bundle);
        inicializarView();
    }

    private void inicializarView() {
        layModalTitle.setText(R.string.termos_politica_privacidade_titulo);

        String politica_privacidade = getIntent().getStringExtra(POLITICA_PRIVACIDADE_TEXTO);
        if (politica_privacidade == null && obterTermoAtualJson != null) {
            politica_privacidade = obterTermoAtualJson.getPolitica_privacidade();
        }
        if (obterTermoAtualJson != null) {
            // Cleared like the terms screen does, so a later screen never picks up this policy.
            ObterTermoAtualObj.ObterTermoAtualJson.setInstance(null);
        }

        if (politica_privacidade != null) {
            txtTermosDeUso.setText(Util.getSpannedStringFromHtml(politica_privacidade));
        } else {
            txtTermosDeUso.setText("");
        }

        // No topics and no link to itself on the policy screen.
        layItemList.setVisibility(View.GONE);
        txtImportanteLerPoliticaPrivacidade.setVisibility(View.GONE);
    }
}
