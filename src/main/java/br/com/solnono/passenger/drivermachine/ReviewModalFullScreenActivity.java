package br.com.solnono.passenger.drivermachine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.solnono.passenger.drivermachine.util.StyleUtil;
import br.com.solnono.passenger.drivermachine.util.Util;

/**
 * Base of the full-screen review modals: a title, a middle area the subclass fills
 * (layReviewModalMiddleContent), a coloured button, a transparent button and an underlined action.
 * The layout is set here in onCreate; the subclass sets the texts and the actions afterwards.
 */
public abstract class ReviewModalFullScreenActivity extends BaseFragmentActivity {

    protected LinearLayout layReviewModalMiddleContent;

    private TextView txtReviewModalTitulo;
    private Button btnReviewModalColorido;
    private Button btnReviewModalTransparente;
    private TextView txtReviewModalSublinhado;

    private ReviewModalFullScreenAcoes acoes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_modal_full_screen);
        inicializarView();
    }

    private void inicializarView() {
        layReviewModalMiddleContent = (LinearLayout) findViewById(R.id.layReviewModalMiddleContent);

        txtReviewModalTitulo = (TextView) findViewById(R.id.txtReviewModalTitulo);
        txtReviewModalTitulo.setTypeface(Util.getCustomFontNextCondensedHeavy(this));

        btnReviewModalColorido = (Button) findViewById(R.id.btnReviewModalColorido);
        StyleUtil.drawThemeColoredButton(this, btnReviewModalColorido);
        btnReviewModalColorido.setTypeface(Util.getCustomFontBold(this));
        btnReviewModalColorido.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (acoes != null) {
                    acoes.pressionouBotaoAcaoColorido();
                }
            }
        });

        btnReviewModalTransparente = (Button) findViewById(R.id.btnReviewModalTransparente);
        btnReviewModalTransparente.setTypeface(Util.getCustomFontMedium(this));
        btnReviewModalTransparente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (acoes != null) {
                    acoes.pressionouBotaoAcaoTransparente();
                }
            }
        });

        txtReviewModalSublinhado = (TextView) findViewById(R.id.txtReviewModalSublinhado);
        txtReviewModalSublinhado.setPaintFlags(txtReviewModalSublinhado.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txtReviewModalSublinhado.setTypeface(Util.getCustomFontMedium(this));
        txtReviewModalSublinhado.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (acoes != null) {
                    acoes.pressionouBotaoAcaoSublinhado();
                }
            }
        });
    }

    protected void setModalTitulo(String titulo) {
        txtReviewModalTitulo.setText(titulo);
    }

    protected void setBotaoColoridoTitulo(String titulo) {
        btnReviewModalColorido.setText(titulo);
    }

    protected void setBotaoTransparenteTitulo(String titulo) {
        btnReviewModalTransparente.setText(titulo);
    }

    protected void setBotaoAcaoSublinhadoTitulo(String titulo) {
        txtReviewModalSublinhado.setText(titulo);
    }

    protected void setBotaosAcoes(ReviewModalFullScreenAcoes acoes) {
        this.acoes = acoes;
    }

    /**
     * Closes the modal with RESULT_OK and the given data.
     *
     * @param finalizar true for the action buttons, whose press must always close the modal;
     *                  false for Back. No modal of this family keeps itself open on Back, so
     *                  both close it.
     */
    protected void voltar(Intent data, boolean finalizar) {
        setResult(Activity.RESULT_OK, data);
        finish();
        overridePendingTransition(R.anim.anim_no_slide, R.anim.anim_fade_out);
    }

    /**
     * Back hook; subclasses put their own answer in the result.
     */
    void voltar() {
        voltar(new Intent(), false);
    }

    @Override
    public void onBackPressed() {
        voltar();
    }
}
