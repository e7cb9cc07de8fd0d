/*
 * Shows a full-screen modal built from the PassosModalObj extra: a title, one numbered row per
 * step, a positive button and an optional negative button. A button press returns RESULT_OK with
 * one boolean extra named after that button. Back returns RESULT_CANCELED with no data. Both paths
 * close through fechar with the same fade.
 */
package br.com.solnono.passenger.drivermachine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.solnono.passenger.drivermachine.obj.PassosModalObj;
import br.com.solnono.passenger.drivermachine.util.StyleUtil;
import br.com.solnono.passenger.drivermachine.util.Util;

/**
 * Full-screen modal with a title, numbered steps and two actions. It is fed by the PassosModalObj
 * extra DADOS_ALIMENTAR_TELA and answers with a data Intent carrying PRESSIONOU_ACAO_POSITIVA or
 * PRESSIONOU_ACAO_NEGATIVA set to true. Back closes it with no data.
 */
public class PassosFullScreenModalActivity extends BaseFragmentActivity {

    /**
     * Key of the PassosModalObj extra. The caller must set it, since inicializarView reads dados
     * without a null check.
     */
    public static final String DADOS_ALIMENTAR_TELA = "DADOS_ALIMENTAR_TELA";
    /**
     * Only the pressed button's key is put in the result. A caller reading the other key with
     * getBooleanExtra(key, false) therefore gets false.
     */
    public static final String PRESSIONOU_ACAO_POSITIVA = "PRESSIONOU_ACAO_POSITIVA";
    public static final String PRESSIONOU_ACAO_NEGATIVA = "PRESSIONOU_ACAO_NEGATIVA";

    private PassosModalObj dados;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passos_full_screen_modal);
        // Read before inicializarView, which takes every text and step from it.
        dados = (PassosModalObj) getIntent().getSerializableExtra(DADOS_ALIMENTAR_TELA);
        inicializarView();
    }

    private void inicializarView() {
        TextView txtTitulo = (TextView) findViewById(R.id.txtTituloPassos);
        txtTitulo.setText(dados.getTitulo());
        txtTitulo.setTypeface(Util.getCustomFontNextCondensedHeavy(this));

        preencherPassos();

        Button btnAcaoPositiva = (Button) findViewById(R.id.btnAcaoPositiva);
        StyleUtil.drawThemeColoredButton(this, btnAcaoPositiva);
        btnAcaoPositiva.setText(dados.getAcaoPositivaTitulo());
        btnAcaoPositiva.setTypeface(Util.getCustomFontBold(this));
        btnAcaoPositiva.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                responder(PRESSIONOU_ACAO_POSITIVA);
            }
        });

        Button btnAcaoNegativa = (Button) findViewById(R.id.btnAcaoNegativa);
        btnAcaoNegativa.setText(dados.getAcaoNegativaTitulo());
        btnAcaoNegativa.setTypeface(Util.getCustomFontMedium(this));
        btnAcaoNegativa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                responder(PRESSIONOU_ACAO_NEGATIVA);
            }
        });
        // A modal without a negative action shows only the positive button.
        btnAcaoNegativa.setVisibility(Util.ehVazio(dados.getAcaoNegativaTitulo()) ? View.GONE : View.VISIBLE);
    }

    /**
     * One row per step, numbered from 1 in the order they were added.
     */
    private void preencherPassos() {
        LinearLayout layPassos = (LinearLayout) findViewById(R.id.layPassos);
        // Clearing first keeps the rows from doubling if the steps are filled again.
        layPassos.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);

        int numero = 1;
        for (PassosModalObj.Passo passo : dados.getPassos()) {
            // Inflated with the container as parent but not attached, so the row takes that
            // container's layout params and is added only once, below.
            View row = inflater.inflate(R.layout.passos_full_screen_modal_row, layPassos, false);

            TextView txtNumero = (TextView) row.findViewById(R.id.txtNumeroPasso);
            // The counter goes up after it is used, so three steps read "1.", "2." and "3.".
            txtNumero.setText(numero++ + ".");
            txtNumero.setTypeface(Util.getCustomFontNextHeavy(this));

            TextView txtTituloPasso = (TextView) row.findViewById(R.id.txtTituloPasso);
            txtTituloPasso.setText(passo.getTitulo());
            txtTituloPasso.setTypeface(Util.getCustomFontMedium(this));

            TextView txtDetalhe = (TextView) row.findViewById(R.id.txtDetalhePasso);
            // A step with a null or empty detail keeps its detail view as the row layout sets it.
            if (!Util.ehVazio(passo.getDetalhe())) {
                txtDetalhe.setText(passo.getDetalhe());
                txtDetalhe.setTypeface(Util.getCustomFontMedium(this));
                txtDetalhe.setVisibility(View.VISIBLE);
            }

            layPassos.addView(row);
        }
    }

    private void responder(String acao) {
        Intent data = new Intent();
        // For example, the negative button returns PRESSIONOU_ACAO_NEGATIVA=true and no positive
        // key.
        data.putExtra(acao, true);
        setResult(Activity.RESULT_OK, data);
        fechar();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so finishing and the animation come only from fechar.
        setResult(Activity.RESULT_CANCELED);
        fechar();
    }

    /**
     * Mirrors the opening (fade in over a still screen).
     */
    private void fechar() {
        finish();
        overridePendingTransition(R.anim.anim_no_slide, R.anim.anim_fade_out);
    }
}
