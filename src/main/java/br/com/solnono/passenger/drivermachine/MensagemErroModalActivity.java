package br.com.solnono.passenger.drivermachine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.solnono.passenger.drivermachine.util.StyleUtil;
import br.com.solnono.passenger.drivermachine.util.Util;

/**
 * Full-screen error modal: a title, a subtitle, a message and a close button. It returns nothing.
 */
public class MensagemErroModalActivity extends BaseFragmentActivity {

    private static final String TITULO = "TITULO";
    private static final String SUBTITULO = "SUBTITULO";
    private static final String MENSAGEM = "MENSAGEM";
    private static final String USAR_ANIMACAO_SLIDE_UP = "USAR_ANIMACAO_SLIDE_UP";
    private static final String USAR_ANIMACAO_SLIDE_LEFT = "USAR_ANIMACAO_SLIDE_LEFT";

    private boolean usarAnimacaoSlideUp;
    private boolean usarAnimacaoSlideLeft;

    /**
     * Opens the modal. The two flags pick how it comes in and goes out, matching the screen the
     * error stands for (the same pairs TermosUsoPrivacidadeActivity uses):
     *
     * @param ctx                   the calling screen
     * @param titulo                string id of the title (the subject, e.g. the terms of use)
     * @param subtitulo             string id of the subtitle (e.g. "something went wrong")
     * @param mensagem              string id of the message
     * @param usarAnimacaoSlideUp   true when the modal opens over a screen that came up from the
     *                              bottom (the terms in accept mode, whose accept failed): it slides
     *                              up and leaves sliding down
     * @param usarAnimacaoSlideLeft true when the modal opens in place of a screen that would have
     *                              slid in from the side (the read-only terms that could not be
     *                              loaded): it slides in from the right and leaves to the right.
     *                              With neither flag it fades in and out.
     */
    public static void irParaTela(Activity ctx, int titulo, int subtitulo, int mensagem, boolean usarAnimacaoSlideUp, boolean usarAnimacaoSlideLeft) {
        Intent intent = new Intent(ctx, MensagemErroModalActivity.class);
        intent.putExtra(TITULO, titulo);
        intent.putExtra(SUBTITULO, subtitulo);
        intent.putExtra(MENSAGEM, mensagem);
        intent.putExtra(USAR_ANIMACAO_SLIDE_UP, usarAnimacaoSlideUp);
        intent.putExtra(USAR_ANIMACAO_SLIDE_LEFT, usarAnimacaoSlideLeft);
        ctx.startActivity(intent);

        if (usarAnimacaoSlideUp) {
            ctx.overridePendingTransition(R.anim.anim_slide_up, R.anim.anim_no_slide);
        } else if (usarAnimacaoSlideLeft) {
            ctx.overridePendingTransition(R.anim.anim_slide_left, R.anim.anim_slide_exit_left);
        } else {
            ctx.overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mensagem_erro_modal);
        inicializarView();
    }

    private void inicializarView() {
        Intent intent = getIntent();
        usarAnimacaoSlideUp = intent.getBooleanExtra(USAR_ANIMACAO_SLIDE_UP, false);
        usarAnimacaoSlideLeft = intent.getBooleanExtra(USAR_ANIMACAO_SLIDE_LEFT, false);

        TextView txtTitulo = (TextView) findViewById(R.id.txtTituloModalErro);
        TextView txtSubtitulo = (TextView) findViewById(R.id.txtSubtituloModalErro);
        TextView txtMensagem = (TextView) findViewById(R.id.txtMensagemModalErro);

        preencherTexto(txtTitulo, intent.getIntExtra(TITULO, 0));
        preencherTexto(txtSubtitulo, intent.getIntExtra(SUBTITULO, 0));
        preencherTexto(txtMensagem, intent.getIntExtra(MENSAGEM, 0));

        txtTitulo.setTypeface(Util.getCustomFontNextCondensedHeavy(this));
        txtSubtitulo.setTypeface(Util.getCustomFontNextHeavy(this));
        txtMensagem.setTypeface(Util.getCustomFontMedium(this));

        Button btnFechar = (Button) findViewById(R.id.btnFecharModalErro);
        StyleUtil.drawThemeColoredButton(this, btnFechar);
        btnFechar.setTypeface(Util.getCustomFontBold(this));
        btnFechar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                voltar();
            }
        });
    }

    /**
     * A text id of 0 hides its view.
     */
    private void preencherTexto(TextView txt, int resId) {
        if (resId != 0) {
            txt.setText(resId);
        } else {
            txt.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        voltar();
    }

    private void voltar() {
        finish();
        if (usarAnimacaoSlideUp) {
            overridePendingTransition(R.anim.anim_no_slide, R.anim.anim_slide_down);
        } else if (usarAnimacaoSlideLeft) {
            overridePendingTransition(R.anim.anim_slide_right, R.anim.anim_slide_exit_right);
        } else {
            overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
        }
    }
}
