/*
 * Shows the passenger's saved payment cards as one inflated row each, and lets the user choose a
 * card for payment, make a card the main one, or remove it. Each onResume reloads the FCM config
 * and the cards object, then rebuilds the list. The row's tag holds the card's position in lista,
 * and every click handler uses that position to find its card. Setting the main card and removing
 * a card each ask for confirmation first, then call a remote service. When the service succeeds,
 * the local cards object is updated and the rows are drawn again.
 */
package br.com.solnono.passenger.drivermachine.passageiro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import br.com.solnono.passenger.drivermachine.FooterControllerActivity;
import br.com.solnono.passenger.drivermachine.R;
import br.com.solnono.passenger.drivermachine.obj.json.DefinirCartaoPrincipalObj;
import br.com.solnono.passenger.drivermachine.obj.json.DesativarCartaoObj;
import br.com.solnono.passenger.drivermachine.obj.shared.ClienteCartoesObj;
import br.com.solnono.passenger.drivermachine.obj.shared.ClienteCartoesObj.CartaoObj;
import br.com.solnono.passenger.drivermachine.obj.shared.FcmConfigObj;
import br.com.solnono.passenger.drivermachine.obj.shared.FormaPagamentoSetupObj;
import br.com.solnono.passenger.drivermachine.servico.DefinirCartaoPrincipalService;
import br.com.solnono.passenger.drivermachine.servico.DesativarCartaoService;
import br.com.solnono.passenger.drivermachine.servico.core.ICallback;
import br.com.solnono.passenger.drivermachine.servico.core.ICallback2;
import br.com.solnono.passenger.drivermachine.util.CheckApp;
import br.com.solnono.passenger.drivermachine.util.StyleUtil;
import br.com.solnono.passenger.drivermachine.util.Util;

import java.io.Serializable;

public class MeusCartoesActivity extends FooterControllerActivity {

    /**
     * Intent extra read in onCreate. When it is true, tapping a card returns it to the caller
     * instead of offering to make it the main card.
     */
    public static String EXTRA_SELECIONAR_CARTAO = "meus_cartoes_selecionar";
    public static String EXTRA_GERENCIAR_CARTAO = "meus_cartoes_gerenciar";
    /**
     * Reloaded in each onResume, and reloaded again in the service callbacks if it is null.
     * preencherCartoes reads its cards.
     */
    ClienteCartoesObj cartoesObj;
    /**
     * Its token is sent as the user id in both service requests, so it must be loaded before the
     * user can confirm an action.
     */
    FcmConfigObj configObj;
    boolean isSelecionar;

    private Handler handler;

