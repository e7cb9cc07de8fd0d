/*
 * Shows the passenger's history of finished rides in a vertical list, where a ride can be opened
 * for details or, if it was cancelled, contested. On each resume, buscarCorridas asks
 * HistoricoCorridasFinalizadasService for the rides using stored client and FCM settings. The
 * service's callback is posted to the Handler built in setContentView, and it either fills the
 * adapter or shows the empty message. Tapping a row branches on the ride status, and a contest
 * reason typed in a dialog is sent through ContestarCobrancaService. The hardware back key and the
 * header's back button both finish with a fade.
 */
package br.com.solnono.passenger.drivermachine.passageiro;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.solnono.passenger.drivermachine.FooterControllerActivity;
import br.com.solnono.passenger.drivermachine.R;
import br.com.solnono.passenger.drivermachine.obj.DefaultObj;
import br.com.solnono.passenger.drivermachine.obj.enumerator.StatusSolicitacaoEnum;
import br.com.solnono.passenger.drivermachine.obj.json.ContestarCobrancaObj;
import br.com.solnono.passenger.drivermachine.obj.json.HistoricoCorridasFinalizadasObj;
import br.com.solnono.passenger.drivermachine.obj.json.HistoricoCorridasFinalizadasObj.CorridaFinalizadaJson;
import br.com.solnono.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.solnono.passenger.drivermachine.obj.shared.FcmConfigObj;
import br.com.solnono.passenger.drivermachine.passageiro.adapter.HistoricoAdapter;
import br.com.solnono.passenger.drivermachine.servico.ContestarCobrancaService;
import br.com.solnono.passenger.drivermachine.servico.ExcluirEnderecoService;
import br.com.solnono.passenger.drivermachine.servico.HistoricoCorridasFinalizadasService;
import br.com.solnono.passenger.drivermachine.servico.TratarEnderecoService;
import br.com.solnono.passenger.drivermachine.servico.core.ICallback;
import br.com.solnono.passenger.drivermachine.util.CheckApp;
import br.com.solnono.passenger.drivermachine.util.ManagerUtil;
import br.com.solnono.passenger.drivermachine.util.Util;

import java.io.Serializable;
import java.util.ArrayList;

public class MinhasCorridasActivity extends FooterControllerActivity implements HistoricoAdapter.OnItemClickListener {
    /**
     * Created in setContentView and used to move service callbacks and the keyboard request onto
     * the thread that built it, so it must exist before buscarCorridas runs.
     */
    private Handler handler;
    private TextView txtMensagem;
    private HistoricoAdapter mAdapter;
    private FcmConfigObj configObj;
    private ClienteSetupObj clienteObj;
    private ExcluirEnderecoService excluirMeuEnderecoService;
    private TratarEnderecoService tratarEnderecoService;
    /**
     * Rebuilt on every call to buscarCorridas and filled only inside the service callback.
     */
    private ArrayList<HistoricoCorridasFinalizadasObj.CorridaFinalizadaJson> lista;
    /**
     * Holds the latest history request so that onPause can hide its progress indicator.
     */
    private HistoricoCorridasFinalizadasService service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView() {
        handler = new Handler();
        setContentView(R.layout.minhas_corridas);

    }

    @Override
    protected void doMainButtonPressed() {
        Intent intent = new Intent(this, MainPassageiroActivity.class);
        // With CLEAR_TOP, an instance of MainPassageiroActivity already on the back stack is
        // brought forward and the activities above it are closed, instead of stacking a second
        // main screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    protected void doHistoricoPressed() {

    }

    @Override
    public void onPause() {
        super.onPause();
        CheckApp.setRunning(false);
        // The field stays null until the first buscarCorridas, so a pause before any request is
        // skipped.
        if (service != null)
            service.hideProgress();
    }

    @Override
    public void onResume() {
        super.onResume();
        CheckApp.setRunning(true);
        // The history is requested again on every resume, including a return from the details
        // screen. The configObj and clienteObj fields are only loaded after this call, so
        // buscarCorridas loads its own copies.
        buscarCorridas();

        configObj = FcmConfigObj.carregar(this);
        // contestarSolicitacao reads this field, so a contest can only be sent after at least one
        // resume.
        clienteObj = ClienteSetupObj.carregar(this);
    }

