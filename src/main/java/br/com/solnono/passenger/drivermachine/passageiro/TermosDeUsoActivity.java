/*
 * Shows the terms-of-use version of the shared terms screen, filling the widgets that the base
 * class binds in its own onCreate, so super.onCreate must run first. It builds the "read the
 * privacy policy" line with the policy title underlined and blue, renders the terms HTML, and adds
 * one row per topic, each with an icon downloaded in the background. Its content comes from the
 * JSON that the base class copied out of the shared ObterTermoAtualJson instance. Once that JSON
 * has been read here, the shared instance is cleared. Tapping the link line opens the privacy
 * policy screen in read-only mode.
 */
package br.com.solnono.passenger.drivermachine.passageiro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.solnono.passenger.drivermachine.R;
import br.com.solnono.passenger.drivermachine.obj.json.ObterTermoAtualObj;
import br.com.solnono.passenger.drivermachine.passageiro.tasks.DownloadImageTask.DownloadSVGImageTask;
import br.com.solnono.passenger.drivermachine.passageiro.tasks.DownloadImageTask.DownloadSVGImageTaskParams;
import br.com.solnono.passenger.drivermachine.util.StyleUtil;
import br.com.solnono.passenger.drivermachine.util.Util;

public class TermosDeUsoActivity extends TermosUsoPrivacidadeActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        inicializarView();

    }

    private void inicializarView() {
        layModalTitle.setText(R.string.termos_de_uso_titulo);

        layItemList.removeAllViews();

        //links

        String ler_politica_privacidade_texto = getResources().getString(R.string.termos_ler_politica_privacidade);
        String politica_privacidade_titulo = getResources().getString(R.string.termos_politica_privacidade_titulo);

        // The span covers only the title inside the longer sentence; for example, a title of
        // length 20 found at index 10 gives the range 10 to 30.
        int posStartLinks = ler_politica_privacidade_texto.indexOf(politica_privacidade_titulo);
        int posEndLinks = posStartLinks + politica_privacidade_titulo.length();

        Spannable ss = new SpannableString(ler_politica_privacidade_texto);
        ss.setSpan(new UnderlineSpan(), posStartLinks, posEndLinks, 0);
        ss.setSpan(new ForegroundColorSpan(Color.BLUE), posStartLinks, posEndLinks, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtImportanteLerPoliticaPrivacidade.setText(ss, TextView.BufferType.SPANNABLE);

        // These stay null when no JSON reached this screen, which leaves the terms text empty and
        // hides the topic list.
        ObterTermoAtualObj.ObterTermoAtualJson.TopicosTermoDeUso[] topicos = null;
        String termos_uso = null;
        String politica_privacidade = null;
        if (obterTermoAtualJson != null) {
            termos_uso = obterTermoAtualJson.getTermos_uso();
            politica_privacidade = obterTermoAtualJson.getPolitica_privacidade();
            topicos = obterTermoAtualJson.getTopicos();
            // Only the shared static instance is cleared; the inherited obterTermoAtualJson field
            // still holds the data, so onSaveInstanceState can still save it.
            ObterTermoAtualObj.ObterTermoAtualJson.setInstance(null);
        }

        if (termos_uso != null) {
            txtTermosDeUso.setText(Util.getSpannedStringFromHtml(termos_uso));
        } else {
            txtTermosDeUso.setText("");
        }

        // A final copy is needed because the lambda below cannot capture politica_privacidade,
        // which is reassigned above.
        final String _politica_privacidade = politica_privacidade;
        txtImportanteLerPoliticaPrivacidade.setOnClickListener(v -> {
            Intent intent = new Intent(this, PoliticaPrivacidadeActivity.class);
            if (_politica_privacidade != null) {
                intent.putExtra(PoliticaPrivacidadeActivity.POLITICA_PRIVACIDADE_TEXTO, _politica_privacidade);
            }
            // The policy screen opens as read-only from here, so it acts as a viewer and not a
            // second acceptance step.
            intent.putExtra(MODO_APENAS_LEITURA, true);
            startActivity(intent);
            overridePendingTransition(R.anim.anim_slide_left, R.anim.anim_slide_exit_left);
        });
        txtImportanteLerPoliticaPrivacidade.setVisibility(View.VISIBLE);


        preencherItemList(topicos);


    }

    @SuppressLint("InflateParams")
    private void preencherItemList(ObterTermoAtualObj.ObterTermoAtualJson.TopicosTermoDeUso[] listaItem) {
        // A null or empty topic array hides the whole list container instead of leaving an empty
        // block.
        if (listaItem == null || listaItem.length < 1) {
            layItemList.setVisibility(View.GONE);
            return;
        }

        LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Converts 24dp to pixels, rounded up; at a density of 1.5 this gives 36 px, used for both
        // icon width and height.
        int imageSize = (int) Math.ceil(StyleUtil.convertDpToPx(this, 24));

        for (int i = 0; i < listaItem.length; i++) {
            final View v = vi.inflate(R.layout.descricao_termo_de_uso_row, null);
            final ImageView imgItem = v.findViewById(R.id.imgItem);
            final TextView txtItemTitulo = v.findViewById(R.id.txtItemTitulo);
            final TextView txtItemDescricao = v.findViewById(R.id.txtItemDescricao);

            txtItemTitulo.setText(listaItem[i].getTitulo());
            txtItemDescricao.setText(listaItem[i].getResumo());

            // Each row is added before its icon loads, so titles and summaries appear at once and
            // the icon fills in later.
            layItemList.addView(v);

            // A separate task starts for each topic and renders the SVG at the computed size,
            // tinted with a fixed grey.
            new DownloadSVGImageTask(this, imgItem)
                    .execute(new DownloadSVGImageTaskParams(listaItem[i].getIconeUrl(), imageSize, imageSize, Color.parseColor("#8D9295")));

        }


    }
}
