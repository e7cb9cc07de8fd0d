/*
 * Base screen for accepting the terms of use or the privacy policy; TermosDeUsoActivity and
 * PoliticaPrivacidadeActivity are the concrete screens it opens. Callers use
 * abrirTelaDeTermosOuPolitica, which puts the JSON into the shared ObterTermoAtualJson instance
 * and then launches an activity with the read-only, locked-back and registration flags as extras.
 * onCreate restores that instance from saved state before inicializarView copies it into a field,
 * so this order must hold. The accept button is enabled only while the checkbox is checked. During
 * registration, a click forwards the ids to the personal-data screen; otherwise it sends the
 * acceptance to the server and closes with RESULT_OK on success.
 */
package br.com.solnono.passenger.drivermachine.passageiro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import br.com.solnono.passenger.drivermachine.BaseFragmentActivity;
import br.com.solnono.passenger.drivermachine.MensagemErroModalActivity;
import br.com.solnono.passenger.drivermachine.R;
import br.com.solnono.passenger.drivermachine.obj.json.AceitarTermoObj;
import br.com.solnono.passenger.drivermachine.obj.json.ObterTermoAtualObj;
import br.com.solnono.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.solnono.passenger.drivermachine.servico.AceitarTermoService;
import br.com.solnono.passenger.drivermachine.util.Util;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class TermosUsoPrivacidadeActivity extends BaseFragmentActivity {

    public static final String MODO_APENAS_LEITURA = "MODO_APENAS_LEITURA";

    public static final String LOCK_BOTAO_VOLTAR = "LOCK_BOTAO_VOLTAR";

    public static final String ETAPA_CADASTRO = "ETAPA_CADASTRO";

    /**
     * Bundle key under which the terms JSON survives recreation; it stays private because only
     * this class saves and restores it.
     */
    private static final String TERMO_ATUAL = "TERMO_ATUAL";


    public LinearLayout layItemList;
    public TextView layModalTitle;
    public Button btnAceitar;
    public FloatingActionButton btnIrParaBottom;

    public TextView txtDescricao;
    public RelativeLayout layBoxAceiteTermos;
    public TextView txtAceitoTermos;

    public TextView txtTermosDeUso;

    public TextView txtImportanteLerPoliticaPrivacidade;
    public ScrollView scrollView;
    public RelativeLayout layTermosDeUsoContainer;
    public CheckBox checkBox;

    /**
     * Read from the intent; it hides the acceptance controls and also picks the exit animation in
     * voltar.
     */
    private boolean modoApenasLeitura;
    /**
     * When true, the back arrow is invisible and the hardware back key is consumed without closing
     * the screen.
     */
    private boolean lockVoltar;
    /**
     * Both ids stay null when no JSON was available; termos_uso_id being empty or not also picks
     * which error text is shown.
     */
    String termos_uso_id;
    private String politica_privacidade_id;

    public ClienteSetupObj clienteSetupObj;

    /**
     * Snapshot of the shared instance taken in inicializarView; subclasses read it, and it is what
     * gets saved for recreation.
     */
    public ObterTermoAtualObj.ObterTermoAtualJson obterTermoAtualJson;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A recreated screen (rotation, process restore) gets back the terms it was opened with.
        if (bundle != null) {
            ObterTermoAtualObj.ObterTermoAtualJson.setInstance((ObterTermoAtualObj.ObterTermoAtualJson) bundle.getSerializable(TERMO_ATUAL));
        }
        // The layout must be set before inicializarView, because every findViewById there depends
        // on it.
        setContentView(R.layout.activity_termos_uso_privacidade);
        inicializarView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The field is saved rather than the shared instance, because TermosDeUsoActivity clears
        // the shared instance after reading it.
        outState.putSerializable(TERMO_ATUAL, obterTermoAtualJson);
    }

    private void inicializarView() {
        Window w = getWindow();
        // Drawing the system bar background is required for setStatusBarColor below to have any
        // effect.
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // White status bar with dark icons, so they stay readable; dark icons need API 23.
            w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            w.setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        }


        // Supplies the bandeira and client ids sent with the acceptance request.
        clienteSetupObj = ClienteSetupObj.carregar(this);
        obterTermoAtualJson = ObterTermoAtualObj.ObterTermoAtualJson.getInstance();

        // Captured by the accept click lambda; it decides between moving on to registration and
        // calling the server.
        boolean _etapaCadastro = getIntent().getBooleanExtra(TermosUsoPrivacidadeActivity.ETAPA_CADASTRO, false);

        if (obterTermoAtualJson != null) {
            termos_uso_id = obterTermoAtualJson.getTermos_uso_id();
            politica_privacidade_id = obterTermoAtualJson.getPolitica_privacidade_id();
        }

        txtDescricao = findViewById(R.id.txtDescricao);
        layModalTitle = findViewById(R.id.layModalTitle);
        layBoxAceiteTermos = findViewById(R.id.layBoxAceiteTermos);
        txtAceitoTermos = findViewById(R.id.txtAceitoTermos);
        txtTermosDeUso = findViewById(R.id.txtTermosDeUso);
        txtImportanteLerPoliticaPrivacidade = findViewById(R.id.txtImportanteLerPoliticaPrivacidade);

        lockVoltar = getIntent().getBooleanExtra(LOCK_BOTAO_VOLTAR, false);

        ImageButton layVoltarModalBtn = findViewById(R.id.layVoltarModalBtn);
        layVoltarModalBtn.setOnClickListener(v -> {
            // The back arrow reports RESULT_CANCELED to a caller that used startActivityForResult,
            // then closes.
            setResult(Activity.RESULT_CANCELED);
            voltar();
        });
        // INVISIBLE rather than GONE keeps the arrow's space, so the header layout does not shift
        // when back is locked.
        layVoltarModalBtn.setVisibility(lockVoltar ? View.INVISIBLE : View.VISIBLE);


        btnAceitar = findViewById(R.id.btnAceitar);
        btnAceitar.setEnabled(false);
        btnAceitar.setOnClickListener(view -> {

            // In the registration flow nothing is sent yet; the ids travel to the personal-data
            // screen, and this screen stays on the stack.
            if (_etapaCadastro) {
                Intent intent = new Intent(this, DadosPessoaisActivity.class);
                intent.putExtra(DadosPessoaisActivity.USAR_ANIMACAO_SLIDE_LEFT, true);
                intent.putExtra(DadosPessoaisActivity.TERMOS_USO_ID, termos_uso_id);
                intent.putExtra(DadosPessoaisActivity.POLITICA_PRIVACIDADE_ID, politica_privacidade_id);
                // The Intent.EXTRA_INTENT key is reused here to carry the personal-data screen's
                // mode value.
                intent.putExtra(Intent.EXTRA_INTENT, DadosPessoaisActivity.MODO_CADASTRO);
                startActivity(intent);
                overridePendingTransition(R.anim.anim_slide_left, R.anim.anim_slide_exit_left);
            } else {
                AceitarTermoService service = new AceitarTermoService(this, (mensagemDoErro, resposta) -> {
                    // Success needs a non-null response whose isSuccess is true; a null response,
                    // as on an error, counts as failure.
                    boolean sucesso = resposta != null ? ((AceitarTermoObj) resposta).isSuccess() : false;
                    if (sucesso) {
                        setResult(Activity.RESULT_OK);
                        voltar();
                    } else {
                        // An error is blamed on the terms when a terms id is present; for example,
                        // an empty termos_uso_id shows the privacy-policy title and message.
                        boolean aceite_termos_de_uso = !Util.ehVazio(termos_uso_id);
                        MensagemErroModalActivity.irParaTela(this,
                                aceite_termos_de_uso ? R.string.termos_de_uso_titulo : R.string.termos_politica_privacidade_titulo,
                                R.string.algoDeuErrado,
                                aceite_termos_de_uso ? R.string.aceite_termos_indisponivel : R.string.aceite_politica_indisponivel,
                                true, false);
                    }

                });
                // The request carries both document ids, and either one may be null when the JSON
                // lacked it.
                AceitarTermoObj aceiteTermoParms = new AceitarTermoObj();
                aceiteTermoParms.setBandeira_id(clienteSetupObj.getBandeiraConfiguracaoId());
                aceiteTermoParms.setCliente_id(clienteSetupObj.getClienteID());
                aceiteTermoParms.setTermos_uso_id(termos_uso_id);
                aceiteTermoParms.setPolitica_privacidade_id(politica_privacidade_id);

                service.enviar(aceiteTermoParms);
            }
        });

        checkBox = findViewById(R.id.checkConcordarTermos);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The button follows the checkbox, so accepting is possible only while the box is
                // checked.
                btnAceitar.setEnabled(isChecked);
            }
        });
        checkBox.setChecked(false);


        txtAceitoTermos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the label text toggles the box, which also updates the button through
                // the listener above.
                checkBox.toggle();
            }
        });


        layItemList = findViewById(R.id.layItemList);
        scrollView = findViewById(R.id.layScroll);
        btnIrParaBottom = findViewById(R.id.btnIrParaBottom);
        layTermosDeUsoContainer = findViewById(R.id.layTermosDeUsoContainer);


        btnIrParaBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Jumps to the end of the scroll content.
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });


        // The button starts hidden, and only the scroll listener below shows it.
        btnIrParaBottom.hide();

        ViewTreeObserver vto = scrollView.getViewTreeObserver();

        // exibe o botão de ir ao fim apenas depois de passar da metade da lista de tópicos e antes do fim dos termos
        vto.addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Worked example: with a view height of 800 and scrollY 900, bottomAtual is 1700.
                // With a container bottom of 3000, 1300 px remain. With a list bottom of 1200 and
                // a height of 1000, the threshold is 700, so 900 > 700 shows the button.
                int scrollY = scrollView.getScrollY();

                int bottomAtual = scrollView.getHeight() + scrollY;
                int tamanhoTermosUso = layTermosDeUsoContainer.getBottom() - bottomAtual;

                double tamanhoTopicos = layItemList.getBottom();
                double tamanhoItemList = layItemList.getHeight();
                double tamanhoItemListMetade = 0.5 * tamanhoItemList;
                double tamanhoItemListMetadeMenosMetadeBotao = tamanhoTopicos - tamanhoItemListMetade;


                // Once the viewport passes the container bottom, tamanhoTermosUso turns negative
                // and the button hides; at scrollY 2300 in the example, 3000 - 3100 = -100.
                if (tamanhoTermosUso >= 0 && scrollY > tamanhoItemListMetadeMenosMetadeBotao) {
                    btnIrParaBottom.show();
                } else {
                    btnIrParaBottom.hide();
                }
            }
        });

        modoApenasLeitura = getIntent().getBooleanExtra(MODO_APENAS_LEITURA, false);
        if (modoApenasLeitura) {
            usarModoLeitura();
        }
    }

    public void usarModoLeitura() {
        // In read-only mode these views are hidden: the acceptance box, the accept button, the
        // description and the privacy link.
        final View[] ocultarCasoSejaModoLeitura = new View[]{
                layBoxAceiteTermos,
                btnAceitar,
                txtDescricao,
                txtImportanteLerPoliticaPrivacidade
        };
        for (View v : ocultarCasoSejaModoLeitura) {
            v.setVisibility(View.GONE);
        }
    }

    /**
     * Closes the screen with an exit animation that mirrors the one used to open it: a right slide
     * in read-only mode, otherwise a downward slide.
     */
    void voltar() {
        finish();
        if (isModoApenasLeitura()) {
            overridePendingTransition(R.anim.anim_slide_right, R.anim.anim_slide_exit_right);
        }
        else {
            overridePendingTransition(R.anim.anim_no_slide, R.anim.anim_slide_down);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event acts, so auto-repeat events are ignored; the event is consumed
        // even when back is locked, which keeps the screen open.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (!lockVoltar) {
                voltar();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    public boolean isModoApenasLeitura() {
        return modoApenasLeitura;
    }

    /**
     * Animations and request codes need an Activity; with any other Context the intent is started
     * plainly, and requestCode is ignored.
     */
    private static void irParaTelaDeTermosOuPolitica(Context context, boolean termos, boolean modoApenasLeitura, boolean lockVoltar, boolean etapaCadastro, Integer requestCode) {
        final Intent intent = new Intent(context, termos ? TermosDeUsoActivity.class : PoliticaPrivacidadeActivity.class);
        intent.putExtra(MODO_APENAS_LEITURA, modoApenasLeitura);
        intent.putExtra(LOCK_BOTAO_VOLTAR, lockVoltar);
        intent.putExtra(ETAPA_CADASTRO, etapaCadastro);

        if (context instanceof Activity) {
            Activity a = (Activity) context;
            if (requestCode != null) {
                a.startActivityForResult(intent, requestCode);
            } else {
                a.startActivity(intent);
            }

            if (modoApenasLeitura) {
                a.overridePendingTransition(R.anim.anim_slide_left, R.anim.anim_slide_exit_left);
            } else {
                a.overridePendingTransition(R.anim.anim_slide_up, R.anim.anim_no_slide);
            }

        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Same as the overload below, with a plain startActivity and no result code.
     */
    public static void abrirTelaDeTermosOuPolitica(Context context, ObterTermoAtualObj.ObterTermoAtualJson obterTermoAtualJson, boolean modoApenasLeitura, boolean lockVoltar, boolean etapaCadastro) {
        abrirTelaDeTermosOuPolitica(context, obterTermoAtualJson, modoApenasLeitura, lockVoltar, etapaCadastro, null);
    }

    public static void abrirTelaDeTermosOuPolitica(Context context, ObterTermoAtualObj.ObterTermoAtualJson obterTermoAtualJson, boolean modoApenasLeitura, boolean lockVoltar, boolean etapaCadastro, Integer startActivityForResultCode) {
        // The JSON travels through the shared instance rather than intent extras, and the target's
        // onCreate reads it from there; it must not be null, because its getters are called next.
        ObterTermoAtualObj.ObterTermoAtualJson.setInstance(obterTermoAtualJson);
        // Both a terms id and terms text are needed to show the terms screen; for example, an id
        // with empty text opens the privacy policy screen instead.
        boolean temTermos = !Util.ehVazio(obterTermoAtualJson.getTermos_uso_id())
                && !Util.ehVazio(obterTermoAtualJson.getTermos_uso());

        irParaTelaDeTermosOuPolitica(context, temTermos, modoApenasLeitura, lockVoltar, etapaCadastro, startActivityForResultCode);
    }
}