    @Override
    public void inicializarView() {
        super.inicializarView();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerViewHistorico);
        recyclerView.setHasFixedSize(true);
        // Starts empty; rows arrive later through addItems in the history callback.
        mAdapter = new HistoricoAdapter(this, new ArrayList<>());

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mAdapter);

        ((TextView) findViewById(R.id.txtHeader)).setText(R.string.historicoCorridas);
        txtMensagem = (TextView) findViewById(R.id.txtMensagem);

        ((Button) findViewById(R.id.btnBackHeader)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
                overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
            }
        });
    }

    /**
     * Sends the client id and the FCM token, as user_id, to the history service. Any rows that
     * come back are appended to the adapter on the Handler's thread.
     */
    private void buscarCorridas() {
        lista = new ArrayList<>();
        service = new HistoricoCorridasFinalizadasService(this
                , new ICallback() {
            @Override
            public void callback(final String msgErro, final Serializable resposta) {

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Stays true unless the response reports success. An empty successful list
                        // counts as a success and shows txtMensagem rather than an error.
                        Boolean falha = true;
                        if (resposta != null) {

                            final HistoricoCorridasFinalizadasObj historico = (HistoricoCorridasFinalizadasObj) resposta;
                            lista.clear();
                            if (historico.isSuccess()) {
                                CorridaFinalizadaJson[] arrayItens = historico.getResponse();
                                String auxMes = "";
                                for (CorridaFinalizadaJson m : arrayItens) {
                                    lista.add(m);
                                    if (!Util.ehVazio(m.getData_hora_solicitacao())) {
                                        if (!auxMes.equals(m.getData_hora_solicitacao().substring(0, 7)))
                                            auxMes = m.getData_hora_solicitacao().substring(0, 7);
                                    }
                                }
                                falha = false;
                                // Zero rows leaves the adapter untouched and only reveals the "no
                                // rides" message, for example a response with an empty array.
                                if (lista == null || lista.size() < 1) {
                                    txtMensagem.setVisibility(View.VISIBLE);
                                } else {
                                    mAdapter.addItems(lista);
                                }
                            }
                        }

                        // The service's error text is shown only when it is non-empty. A null
                        // response with no message shows nothing at all.
                        if (falha) {
                            if (!Util.ehVazio(msgErro)) {
                                Util.showMessageAviso(MinhasCorridasActivity.this, msgErro);
                            }

                        }

                    }
                });
            }
        });

        final FcmConfigObj config = FcmConfigObj.carregar(this);
        final ClienteSetupObj cliente = ClienteSetupObj.carregar(this);

        HistoricoCorridasFinalizadasObj parametros = new HistoricoCorridasFinalizadasObj();
        parametros.setCliente_id(cliente.getClienteID());
        // The FCM token is the value sent as user_id.
        parametros.setUser_id(config.getToken());

        service.enviar(parametros);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of a back press is tracked and consumed. Auto-repeats from
        // holding the key are passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            event.startTracking();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Leaves only for a press that was tracked in onKeyDown and not cancelled. The event is
        // still handed to super afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.isTracking() && !event.isCanceled()) {

            this.back();

        }

        return super.onKeyUp(keyCode, event);
    }

    private void back() {
        finish();
        overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
    }

    /**
     * Routes a tap by status. A cancelled ride opens the contest dialog with no prefilled text. An
     * unattended ride shows a toast. Any other status opens the details screen with the whole ride
     * passed in EXTRA_INTENT.
     */
    @Override
    public void onItemClick(View view, int position) {
        CorridaFinalizadaJson corrida = mAdapter.getItem(position);

        // getItem may give null for the tapped position, in which case the tap is ignored.
        if (corrida == null)
            return;

        if (corrida.getStatus_solicitacao().equals(StatusSolicitacaoEnum.CANCELADO.getData())) {
            exibirMotivoDialog(corrida.getId(), "");
        } else if (corrida.getStatus_solicitacao().equals(StatusSolicitacaoEnum.NAO_ATENDIDO.getData())) {
            Util.showToast(this, R.string.solicitacao_nao_atendida, Toast.LENGTH_LONG);
        } else {
            Intent intent = new Intent(this, MinhasCorridasDetalhesActivity.class);
            intent.putExtra(Intent.EXTRA_INTENT, corrida);
            startActivity(intent);
            overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
        }
    }

    /**
     * Builds the contest dialog from the txm_dialog layout, showing its title, message, text field
     * and button row. textoAtual, when not empty, is placed in the field with the cursor after its
     * last character.
     */
    private void exibirMotivoDialog(final String solicitacao_id, final String textoAtual) {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.AppTheme_CustomDialogTxm);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.txm_dialog, null);
        dialogBuilder.setView(dialogView);
        final AlertDialog alertDialog = dialogBuilder.create();

        TextView txtTitle = (TextView) dialogView.findViewById(R.id.title);
        txtTitle.setTypeface(Util.getCustomFontNextHeavy(this));
        txtTitle.setText(R.string.contestar_dialog_title);

        TextView txtMensagem = (TextView) dialogView.findViewById(R.id.message);
        txtMensagem.setText(R.string.contestar_dialog_subtitle);
        txtMensagem.setVisibility(View.VISIBLE);

        final EditText input = (EditText) dialogView.findViewById(R.id.editText);
        input.setVisibility(View.VISIBLE);
        input.setTypeface(Util.getCustomFontMedium(this));
        // The raw input type carries only the sentence-capitalization flag, so the keyboard
        // capitalizes the first letter of each sentence.
        input.setRawInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        input.setHint("");

        if (!Util.ehVazio(textoAtual)) {
            input.setText(textoAtual);
            input.setSelection(textoAtual.length());
        }

        final View viewButton = dialogView.findViewById(R.id.viewButton);
        viewButton.setVisibility(View.VISIBLE);
        // Both buttons wait this platform short animation time before acting.
        final int duration = getResources().getInteger(android.R.integer.config_shortAnimTime);

        Button btnOK = (Button) dialogView.findViewById(R.id.btnOK);
        btnOK.setTypeface(Util.getCustomFontBold(MinhasCorridasActivity.this));
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View buttonView) {
                buttonView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The reason is trimmed, so input made only of spaces counts as empty: the
                        // dialog closes without sending anything.
                        String motivo = input.getText().toString().trim();
                        if (motivo.length() > 0) {
                            contestarSolicitacao(solicitacao_id, motivo);
                        }
                        alertDialog.dismiss();
                    }
                }, duration);

            }
        });

        Button btnCancelar = (Button) dialogView.findViewById(R.id.btnCancelar);
        btnCancelar.setTypeface(Util.getCustomFontBold(MinhasCorridasActivity.this));
        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View buttonView) {
                buttonView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        alertDialog.dismiss();
                    }
                }, duration);


            }
        });

        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Posting the call delays the keyboard request until the current show callback has
                // returned.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ManagerUtil.showSoftKeyboard(MinhasCorridasActivity.this, input);
                    }
                });

            }
        });

        alertDialog.show();
    }

    /**
     * Sends the ride id, the client id from clienteObj and the reason to ContestarCobrancaService.
     * The service's own error display is turned off, so its callback picks the message itself.
     * Success shows contestar_acao_sucesso. On failure, the server's message is used when it is
     * non-empty, and otherwise contestar_acao_falha.
     */
    public void contestarSolicitacao(String solicitacaoId, String motivo) {
        ContestarCobrancaService service = new ContestarCobrancaService(this, new ICallback() {
            @Override
            public void callback(String msgErro, Serializable serializable) {
                // A null response, or one whose isSuccess is false, both end up in the failure
                // branch below.
                boolean falha = true;
                if (serializable != null) {

                    final DefaultObj resp = (DefaultObj) serializable;
                    if (resp.isSuccess()) {
                        falha = false;
                        Util.showMessageAviso(MinhasCorridasActivity.this, R.string.contestar_acao_sucesso);
                    }

                }

                if (falha) {
                    if (!Util.ehVazio(msgErro)) {
                        Util.showMessageAviso(MinhasCorridasActivity.this, msgErro);
                    } else {
                        Util.showMessageAviso(MinhasCorridasActivity.this, R.string.contestar_acao_falha);
                    }
                }

            }
        });
        ContestarCobrancaObj parametros = new ContestarCobrancaObj();
        parametros.setSolicitacao_id(solicitacaoId);
        parametros.setCliente_id(clienteObj.getClienteID());
        parametros.setMotivo(motivo);
        // Without this, a failure could be reported both by the service and by the callback above.
        service.setShowError(false);
        service.enviar(parametros);
    }

}