    private LayoutInflater mInflater;
    /**
     * The cards shown right now. Each row's tag is an index into this array, so it must not be
     * swapped for another array without rebuilding the rows.
     */
    private CartaoObj[] lista;
    private AppCompatTextView txtHeader;
    private TextView txtMensagem;
    private Button btnAdicionarCartao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isSelecionar = getIntent().getBooleanExtra(EXTRA_SELECIONAR_CARTAO, false);
    }

    @Override
    public void setContentView() {
        // handler and mInflater are created here rather than in field initialisers.
        // preencherCartoes needs mInflater, so this must run before the first onResume.
        handler = new Handler();
        mInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setContentView(R.layout.meus_cartoes);
    }
    @Override
    protected void doMainButtonPressed(){
        Intent i = new Intent(MeusCartoesActivity.this, MainPassageiroActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    /**
     * Left empty, so the history footer action does nothing on this screen.
     */
    protected void doHistoricoPressed(){}

    @Override
    public void onPause() {
        super.onPause();

        // Clears the app-running flag that onResume sets, so the flag is true only while this
        // screen is in the foreground.
        CheckApp.setRunning(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        CheckApp.setRunning(true);
        // Reloading both objects on every resume picks up cards added in CartaoActivity after the
        // user comes back to this screen.
        configObj = FcmConfigObj.carregar(this);

        cartoesObj = ClienteCartoesObj.getInstance(this);
        preencherCartoes();
    }

    /**
     * Rebuilds every card row from cartoesObj. It relies on txtMensagem from inicializarView and
     * on mInflater from setContentView.
     */
    private void preencherCartoes(){
        lista = cartoesObj.getCartoes();

        ViewGroup layCartoes = (ViewGroup) findViewById(R.id.layCartoes);
        // Old rows are cleared first, so calling this again after a change does not add duplicate
        // rows.
        layCartoes.removeAllViews();

        View row = null;	// Row used to represent one card
        // With a null or empty list, no rows are added and only the empty-list message is shown.
        if(lista != null && lista.length >= 1){
            txtMensagem.setVisibility(View.GONE);
            Integer i = 0;

            for (CartaoObj cartao : lista) {
                row = mInflater.inflate(R.layout.meus_cartoes_row, layCartoes, false);
                // Tags are 0, 1, 2… in list order. For example, the third card gets tag 2, and a
                // later click on it reads lista[2].
                row.setTag(i++);
                // Pending cards (status "P") only show a warning, even in selection mode. Other
                // cards either return the selection or offer to become the main card.
                if("P".equals(cartao.getStatus()))
                    row.setOnClickListener(pendenteClickListener);
                else if(isSelecionar)
                    row.setOnClickListener(selecionarClickListener);
                else
                    row.setOnClickListener(principalClickListener);

                // The row is inflated with attachToRoot false, so it is added to the layout here
                // only after alimentarView has filled it.
                layCartoes.addView(alimentarView(cartao, row));
            }            
        }else
            txtMensagem.setVisibility(View.VISIBLE);
    }

    @Override
    public void inicializarView() {
        super.inicializarView();

        txtHeader = (AppCompatTextView) findViewById(R.id.txtHeader);
        txtHeader.setText(R.string.meusCartoes);

        txtMensagem = (TextView) findViewById(R.id.txtMensagem);

        // Botão voltar
        Button btnBackHeader = (Button) findViewById(R.id.btnBackHeader);
        // The header back button just closes this screen with a fade. The hardware back key
        // instead opens ConfiguracaoActivity through back().
        btnBackHeader.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
            }
        });

        btnAdicionarCartao = (Button) findViewById(R.id.btnAdicionarCartao);
        StyleUtil.drawThemeColoredButton(this, btnAdicionarCartao);
        btnAdicionarCartao.setTypeface(Util.getCustomFontMedium(this), Util.getCustomFontBold(this).getStyle());
        // Opens the add-card screen. No result is awaited, because onResume rebuilds the list when
        // the user returns.
        btnAdicionarCartao.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(MeusCartoesActivity.this,
                        CartaoActivity.class);

                startActivity(i);
                overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
            }
        });

        txtMensagem.setTypeface(Util.getCustomFontNextHeavy(this));
    }

    /**
     * Fills one row for the given card and returns the same row view. It hides or wires the trash
     * icon, sets the card label, and styles pending cards.
     */
    private View alimentarView(CartaoObj cartaoObj, View row){
        TextView txtBandeira = (TextView) row.findViewById(R.id.txtBandeiraCartao);
        txtBandeira.setTypeface(Util.getCustomFontMedium(this));

        TextView txtPrincipal = (TextView) row.findViewById(R.id.txtCartaoPrincipal);
        txtPrincipal.setTypeface(Util.getCustomFontMedium(this));

        RelativeLayout layLixeiraRemover = (RelativeLayout) row.findViewById(R.id.layLixeiraCartao);

        RelativeLayout layBackground = row.findViewById(R.id.layBackground);

        // In selection mode, and for pending cards, the trash area is hidden, so only active cards
        // in manage mode can be removed.
        if(isSelecionar || "P".equals(cartaoObj.getStatus())) {
            layLixeiraRemover.setVisibility(View.GONE);
        } else {
            layLixeiraRemover.setOnClickListener(removerClickListener);
            // Gives press feedback by tinting the trash icon grey on ACTION_DOWN and clearing the
            // tint on up, cancel or a second pointer. Returning false leaves the event unconsumed,
            // so removerClickListener still gets the click.
            layLixeiraRemover.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    ImageView imgLixeira = (ImageView) v.findViewById(R.id.imgLixeiraCartao);
                    switch(event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            imgLixeira.setColorFilter(Color.rgb(150, 150, 150));
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_POINTER_DOWN:
                            imgLixeira.clearColorFilter();
                            break;
                    }
                    return false;
                }
            });
        }
        String principal = "";
        txtBandeira.setText(cartaoObj.getOperadora() + " **** **** **** " + cartaoObj.getUltimos_digitos());

        // Alpha is reset to fully opaque before the pending check, so only pending cards end up
        // dimmed to 0.7.
        layBackground.setAlpha(1.0f);
        if("P".equals(cartaoObj.getStatus())) {
            layBackground.setAlpha(0.7f);
            layBackground.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#DADADA")));
            // Pending cards get this fixed prefix. The main card instead reuses whatever text the
            // row layout already gives txtCartaoPrincipal, plus " / ". Any other card shows just
            // the holder name.
            principal = "DISTRIBUINDO / ";
        } else if(cartaoObj.isPrincipal())
            principal = txtPrincipal.getText().toString() + " / ";
        txtPrincipal.setText(principal + cartaoObj.getNome_portador());
        return row;
    }

    private OnClickListener selecionarClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Reads the row's index tag to pick the card from lista. That card is stored on the
            // loaded FormaPagamentoSetupObj before RESULT_OK is set and the screen closes.
            final int index = (int) v.getTag();
            FormaPagamentoSetupObj formaPagamentoSetup = FormaPagamentoSetupObj.carregar(MeusCartoesActivity.this);
            formaPagamentoSetup.setCartaoObj(lista[index]);
            setResult(Activity.RESULT_OK);
            finish();
        }
    };

    private OnClickListener pendenteClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            Util.showMessageAviso(MeusCartoesActivity.this, R.string.clickCartaoPendente);

        }
    };

    private OnClickListener principalClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // The index is taken when the row is tapped, but lista[index] is read only after the
            // user confirms the dialog.
            final int index = (int) v.getTag();
            Util.showMessageAviso(MeusCartoesActivity.this,
                    MeusCartoesActivity.this.getString(R.string.definirCartaoPrincipalMessage), true,
                    new ICallback() {

                        @Override
                        public void callback(String issueReport, Serializable obj) {
                            DefinirCartaoPrincipalService definirCartaoPrincipalService = new DefinirCartaoPrincipalService(MeusCartoesActivity.this, new ICallback2() {

                                @Override
                                public void callback(String issueReport, Serializable obj, boolean internetIssue) {
                                    DefinirCartaoPrincipalObj cartaoPrincipalObj = obj != null ? (DefinirCartaoPrincipalObj) obj: null;
                                    // A null response counts as failure. A failure shows the
                                    // internet message if the issue was connectivity, otherwise
                                    // the server's report if it is not empty, and otherwise
                                    // nothing.
                                    boolean isSuccess = obj != null && ((DefinirCartaoPrincipalObj) obj).isSuccess();
                                    if(isSuccess == false) {
                                        if(internetIssue) {
                                            Util.showMessageAviso(MeusCartoesActivity.this,
                                                    MeusCartoesActivity.this.getResources().getString(R.string.internetNOK));
                                        } else if(!Util.ehVazio(issueReport)) {
                                            Util.showMessageAviso(MeusCartoesActivity.this, issueReport);
                                        }
                                    } else {
                                        if(cartoesObj == null)
                                            cartoesObj = ClienteCartoesObj.getInstance(MeusCartoesActivity.this);
                                        // On success, the main card is set locally to the id the
                                        // response returns, and the rows are rebuilt so the
                                        // main-card label moves to that card.
                                        cartoesObj.setCartaoPrincipal(cartaoPrincipalObj.getCartao_cliente_id());
                                        preencherCartoes();
                                    }
                                }
                            });
                            String cartao_cliente_id = lista[index].getId();
                            DefinirCartaoPrincipalObj definirObj = new DefinirCartaoPrincipalObj();
                            definirObj.setCartao_cliente_id(cartao_cliente_id);
                            definirObj.setUser_id(configObj.getToken());
                            definirCartaoPrincipalService.enviar(definirObj);
                        }
                    }, null);
        }
    };

    OnClickListener removerClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // The index tag is on the row, not on the trash view, so it is read from the trash
            // view's direct parent. This only works while layLixeiraCartao sits directly inside
            // the row root.
            final int index = (int) ((ViewGroup) v.getParent()).getTag();
            Util.showMessageAviso(MeusCartoesActivity.this,
                    MeusCartoesActivity.this.getString(R.string.removerCartaoMessage), true,
                    new ICallback() {

                        @Override
                        public void callback(String issueReport, Serializable obj) {
                            DesativarCartaoService desativaCartao = new DesativarCartaoService(MeusCartoesActivity.this, new ICallback2() {

                                @Override
                                public void callback(String issueReport, Serializable obj, boolean internetIssue) {
                                    DesativarCartaoObj desativarCartaoObj = obj != null ? (DesativarCartaoObj) obj: null;
                                    boolean isSuccess = obj != null && ((DesativarCartaoObj) obj).isSuccess();
                                    if(isSuccess == false) {
                                        if(internetIssue) {
                                            Util.showMessageAviso(MeusCartoesActivity.this,
                                                    MeusCartoesActivity.this.getResources().getString(R.string.internetNOK));
                                        } else if(!Util.ehVazio(issueReport)) {
                                            Util.showMessageAviso(MeusCartoesActivity.this, issueReport);
                                        }
                                    } else {
                                        if(cartoesObj == null)
                                            cartoesObj = ClienteCartoesObj.getInstance(MeusCartoesActivity.this);
                                        // The removed card is dropped from the local list. If the
                                        // response carries another card, that card's id becomes
                                        // the new main card, and then the list is redrawn.
                                        cartoesObj.removeCartao(desativarCartaoObj.getCartao_cliente_id());
                                        if(desativarCartaoObj.getResponse() != null) {
                                            cartoesObj.setCartaoPrincipal(desativarCartaoObj.getResponse().getId());
                                        }
                                        // The confirmation dialog uses the
                                        // R.string.cartaoCriadoTitlulo string as its title and
                                        // removerCartaoOk as its body.
                                        Util.showMessage(MeusCartoesActivity.this, R.string.cartaoCriadoTitlulo,
                                                0, R.string.removerCartaoOk);
                                        preencherCartoes();
                                    }
                                }
                            });
                            String cartao_cliente_id = lista[index].getId();
                            DesativarCartaoObj desativarCartaoObj = new DesativarCartaoObj();
                            desativarCartaoObj.setCartao_cliente_id(cartao_cliente_id);
                            desativarCartaoObj.setUser_id(configObj.getToken());
                            desativaCartao.enviar(desativarCartaoObj);
                        }
                    }, null);
        }

    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the first back-key press and starts tracking it, so onKeyUp can tell a full
        // press from a long-press or cancelled one.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            event.startTracking();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Runs back() only for a tracked, uncancelled back press. The event is still passed to
        // super afterwards.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.isTracking() && !event.isCanceled()) {
            back();
        }
        return super.onKeyUp(keyCode, event);
    }

    private void back() {
        // CLEAR_TOP brings back an existing ConfiguracaoActivity in this task and closes the
        // activities above it, rather than stacking a new copy on top.
        Intent i = new Intent(MeusCartoesActivity.this, ConfiguracaoActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }
}
