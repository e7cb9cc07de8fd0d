package br.com.solnono.passenger.drivermachine;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.solnono.passenger.drivermachine.servico.RegistrarAcaoAppReviewService;

/**
 * Review invitation modal. The result intent carries IN_APP_ACAO_CLICADA with the chosen action,
 * or PRESSIONOU_VOLTAR_IN_APP when the user pressed Back.
 */
public class InAppReviewModalActivity extends ReviewModalFullScreenActivity {

    public static String IN_APP_ACAO_CLICADA = "IN_APP_ACAO_CLICADA";
    public static String PRESSIONOU_VOLTAR_IN_APP = "PRESSIONOU_VOLTAR_IN_APP";

    private static final int OFFSET_CONTEUDO_CENTRAL = 60;

    //views
    private ImageView imgInAppReviewIcon;
    private TextView txtInAppModalConvite;
    private TextView txtInAppModalDescricao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inicializarView();
    }

    /**
     * Back passes false, whereas the three buttons pass true so that they always finish the
     * screen.
     */
    @Override
    void voltar() {
        Intent finishIntent = new Intent();
        finishIntent.putExtra(PRESSIONOU_VOLTAR_IN_APP, true);
        voltar(finishIntent, false);
    }

    private void inicializarView() {

        //define o título
        super.setModalTitulo(getResources().getString(R.string.avaliacao));

        //define as ações possíveis do usuário
        super.setBotaoColoridoTitulo(getResources().getString(R.string.quero_ajudar));
        super.setBotaoTransparenteTitulo(getResources().getString(R.string.pergunte_depois));
        super.setBotaoAcaoSublinhadoTitulo(getResources().getString(R.string.nao_obrigado));

        super.setBotaosAcoes(new ReviewModalFullScreenAcoes() {
            @Override
            public void pressionouBotaoAcaoColorido() {
                Intent finishIntent = new Intent();
                finishIntent.putExtra(IN_APP_ACAO_CLICADA, RegistrarAcaoAppReviewService.ACOES.AVALIAR);
                voltar(finishIntent, true); //o aperto do botão deve sempre finalizar a activity
            }

            @Override
            public void pressionouBotaoAcaoTransparente() {
                Intent finishIntent = new Intent();
                finishIntent.putExtra(IN_APP_ACAO_CLICADA, RegistrarAcaoAppReviewService.ACOES.PERGUNTAR_DEPOIS);
                voltar(finishIntent, true); //o aperto do botão deve sempre finalizar a activity
            }

            @Override
            public void pressionouBotaoAcaoSublinhado() {
                Intent finishIntent = new Intent();
                finishIntent.putExtra(IN_APP_ACAO_CLICADA, RegistrarAcaoAppReviewService.ACOES.NAO_OBRIGADO);
                voltar(finishIntent, true); //o aperto do botão deve sempre finalizar a activity
            }
        });

        //seta o layout central customizado. Neste caso, texto mais instruções
        View layoutCentral = View.inflate(this, R.layout.content_center_in_app_review_modal, null);

        // layReviewModalMiddleContent belongs to the superclass and must already exist after
        // super.onCreate.
        layReviewModalMiddleContent.addView(layoutCentral);

        // Looked up only after addView, since these views live in the layout inflated just above.
        imgInAppReviewIcon = (ImageView) findViewById(R.id.imgInAppReviewIcon);
        txtInAppModalConvite = (TextView) findViewById(R.id.txtInAppModalConvite);
        txtInAppModalDescricao = (TextView) findViewById(R.id.txtInAppModalDescricao);

        //faz o cálculo da altura da imagem com base na altura da modal e dos textos
        layReviewModalMiddleContent.post(new Runnable() {
            @Override
            public void run() {

                // Runs after the layout pass, so getHeight returns measured sizes instead of 0.
                DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

                //pega a altura da modal
                float modalSize = layReviewModalMiddleContent.getHeight();

                //converte em dp
                modalSize = (modalSize / displayMetrics.density);

                //pega a altura dos textos
                float textSize = txtInAppModalConvite.getHeight();

                //converte em dp
                textSize = (textSize / displayMetrics.density);

                //calcula o tamanho máximo possível
                float imgIconHeightMax = modalSize - textSize - (txtInAppModalDescricao.getHeight() / displayMetrics.density);

                ///reduz com um off set do tamanho da imagem para dar um espaçamento
                imgIconHeightMax -= OFFSET_CONTEUDO_CENTRAL;

                //aplicao a altura máxima na imagem
                ViewGroup.LayoutParams params = imgInAppReviewIcon.getLayoutParams();

                // Worked example with a 300 dp modal, a 60 dp invitation text, an 80 dp
                // description and the 60 dp offset: 300 − 60 − 80 − 60 = 100 dp, which is 200 px
                // at density 2.0. The cast drops the fraction.
                params.height = (int) (imgIconHeightMax * displayMetrics.density);
                // The image becomes visible only after its height has been set.
                imgInAppReviewIcon.setLayoutParams(params);

                //mostra a imagem para o usuário
                imgInAppReviewIcon.setVisibility(View.VISIBLE);
            }
        });
    }
}
