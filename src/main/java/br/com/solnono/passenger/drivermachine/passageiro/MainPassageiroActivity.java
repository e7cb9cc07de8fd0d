/*
 * Runs the passenger's home screen: a ride request built from the text fields and the map, then
 * the ride it produces, followed until it is rated. SolicitacaoSetupObj holds the ride that is
 * stored on the device. Pushes and polling (received as IMessageReceiver), the active-ride check
 * on resume and the screen's own service replies all update that ride, or the ride-keyed fields,
 * and then call atualizarTela. atualizarTela redraws the status, records, driver card, map and
 * main button from them. calcularBotao picks what the main button does next, and
 * doMainButtonPressed dispatches on that choice. Most service replies are posted to the handler
 * and dropped once the activity is destroyed.
 */
package br.com.solnono.passenger.drivermachine.passageiro;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import br.com.calnovan.mapa.MapWrapperLayout;
import br.com.calnovan.mapa.NoButtonBalloon;
import br.com.calnovan.mapa.PassageiroBalloon;
import br.com.calnovan.mapa.TaxiEmAndamentoBalloon;
import br.com.solnono.passenger.drivermachine.FooterControllerActivity;
import br.com.solnono.passenger.drivermachine.InAppReviewModalActivity;
import br.com.solnono.passenger.drivermachine.R;
import br.com.solnono.passenger.drivermachine.obj.GCM.GCMConstants;
import br.com.solnono.passenger.drivermachine.obj.GCM.IMessageReceiver;
import br.com.solnono.passenger.drivermachine.obj.GCM.MessageController;
import br.com.solnono.passenger.drivermachine.obj.GCM.PushPayloadObj;
import br.com.solnono.passenger.drivermachine.obj.enumerator.RegistroCorridaEnum;
import br.com.solnono.passenger.drivermachine.obj.enumerator.StatusMainButtonEnum;
import br.com.solnono.passenger.drivermachine.obj.enumerator.StatusSolicitacaoEnum;
import br.com.solnono.passenger.drivermachine.obj.enumerator.StatusTaxiEnum;
import br.com.solnono.passenger.drivermachine.obj.json.ObterTermoAtualObj;
import br.com.solnono.passenger.drivermachine.obj.json.AceitarFinalizacaoObj;
import br.com.solnono.passenger.drivermachine.obj.json.AgendarTaxiObj;
import br.com.solnono.passenger.drivermachine.obj.json.AvaliarTaxistaObj;
import br.com.solnono.passenger.drivermachine.obj.json.CancelarCorridaPassageiroObj;
import br.com.solnono.passenger.drivermachine.obj.json.DadosVeiculoObj;
import br.com.solnono.passenger.drivermachine.obj.json.DetalhesCorridaClienteObj;
import br.com.solnono.passenger.drivermachine.obj.json.DetalhesCorridaClienteObj.SolicitacaoJson;
import br.com.solnono.passenger.drivermachine.obj.json.DetalhesCorridaClienteObj.TaxistaJson;
import br.com.solnono.passenger.drivermachine.obj.json.DetalhesTaxistaObj;
import br.com.solnono.passenger.drivermachine.obj.json.EnviarAvaliacaoNPSObj;
import br.com.solnono.passenger.drivermachine.obj.json.EstimativaCorridaObj;
import br.com.solnono.passenger.drivermachine.obj.json.MotivoCancelamentoObj;
import br.com.solnono.passenger.drivermachine.obj.json.ObterFotoObj;
import br.com.solnono.passenger.drivermachine.obj.json.ObterPendentesObj;
import br.com.solnono.passenger.drivermachine.obj.json.RegistrarAcaoAppReviewObj;
import br.com.solnono.passenger.drivermachine.obj.json.RegistrarEventoCorridaPassageiroObj;
import br.com.solnono.passenger.drivermachine.obj.json.RegistroCorridaObj;
import br.com.solnono.passenger.drivermachine.obj.json.RejeitarFinalizacaoObj;
import br.com.solnono.passenger.drivermachine.obj.json.ResgatarCupomObj;
import br.com.solnono.passenger.drivermachine.obj.json.SolicitarTaxiObj;
import br.com.solnono.passenger.drivermachine.obj.json.TaxiProximoObj;
import br.com.solnono.passenger.drivermachine.obj.json.TipoPagamentoObj;
import br.com.solnono.passenger.drivermachine.obj.shared.ClienteCartoesObj;
import br.com.solnono.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.solnono.passenger.drivermachine.obj.shared.FcmConfigObj;
import br.com.solnono.passenger.drivermachine.obj.shared.FiltrosSolicitacaoSetupObj;
import br.com.solnono.passenger.drivermachine.obj.shared.FormaPagamentoSetupObj;
import br.com.solnono.passenger.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.solnono.passenger.drivermachine.servico.ObterTermoAtualService;
import br.com.solnono.passenger.drivermachine.servico.AceitarFinalizacaoService;
import br.com.solnono.passenger.drivermachine.servico.AgendarTaxiService;
import br.com.solnono.passenger.drivermachine.servico.AvaliarTaxistaService;
import br.com.solnono.passenger.drivermachine.servico.CancelarCorridaPassageiroService;
import br.com.solnono.passenger.drivermachine.servico.DadosVeiculoService;
import br.com.solnono.passenger.drivermachine.servico.DetalhesCorridaClienteService;
import br.com.solnono.passenger.drivermachine.servico.DetalhesTaxistaService;
import br.com.solnono.passenger.drivermachine.servico.EnviarAvaliacaoNPSService;
import br.com.solnono.passenger.drivermachine.servico.EstimativaCorridaService;
import br.com.solnono.passenger.drivermachine.servico.MotivoCancelamentoClienteService;
import br.com.solnono.passenger.drivermachine.servico.ObterAvaliacoesPendentesService;
import br.com.solnono.passenger.drivermachine.servico.ObterCorridaAtivaClienteService;
import br.com.solnono.passenger.drivermachine.servico.ObterFotoService;
import br.com.solnono.passenger.drivermachine.servico.RegistrarAcaoAppReviewService;
import br.com.solnono.passenger.drivermachine.servico.RegistrarEventoCorridaPassageiroService;
import br.com.solnono.passenger.drivermachine.servico.RejeitarFinalizacaoService;
import br.com.solnono.passenger.drivermachine.servico.ResgatarCupomService;
import br.com.solnono.passenger.drivermachine.servico.SolicitarTaxiService;
import br.com.solnono.passenger.drivermachine.servico.TaxiProximoService;
import br.com.solnono.passenger.drivermachine.servico.core.ICallback;
import br.com.solnono.passenger.drivermachine.util.DateSlider.DateSlider;
import br.com.solnono.passenger.drivermachine.util.DateSlider.DateTimeSlider;
import br.com.solnono.passenger.drivermachine.util.LocationGooglePlayRetriever;
import br.com.solnono.passenger.drivermachine.util.ManagerUtil;
import br.com.solnono.passenger.drivermachine.util.StyleUtil;
import br.com.solnono.passenger.drivermachine.util.Util;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Main screen of the passenger: the map, the ride request (origin from the device location,
 * destination typed with its coordinates, estimate, filters, card, coupon, schedule) and the ride
 * that follows (status and records from pushes and polling, driver, cancel, "I got in", finish,
 * rating, pending reviews).
 * <p>
 * The destination is typed as text holding "lat,lng" (for example "Av. Paulista -23.5614,-46.6559"):
 * the pair gives the coordinates and the rest of the text the address. The origin field takes the
 * same form and is filled from the device location until the passenger types in it.
 */
public class MainPassageiroActivity extends FooterControllerActivity implements IMessageReceiver {

    /**
     * Request codes that tell results apart in onActivityResult: card picked, in-app review modal
     * closed, and terms accepted.
     */
    private static final int REQ_SELECIONAR_CARTAO = 1;
    private static final int REQ_IN_APP_REVIEW = 2;
    private static final int REQ_ACEITE_TERMOS = 3;

    /**
     * Zoom used both for the first camera move and for recentring on the device.
     */
    private static final float ZOOM_MAPA = 15f;

    /** Height of a marker's pin plus the gap to its info window. */
    private static final int ALTURA_MARKER_DP = 59;

    /** A "lat,lng" pair with decimals, anywhere in an address field. */
    private static final Pattern PADRAO_LAT_LNG = Pattern.compile("(-?\\d{1,3}\\.\\d+)\\s*,\\s*(-?\\d{1,3}\\.\\d+)");

    //views
    private TextView txtStatus;
    private TextView txtRegistros;
    private View layTaxista;
    private ImageView imgFotoTaxista;
    private TextView txtNomeTaxista;
    private TextView txtAvaliacaoTaxista;
    private TextView txtVeiculoTaxista;
    private View laySolicitacao;
    private EditText edtOrigem;
    private EditText edtDestino;
    private TextView txtEstimativa;
    private TextView txtTaxisProximos;
    private TextView txtFormaPagamento;
    private EditText edtCupom;
    private TextView txtCupom;
    private Button btnAgendar;
    private Button btnCancelarCorrida;
    private Button btnMainButton;
    /**
     * Wrapper around the map that, after init in prepararMapa, forwards touches on the shown info
     * window to the balloon buttons.
     */
    private MapWrapperLayout mapWrapper;

    //mapa
    private GoogleMap mapa;
    /**
     * The pickup marker is created on first need and removed when no pickup position exists. The
     * info window adapter compares against this exact object to choose the passenger balloon.
     */
    private Marker markerEmbarque;
    /**
     * The driver's marker exists only while the ride on screen has a driver with both coordinates.
     * Its identity selects the taxi balloon.
     */
    private Marker markerTaxi;
    /**
     * Markers for nearby taxis. They must be removed from the map before the list is cleared,
     * which limparTaxisProximos does in that order.
     */
    private final List<Marker> markersTaxisProximos = new ArrayList<>();
    private PassageiroBalloon passageiroBalloon;
    private TaxiEmAndamentoBalloon taxiEmAndamentoBalloon;
    private NoButtonBalloon noButtonBalloon;

    private ClienteSetupObj clienteObj;
    private FcmConfigObj fcmObj;

    //solicitação
    private Location localizacao;
    /**
     * The last text written into the origin field from the device location. While the field still
     * equals it, or is empty, new locations overwrite it. Once the passenger types something else,
     * location updates leave the field alone.
     */
    private String textoOrigemAutomatico;
    private String tipoPagamento = TipoPagamentoObj.DINHEIRO;
    /**
     * Sent with a request only while the payment type is the in-app card.
     */
    private String cartaoClienteId;
    /**
     * Null until a coupon is redeemed; after that it goes with every estimate, request and
     * scheduling.
     */
    private String codigoCupom;

    /**
     * What the main button does when pressed. It is set only through definirBotao, so the button's
     * text always matches the action.
     */
    private StatusMainButtonEnum statusBotao = StatusMainButtonEnum.CHAMAR;

    // Ride shown on screen and what this screen did in it (each keyed by the ride id, so a new
    // ride starts clean).
    private String corridaNaTela;
    /** The ride's records so far: code to the text the server gives for it. */
    private final Map<String, String> registros = new LinkedHashMap<>();
    /**
     * Driver id whose details, vehicle and photo were already requested. This keeps each fetch to
     * once per driver. It is reset whenever the ride on screen changes or the form is shown.
     */
    private String taxistaCarregado;
    /**
     * Vehicle line shared by the driver card, the taxi marker's snippet and the details dialog. It
     * is null until built from the ride's driver data or from DadosVeiculoService.
     */
    private String textoVeiculo;
    /**
     * Ride id for which polling was started, so repeated redraws of the same ride do not start it
     * again.
     */
    private String corridaComPolling;
    private String corridaEntrou;
    /**
     * Ride id whose finish this screen accepted or rejected. For a finished ride, it turns the
     * button from answering the finish into rating the driver.
     */
    private String corridaFinalizacaoRespondida;
    /**
     * Set when the NPS question must wait until the review modal returns through onActivityResult.
     */
    private boolean npsPendente;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The receiver is removed only in onDestroy, so results keep arriving while the screen is
        // paused and are drawn on resume.
        super.onCreate(savedInstanceState);
        // Pushes and polling results reach this screen while it exists.
        MessageController.getInstance(getApplicationContext()).addClientReceiver(this);
        // Shows the text of a status notification that created this activity.
        mostrarTextoNotificacao(getIntent());
    }

    @Override
    protected void setContentView() {
        // Hook from FooterControllerActivity that supplies this screen's layout.
        setContentView(R.layout.activity_main_passageiro);
    }

    @Override
    protected void inicializarView() {
        // The base setup runs first. mapFragment, checked at the end of this method, is inherited
        // from the base class.
        super.inicializarView();
        // Both are loaded again in onResume, so changes saved by other screens (terms, filters,
        // login data) are seen when this one returns.
        clienteObj = ClienteSetupObj.carregar(this);
        fcmObj = FcmConfigObj.carregar(this);

        txtStatus = (TextView) findViewById(R.id.txtStatus);
        txtRegistros = (TextView) findViewById(R.id.txtRegistros);
        layTaxista = findViewById(R.id.layTaxista);
        imgFotoTaxista = (ImageView) findViewById(R.id.imgFotoTaxista);
        txtNomeTaxista = (TextView) findViewById(R.id.txtNomeTaxista);
        txtAvaliacaoTaxista = (TextView) findViewById(R.id.txtAvaliacaoTaxista);
        txtVeiculoTaxista = (TextView) findViewById(R.id.txtVeiculoTaxista);
        laySolicitacao = findViewById(R.id.laySolicitacao);
        edtOrigem = (EditText) findViewById(R.id.edtOrigem);
        edtDestino = (EditText) findViewById(R.id.edtDestino);
        txtEstimativa = (TextView) findViewById(R.id.txtEstimativa);
        txtTaxisProximos = (TextView) findViewById(R.id.txtTaxisProximos);
        txtFormaPagamento = (TextView) findViewById(R.id.txtFormaPagamento);
        edtCupom = (EditText) findViewById(R.id.edtCupom);
        txtCupom = (TextView) findViewById(R.id.txtCupom);
        btnAgendar = (Button) findViewById(R.id.btnAgendar);
        btnCancelarCorrida = (Button) findViewById(R.id.btnCancelarCorrida);
        btnMainButton = (Button) findViewById(R.id.btnMainButton);
        mapWrapper = (MapWrapperLayout) findViewById(R.id.layMapWrapper);

        findViewById(R.id.btnMenu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainPassageiroActivity.this, ConfiguracaoActivity.class));
                overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_no_slide);
            }
        });
        StyleUtil.drawThemeColoredButton(this, btnMainButton);
        btnMainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doMainButtonPressed();
            }
        });
        btnCancelarCorrida.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buscarMotivosCancelamento();
            }
        });
        findViewById(R.id.btnDetalhesTaxista).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mostrarDetalhesTaxista();
            }
        });
        // The pickup marker follows the typed origin, and the device location once it is cleared.
        edtOrigem.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                atualizarMapa();
            }
        });
        findViewById(R.id.btnEstimativa).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                estimarCorrida();
            }
        });
        findViewById(R.id.btnFiltros).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainPassageiroActivity.this, FiltrosActivity.class));
                overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_no_slide);
            }
        });
        findViewById(R.id.btnPagamento).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainPassageiroActivity.this, MeusCartoesActivity.class);
                i.putExtra(MeusCartoesActivity.EXTRA_SELECIONAR_CARTAO, true);
                startActivityForResult(i, REQ_SELECIONAR_CARTAO);
            }
        });
        findViewById(R.id.btnResgatarCupom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resgatarCupom();
            }
        });
        btnAgendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                escolherDataAgendamento();
            }
        });
        // The schedule button appears only when the client setup allows scheduling.
        btnAgendar.setVisibility(clienteObj.isPermitidoAgendarCorrida() ? View.VISIBLE : View.GONE);
        // The login left the current terms unaccepted, so the acceptance screen is requested at
        // start-up.
        if (clienteObj.getAceitePendente()) {
            pedirAceiteTermos();
        }

        // Balloon buttons: the pickup's location button recentres on the device, its edit button
        // goes to the destination field; the taxi's button shows the driver.
        passageiroBalloon = new PassageiroBalloon(this, new ICallback() {
            @Override
            public void callback(String erro, Serializable tag) {
                // The passenger balloon sends Boolean.TRUE for its location button; any other tag
                // is taken as the edit button.
                if (Boolean.TRUE.equals(tag)) {
                    centralizarNaLocalizacao();
                } else {
                    edtDestino.requestFocus();
                }
            }
        }, mapWrapper);
        taxiEmAndamentoBalloon = new TaxiEmAndamentoBalloon(this, new ICallback() {
            @Override
            public void callback(String erro, Serializable tag) {
                mostrarDetalhesTaxista();
            }
        }, mapWrapper);
        // Balloon without buttons, used for every other marker, such as nearby taxis.
        noButtonBalloon = new NoButtonBalloon(this, null, mapWrapper);

        // The map arrives asynchronously. prepararMapa may run before or after the first location,
        // so both paths draw markers and move the camera.
        if (mapFragment != null) {
            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    prepararMapa(googleMap);
                }
            });
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the stored one, so getIntent returns it; its notification text
        // is then shown.
        setIntent(intent);
        mostrarTextoNotificacao(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Order on resume: reload the setup objects, redraw from the stored ride, check the server
        // for an open ride, fetch nearby taxis, then start location updates. buscarTaxisProximos
        // returns early if the redraw found a ride.
        clienteObj = ClienteSetupObj.carregar(this);
        fcmObj = FcmConfigObj.carregar(this);
        MessageController.getInstance(getApplicationContext()).addClientReceiver(this);
        atualizarTela();
        verificarCorridaAtiva();
        buscarTaxisProximos();
        // Location updates are posted to the handler so the field, markers and camera change on
        // the handler's thread.
        LocationGooglePlayRetriever.getInstance(this).startRetrieval(new LocationGooglePlayRetriever.OnLocationListener() {
            @Override
            public void onLocation(final Location l) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        definirLocalizacao(l);
                    }
                });
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Location updates stop while the screen is not in front and restart in onResume.
        LocationGooglePlayRetriever.getInstance(this).stopRetrieval();
    }

    @Override
    protected void onDestroy() {
        // The receiver is removed before the base teardown, so no push reaches a destroyed screen
        // through this registration.
        MessageController.getInstance(getApplicationContext()).removeClientReceiver(this);
        super.onDestroy();
    }

    /**
     * A status notification opens this screen with CHAMAR_LOGIN, "appType" and the status text in
     * "texto"; the text is shown once.
     */
    private void mostrarTextoNotificacao(Intent intent) {
        // Only intents flagged with CHAMAR_LOGIN carry a notification text.
        if (intent == null || !intent.getBooleanExtra(MessageController.CHAMAR_LOGIN, false)) {
            return;
        }
        String texto = intent.getStringExtra("texto");
        // The flag and text are removed from the intent, which is kept by setIntent, so the same
        // text is not shown a second time.
        intent.removeExtra(MessageController.CHAMAR_LOGIN);
        intent.removeExtra("texto");
        if (!Util.ehVazio(texto)) {
            txtStatus.setText(texto);
            Util.showMessageAviso(this, texto);
        }
    }

    /**
     * Pushes and polling results arrive here after MessageController stored them in
     * SolicitacaoSetupObj; polling calls from its own thread, so the screen is updated on the
     * handler.
     */
    @Override
    public void notificationCallback(final Object push) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The runnable can run after the activity is gone, so it stops there.
                if (isDestroyed()) {
                    return;
                }
                // Every push redraws from storage. Status changes and ride records also fetch the
                // full ride, because the push alone may not carry the driver, values or
                // coordinates.
                atualizarTela();
                if (push instanceof PushPayloadObj) {
                    String tipo = ((PushPayloadObj) push).getTipoEvento();
                    if (GCMConstants.GCM_TIPO_EVENTO_SOLICITACAO_MUDANCA_STATUS.equals(tipo)
                            || GCMConstants.GCM_TIPO_EVENTO_SOLICITACAO_REGISTRO_CORRIDA.equals(tipo)) {
                        buscarDetalhesCorrida();
                    }
                }
            }
        });
    }

    // ---------------------------------------------------------------------------------------
    // Estado da tela

    /**
     * Draws the screen from the stored ride: no ride (or a cancelled/unattended one) shows the
     * request form; an open ride shows its status, records and driver and keeps the polling on.
     */
    private void atualizarTela() {
        SolicitacaoSetupObj solSetup = SolicitacaoSetupObj.carregar(this);
        SolicitacaoJson sol = solSetup.getSolicitacao();
        // A ride without a status is treated the same as no ride.
        String status = getStatus(sol);
        if (sol == null || status == null) {
            mostrarSemCorrida(null);
            return;
        }
        // When a different ride appears, the per-ride caches are reset so the previous driver's
        // records, vehicle and photo do not carry over.
        if (!sol.getId().equals(corridaNaTela)) {
            corridaNaTela = sol.getId();
            registros.clear();
            taxistaCarregado = null;
            textoVeiculo = null;
            imgFotoTaxista.setImageDrawable(null);
        }

        // A cancelled or unattended ride shows the server's client message, or a default text
        // chosen by status. The stored ride is then cleared and the request form returns.
        if (StatusSolicitacaoEnum.CANCELADO.getData().equals(status)
                || StatusSolicitacaoEnum.NAO_ATENDIDO.getData().equals(status)) {
            String texto = sol.getStatusSolicitacao().getMensagem_cliente();
            if (Util.ehVazio(texto)) {
                texto = getString(StatusSolicitacaoEnum.CANCELADO.getData().equals(status)
                        ? R.string.main_corrida_cancelada : R.string.main_corrida_nao_atendida);
            }
            encerrarCorrida();
            mostrarSemCorrida(texto);
            Util.showMessageAviso(this, texto);
            return;
        }

        // The polling runs while the ride can still change (started once per ride).
        if (StatusSolicitacaoEnum.FINALIZADO.getData().equals(status)) {
            // A finished ride stops polling. Any other open status starts it once per ride id,
            // tracked by corridaComPolling.
            pararPolling();
        } else if (!sol.getId().equals(corridaComPolling)) {
            corridaComPolling = sol.getId();
            MessageController.getInstance(getApplicationContext()).startDetalhePolling(getApplicationContext());
        }

        // Storage keeps only the latest record. registros collects them across redraws in order of
        // first arrival. A repeated code replaces its text but keeps its place: records A, B, then
        // A again show as A, B, with A's newer text.
        RegistroCorridaObj registro = solSetup.getRegistroCorrida();
        if (registro != null && !Util.ehVazio(registro.getRegistro())) {
            // A record without a name is shown by its code.
            registros.put(registro.getRegistro(), Util.ehVazio(registro.getNome()) ? registro.getRegistro() : registro.getNome());
        }
        txtRegistros.setText(juntarRegistros());
        txtRegistros.setVisibility(registros.isEmpty() ? View.GONE : View.VISIBLE);

        String mensagem = sol.getStatusSolicitacao().getMensagem_cliente();
        // The server's client message wins; without one, getTextoStatus gives a default text for
        // the status.
        txtStatus.setText(Util.ehVazio(mensagem) ? getString(getTextoStatus(status)) : mensagem);

        laySolicitacao.setVisibility(View.GONE);
        mostrarTaxista(sol.getTaxista());

        // Cancelling is offered only from pending through accepted. Once the ride is in progress
        // or finished, the button is hidden.
        boolean podeCancelar = StatusSolicitacaoEnum.PENDENTE.getData().equals(status)
                || StatusSolicitacaoEnum.DISTRIBUINDO.getData().equals(status)
                || StatusSolicitacaoEnum.AGUARDANDO_LIBERACAO.getData().equals(status)
                || StatusSolicitacaoEnum.AGUARDANDO_ACEITE.getData().equals(status)
                || StatusSolicitacaoEnum.ACEITO.getData().equals(status);
        btnCancelarCorrida.setVisibility(podeCancelar ? View.VISIBLE : View.GONE);

        // calcularBotao also uses the latest record code, or null when there is none.
        definirBotao(calcularBotao(sol, status, registro == null ? null : registro.getRegistro()));
        atualizarMapa();
    }

    /**
     * Joins the collected record texts one per line, in the order they first arrived.
     */
    private String juntarRegistros() {
        StringBuilder sb = new StringBuilder();
        for (String r : registros.values()) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(r);
        }
        return sb.toString();
    }

    /**
     * The request form, with no ride on screen.
     */
    private void mostrarSemCorrida(String texto) {
        // Resets the per-ride caches and redraws the form, but does not clear the stored ride.
        // Callers that end a ride call encerrarCorrida first.
        corridaNaTela = null;
        registros.clear();
        taxistaCarregado = null;
        textoVeiculo = null;
        // A null text shows the default free status.
        txtStatus.setText(texto != null ? texto : getString(R.string.main_status_livre));
        txtRegistros.setVisibility(View.GONE);
        layTaxista.setVisibility(View.GONE);
        laySolicitacao.setVisibility(View.VISIBLE);
        btnCancelarCorrida.setVisibility(View.GONE);
        definirBotao(StatusMainButtonEnum.CHAMAR);
        atualizarMapa();
    }

    /**
     * Ends the ride on this device: polling stopped and the stored ride cleared.
     */
    private void encerrarCorrida() {
        pararPolling();
        SolicitacaoSetupObj.carregar(this).apagar(this);
        corridaEntrou = null;
        corridaFinalizacaoRespondida = null;
    }

    private void pararPolling() {
        // corridaComPolling is cleared, so a later open ride starts polling again.
        corridaComPolling = null;
        MessageController.getInstance(getApplicationContext()).stopDetalhePolling(getApplicationContext());
    }

    /**
     * Button by status and last record. ACEITO: CONCLUIR after the passenger-exit record; INFO
     * once either side marked the passenger in (or this device did); else ENTRAR. EM_ANDAMENTO:
     * CONCLUIR after the exit record, else INFO. FINALIZADO: AVALIAR once this screen answered the
     * finish, else CONCLUIR. Any other status: CANCELAR.
     */
    private StatusMainButtonEnum calcularBotao(SolicitacaoJson sol, String status, String registro) {
        boolean saida = RegistroCorridaEnum.SAIDA_PASSAGEIRO.getData().equals(registro);
        if (StatusSolicitacaoEnum.ACEITO.getData().equals(status)) {
            if (saida) {
                return StatusMainButtonEnum.CONCLUIR;
            }
            boolean entrou = sol.getId().equals(corridaEntrou)
                    || RegistroCorridaEnum.PASSAGEIRO_MARCA_QUE_ENTROU.getData().equals(registro)
                    || RegistroCorridaEnum.TAXI_MARCA_PASSAGEIRO_ENTROU.getData().equals(registro);
            return entrou ? StatusMainButtonEnum.INFO : StatusMainButtonEnum.ENTRAR;
        }
        if (StatusSolicitacaoEnum.EM_ANDAMENTO.getData().equals(status)) {
            return saida ? StatusMainButtonEnum.CONCLUIR : StatusMainButtonEnum.INFO;
        }
        if (StatusSolicitacaoEnum.FINALIZADO.getData().equals(status)) {
            return sol.getId().equals(corridaFinalizacaoRespondida) ? StatusMainButtonEnum.AVALIAR : StatusMainButtonEnum.CONCLUIR;
        }
        return StatusMainButtonEnum.CANCELAR;
    }

    private void definirBotao(StatusMainButtonEnum status) {
        statusBotao = status;
        btnMainButton.setText(status.getText(this));
    }

    /**
     * Default status text used when the server sends no client message. Statuses not listed here
     * read as "searching".
     */
    private int getTextoStatus(String status) {
        if (StatusSolicitacaoEnum.ACEITO.getData().equals(status)) {
            return R.string.main_status_aceito;
        }
        if (StatusSolicitacaoEnum.EM_ANDAMENTO.getData().equals(status)) {
            return R.string.main_status_andamento;
        }
        if (StatusSolicitacaoEnum.FINALIZADO.getData().equals(status)) {
            return R.string.main_status_finalizado;
        }
        if (StatusSolicitacaoEnum.AGUARDANDO_LIBERACAO.getData().equals(status)) {
            return R.string.main_status_aguardando_liberacao;
        }
        return R.string.main_status_procurando;
    }

    /**
     * Null-safe status lookup; null for a missing ride or a ride with no status object.
     */
    private static String getStatus(SolicitacaoJson sol) {
        if (sol == null || sol.getStatusSolicitacao() == null) {
            return null;
        }
        return sol.getStatusSolicitacao().getStatus();
    }

    /**
     * Reads storage on every call, so it returns the stored ride, which can differ from
     * corridaNaTela until the next redraw.
     */
    private SolicitacaoJson getCorrida() {
        return SolicitacaoSetupObj.carregar(this).getSolicitacao();
    }

    @Override
    protected void doMainButtonPressed() {
        switch (statusBotao) {
            case CHAMAR:
                solicitarCorrida();
                break;
            case CANCELAR:
                buscarMotivosCancelamento();
                break;
            case ENTRAR:
                registrarEntrada();
                break;
            case CONCLUIR:
                perguntarFinalizacao();
                break;
            case AVALIAR:
                mostrarAvaliacao();
                break;
            // Covers INFO and any other value by showing the driver.
            default:
                mostrarDetalhesTaxista();
                break;
        }
    }

    /**
     * On resume the open ride is checked with the server; its reply replaces the stored one.
     */
    private void verificarCorridaAtiva() {
        ObterCorridaAtivaClienteService service = new ObterCorridaAtivaClienteService(this, new ICallback() {
            @Override
            public void callback(String erro, final Serializable obj) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Anything other than a DetalhesCorridaClienteObj, such as a null from a
                        // failed call, is ignored.
                        if (isDestroyed() || !(obj instanceof DetalhesCorridaClienteObj)) {
                            return;
                        }
                        DetalhesCorridaClienteObj corrida = (DetalhesCorridaClienteObj) obj;
                        // Only a successful reply with a ride changes storage. A reply without a
                        // ride leaves the stored ride and the screen as they are.
                        if (corrida.isSuccess() && corrida.getResponse() != null) {
                            SolicitacaoSetupObj.carregar(MainPassageiroActivity.this)
                                    .updateFromDetalhesCorrida(MainPassageiroActivity.this, corrida);
                            atualizarTela();
                        }
                    }
                });
            }
        });
        DetalhesCorridaClienteObj obj = new DetalhesCorridaClienteObj();
        obj.setUser_id(fcmObj.getToken());
        obj.setCliente_id(clienteObj.getClienteID());
        service.enviar(obj);
    }

    /**
     * The stored ride again from the server (DetalhesCorridaClienteService), applied as a polling
     * result would be.
     */
    private void buscarDetalhesCorrida() {
        // The ride is captured now; the reply is checked against corridaNaTela later, so a ride
        // that changed meanwhile is not overwritten.
        final SolicitacaoJson sol = getCorrida();
        if (sol == null) {
            return;
        }
        DetalhesCorridaClienteService service = new DetalhesCorridaClienteService(this, new ICallback() {
            @Override
            public void callback(String erro, final Serializable obj) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Applied only while the same ride is still open here.
                        if (isDestroyed() || !(obj instanceof DetalhesCorridaClienteObj) || !sol.getId().equals(corridaNaTela)) {
                            return;
                        }
                        SolicitacaoSetupObj.carregar(MainPassageiroActivity.this)
                                .updateFromDetalhesCorrida(MainPassageiroActivity.this, obj);
                        atualizarTela();
                    }
                });
            }
        });
        // The request carries the token, the client id and the id of the ride captured above.
        service.enviar(new DetalhesCorridaClienteObj(fcmObj.getToken(), clienteObj.getClienteID(), sol.getId()));
    }

    // ---------------------------------------------------------------------------------------
    // Mapa e localização

    private void prepararMapa(GoogleMap googleMap) {
        // The map is kept before anything else, because atualizarMapa returns early while it is
        // null. The marker height is turned into pixels by screen density: 59 dp at density 2.625
        // gives 154.875, rounded to 155 px.
        mapa = googleMap;
        // The wrapper passes touches on the shown info window to its buttons.
        mapWrapper.init(mapa, Math.round(ALTURA_MARKER_DP * getResources().getDisplayMetrics().density));
        // One adapter for the map: each marker gets its own balloon.
        mapa.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                // Markers are compared by identity. Because markers are re-added after removal,
                // the comparison uses the current fields.
                if (marker == markerEmbarque) {
                    return passageiroBalloon.getInfoWindow(marker);
                }
                if (marker == markerTaxi) {
                    return taxiEmAndamentoBalloon.getInfoWindow(marker);
                }
                return noButtonBalloon.getInfoWindow(marker);
            }

            @Override
            public View getInfoContents(Marker marker) {
                // Returning null here is fine, because getInfoWindow always supplies the full
                // window, so the contents view is not used.
                return null;
            }
        });
        // Markers are drawn for the state reached before the map was ready, and the camera starts
        // at the pickup position when one is known.
        atualizarMapa();
        LatLng embarque = getPosicaoEmbarque();
        if (embarque != null) {
            mapa.moveCamera(CameraUpdateFactory.newLatLngZoom(embarque, ZOOM_MAPA));
        }
    }

    /**
     * Pickup marker at the ride's origin (or the request's origin), taxi marker at the driver's
     * position while a ride has one.
     */
    private void atualizarMapa() {
        if (mapa == null) {
            return;
        }
        // The stored ride is consulted only while a ride is on screen; otherwise the pickup comes
        // from the form.
        SolicitacaoJson sol = corridaNaTela == null ? null : getCorrida();

        LatLng embarque = getPosicaoEmbarque();
        if (embarque == null) {
            if (markerEmbarque != null) {
                markerEmbarque.remove();
                markerEmbarque = null;
            }
        } else {
            // The address comes from the ride, or else from the typed origin. With no pair in the
            // origin text, the marker may stand at the device location while its snippet reads
            // "please wait".
            String endereco = sol != null ? sol.getEndereco_partida() : null;
            if (sol == null) {
                Ponto origem = lerPonto(edtOrigem.getText().toString());
                endereco = origem != null ? origem.endereco : null;
            }
            // The balloon compares the snippet, so it is never null.
            String snippet = Util.ehVazio(endereco) ? getString(R.string.mensagemAguarde) : endereco;
            if (markerEmbarque == null) {
                markerEmbarque = mapa.addMarker(new MarkerOptions().position(embarque)
                        .title(getString(R.string.main_embarque)).snippet(snippet));
            } else {
                markerEmbarque.setPosition(embarque);
                markerEmbarque.setSnippet(snippet);
            }
        }

        TaxistaJson taxista = sol != null ? sol.getTaxista() : null;
        // The taxi marker needs both driver coordinates; if either is missing, the marker is
        // removed.
        LatLng posTaxi = taxista != null && taxista.getLat() != null && taxista.getLng() != null
                ? new LatLng(taxista.getLat(), taxista.getLng()) : null;
        if (posTaxi == null) {
            if (markerTaxi != null) {
                markerTaxi.remove();
                markerTaxi = null;
            }
        } else {
            String titulo = Util.ehVazio(taxista.getNome()) ? getString(R.string.main_detalhes_titulo) : taxista.getNome();
            // The snippet shows the vehicle line once it is known, and a waiting text until then.
            String snippet = textoVeiculo != null ? textoVeiculo : getString(R.string.mensagemAguarde);
            if (markerTaxi == null) {
                markerTaxi = mapa.addMarker(new MarkerOptions().position(posTaxi).title(titulo).snippet(snippet));
            } else {
                markerTaxi.setPosition(posTaxi);
                markerTaxi.setTitle(titulo);
                markerTaxi.setSnippet(snippet);
            }
        }
        // Nearby taxis are shown only while no ride is open.
        if (sol != null) {
            limparTaxisProximos();
        }
    }

    private LatLng getPosicaoEmbarque() {
        // Pickup point: the ride's start when a ride is on screen and has both coordinates;
        // otherwise the typed origin, then the device location. It is null when none of these
        // exists.
        SolicitacaoJson sol = corridaNaTela == null ? null : getCorrida();
        if (sol != null && sol.getLat_partida() != null && sol.getLng_partida() != null) {
            return new LatLng(sol.getLat_partida(), sol.getLng_partida());
        }
        Ponto origem = lerOrigem();
        return origem == null ? null : new LatLng(origem.lat, origem.lng);
    }

    private void definirLocalizacao(Location l) {
        if (l == null || isDestroyed()) {
            return;
        }
        // Remembered before overwriting, so the camera move and taxi search happen only for the
        // first fix.
        boolean primeira = localizacao == null;
        localizacao = l;
        // The origin follows the device until the passenger types another one.
        String texto = getString(R.string.main_minha_localizacao) + " " + formatarLatLng(l.getLatitude(), l.getLongitude());
        String atual = edtOrigem.getText().toString();
        // The field is overwritten only when it is empty or still holds the last automatic text.
        // Typed text survives later locations.
        if (Util.ehVazio(atual) || atual.equals(textoOrigemAutomatico)) {
            edtOrigem.setText(texto);
            textoOrigemAutomatico = texto;
        }
        atualizarMapa();
        // On the first fix the camera centres on the device and nearby taxis are fetched. The
        // fetch in onResume finds no origin when neither typed text nor a location existed yet.
        if (primeira) {
            if (mapa != null) {
                mapa.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(l.getLatitude(), l.getLongitude()), ZOOM_MAPA));
            }
            buscarTaxisProximos();
        }
    }

    /**
     * The pickup balloon's location button: the origin goes back to the device location and the
     * map recentres on it.
     */
    private void centralizarNaLocalizacao() {
        // The retriever's last location is used first, and the last one this screen received is
        // the fallback.
        Location l = LocationGooglePlayRetriever.getInstance(this).getLastLocation();
        if (l == null) {
            l = localizacao;
        }
        if (l == null) {
            Util.showMessageAviso(this, R.string.main_sem_origem);
            return;
        }
        // Both are cleared so definirLocalizacao sees an empty field and writes the location back.
        // Clearing the field also triggers the TextWatcher and a map redraw.
        textoOrigemAutomatico = null;
        edtOrigem.setText("");
        definirLocalizacao(l);
        if (mapa != null) {
            mapa.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(l.getLatitude(), l.getLongitude()), ZOOM_MAPA));
        }
    }

    private void buscarTaxisProximos() {
        // Nearby taxis are not fetched while a ride is on screen.
        if (corridaNaTela != null) {
            return;
        }
        Ponto origem = lerOrigem();
        if (origem == null) {
            return;
        }
        TaxiProximoService service = new TaxiProximoService(this, new ICallback() {
            @Override
            public void callback(String erro, final Serializable obj) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isDestroyed()) {
                            return;
                        }
                        // The service has stored a forced logout; it is carried out now, as
                        // BaseFragmentActivity.onResume does.
                        ClienteSetupObj cliente = ClienteSetupObj.carregar(MainPassageiroActivity.this);
                        // The flag is cleared before logout, so the logout happens only once.
                        if (cliente.isForceLogout()) {
                            cliente.setForceLogout(false);
                            logout(cliente.getMessageLogout());
                            return;
                        }
                        if (obj instanceof TaxiProximoObj && ((TaxiProximoObj) obj).isSuccess()) {
                            mostrarTaxisProximos(((TaxiProximoObj) obj).getResponse());
                        }
                    }
                });
            }
        });
        TaxiProximoObj obj = new TaxiProximoObj();
        obj.setUser_id(fcmObj.getToken());
        obj.setLatitude(origem.lat);
        obj.setLongitude(origem.lng);
        service.enviar(obj);
    }

    private void mostrarTaxisProximos(TaxiProximoObj.TaxiJson[] taxis) {
        limparTaxisProximos();
        // The count shows even before the map is ready. Taxis without coordinates still count:
        // three taxis with one missing a latitude read as three, with two markers.
        int total = taxis == null ? 0 : taxis.length;
        txtTaxisProximos.setText(getString(R.string.main_taxis_proximos, total));
        // Markers are added only when there is a map, a list and no ride on screen, since a ride
        // that started meanwhile hides them.
        if (mapa == null || taxis == null || corridaNaTela != null) {
            return;
        }
        for (TaxiProximoObj.TaxiJson taxi : taxis) {
            if (taxi.getLat() == null || taxi.getLng() == null) {
                continue;
            }
            markersTaxisProximos.add(mapa.addMarker(new MarkerOptions()
                    .position(new LatLng(taxi.getLat(), taxi.getLng()))
                    .title(getString(R.string.main_taxi_proximo))
                    .snippet(StatusTaxiEnum.getText(taxi.getStatus_taxi(), this))));
        }
    }

    private void limparTaxisProximos() {
        for (Marker m : markersTaxisProximos) {
            m.remove();
        }
        markersTaxisProximos.clear();
    }

    // ---------------------------------------------------------------------------------------
    // Origem e destino

    /** A point typed as "address lat,lng". */
    private static class Ponto {
        /**
         * Coordinates and address parsed from a field or taken from the device location.
         */
        double lat;
        double lng;
        String endereco;
    }

    /**
     * Six decimals with Locale.US, so the separator is a dot and PADRAO_LAT_LNG reads the text
     * back. A comma decimal locale would produce a text the pattern does not match as a pair.
     */
    private static String formatarLatLng(double lat, double lng) {
        return String.format(Locale.US, "%.6f,%.6f", lat, lng);
    }

    /**
     * The last "lat,lng" pair of the text gives the coordinates; the rest of the text is the
     * address (the pair itself when nothing else was typed). Null without a pair.
     */
    private static Ponto lerPonto(String texto) {
        if (texto == null) {
            return null;
        }
        Matcher m = PADRAO_LAT_LNG.matcher(texto);
        Ponto p = null;
        int inicio = 0;
        int fim = 0;
        // Only the last match is kept, so an earlier pair stays in the address: "A 1.5,2.5 B
        // 3.5,4.5" gives 3.5, 4.5 and the address "A 1.5,2.5 B". The pattern needs decimals, so
        // "-23,-46" is no pair and the method returns null.
        while (m.find()) {
            p = new Ponto();
            // parseDouble does not fail here, because the pattern allows only an optional minus,
            // digits, a dot and digits.
            p.lat = Double.parseDouble(m.group(1));
            p.lng = Double.parseDouble(m.group(2));
            inicio = m.start();
            fim = m.end();
        }
        if (p == null) {
            return null;
        }
        // The text around the pair is joined with a space. For "Rua X (-23.5,-46.6)" this gives
        // "Rua X ( )".
        String endereco = (texto.substring(0, inicio) + " " + texto.substring(fim)).trim();
        // Leading and trailing spaces, commas, semicolons, parentheses and hyphens are stripped,
        // so "Rua X ( )" becomes "Rua X".
        endereco = endereco.replaceAll("^[\\s,;()\\-]+|[\\s,;()\\-]+$", "");
        // With nothing left, the pair text itself serves as the address.
        p.endereco = endereco.isEmpty() ? texto.substring(inicio, fim) : endereco;
        return p;
    }

    /**
     * The typed origin, else the device location.
     */
    private Ponto lerOrigem() {
        // The typed pair wins over the device location. The location's address is the "my
        // location" text.
        Ponto p = lerPonto(edtOrigem.getText().toString());
        if (p == null && localizacao != null) {
            p = new Ponto();
            p.lat = localizacao.getLatitude();
            p.lng = localizacao.getLongitude();
            p.endereco = getString(R.string.main_minha_localizacao);
        }
        return p;
    }

    /**
     * Origin and destination of a request or estimate, or null after warning what is missing.
     */
    private Ponto[] lerOrigemDestino() {
        // Checks run in order (destination empty, destination without a pair, no origin), and only
        // the first failure is warned about. The result is {origin, destination}.
        String textoDestino = edtDestino.getText().toString().trim();
        if (Util.ehVazio(textoDestino)) {
            Util.showMessageAviso(this, R.string.main_informe_destino);
            return null;
        }
        Ponto destino = lerPonto(textoDestino);
        if (destino == null) {
            Util.showMessageAviso(this, R.string.main_destino_sem_coordenadas);
            return null;
        }
        Ponto origem = lerOrigem();
        if (origem == null) {
            Util.showMessageAviso(this, R.string.main_sem_origem);
            return null;
        }
        return new Ponto[]{origem, destino};
    }

    // ---------------------------------------------------------------------------------------
    // Estimativa, cupom e pagamento

    private void estimarCorrida() {
        final Ponto[] pontos = lerOrigemDestino();
        if (pontos == null) {
            return;
        }
        EstimativaCorridaService service = new EstimativaCorridaService(this, new ICallback() {
            @Override
            public void callback(String erro, final Serializable obj) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Failed replies change nothing, so the previous estimate stays on screen.
                        if (isDestroyed() || !(obj instanceof EstimativaCorridaObj) || !((EstimativaCorridaObj) obj).isSuccess()) {
                            return;
                        }
                        mostrarEstimativas(((EstimativaCorridaObj) obj).getResponse());
                    }
                });
            }
        });
        EstimativaCorridaObj obj = new EstimativaCorridaObj();
        obj.setLat_partida(pontos[0].lat);
        obj.setLng_partida(pontos[0].lng);
        obj.setLat_desejado(pontos[1].lat);
        obj.setLng_desejado(pontos[1].lng);
        obj.setTipoPagamento(tipoPagamento);
        obj.setCodigo_cupom(codigoCupom);
        obj.setCliente_id(clienteObj.getClienteID());
        service.enviar(obj);
    }

    private void mostrarEstimativas(EstimativaCorridaObj.EstimativaJson[] estimativas) {
        txtEstimativa.setVisibility(View.VISIBLE);
        if (estimativas == null || estimativas.length == 0) {
            txtEstimativa.setText(R.string.main_estimativa_vazia);
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (EstimativaCorridaObj.EstimativaJson e : estimativas) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            // Missing values count as zero. For 5400 m and 780 s the line shows 5.4 km, with the
            // decimal mark of the default locale, and 13 minutes, by integer division.
            double km = e.getDistancia_metros() == null ? 0 : e.getDistancia_metros() / 1000d;
            int minutos = e.getTempo_segundos() == null ? 0 : e.getTempo_segundos() / 60;
            sb.append(getString(R.string.main_estimativa_linha, e.getCategoria(),
                    Util.formatarMoeda(e.getValor_estimado(), clienteObj.getSiglaMoeda()),
                    String.format(Locale.getDefault(), "%.1f", km), minutos));
        }
        txtEstimativa.setText(sb.toString());
    }

    private void resgatarCupom() {
        final String codigo = edtCupom.getText().toString().trim();
        if (Util.ehVazio(codigo)) {
            Util.showMessageAviso(this, R.string.main_cupom_vazio);
            return;
        }
        ResgatarCupomService service = new ResgatarCupomService(this, new ICallback() {
            @Override
            public void callback(final String erro, final Serializable obj) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isDestroyed()) {
                            return;
                        }
                        // The service shows no error itself.
                        if (!(obj instanceof ResgatarCupomObj) || !((ResgatarCupomObj) obj).isSuccess()) {
                            if (!Util.ehVazio(erro)) {
                                Util.showMessageAviso(MainPassageiroActivity.this, erro);
                            } else {
                                Util.showMessageAviso(MainPassageiroActivity.this, R.string.main_cupom_invalido);
                            }
                            return;
                        }
                        ResgatarCupomObj cupom = (ResgatarCupomObj) obj;
                        // The server's code is kept when it returns one, else the typed code. A
                        // failed redemption keeps any coupon already applied.
                        codigoCupom = cupom.getResponse() != null && !Util.ehVazio(cupom.getResponse().getCodigo())
                                ? cupom.getResponse().getCodigo() : codigo;
                        txtCupom.setText(getString(R.string.main_cupom_aplicado, codigoCupom));
                        txtCupom.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
        ResgatarCupomObj obj = new ResgatarCupomObj();
        obj.setUser_id(fcmObj.getToken());
        obj.setCodigoCupom(codigo);
        service.enviar(obj);
    }

    /**
     * The login told that the current terms are not accepted yet: they open in accept mode, with
     * no way back, until the passenger accepts them.
     */
    private void pedirAceiteTermos() {
        ObterTermoAtualService service = new ObterTermoAtualService(this, new ICallback() {
            @Override
            public void callback(String erro, Serializable obj) {
                // On success the current terms open for result. Only a RESULT_OK back here clears
                // the pending acceptance.
                if (obj != null && ((ObterTermoAtualObj) obj).isSuccess()) {
                    TermosUsoPrivacidadeActivity.abrirTelaDeTermosOuPolitica(MainPassageiroActivity.this,
                            ((ObterTermoAtualObj) obj).getResponse(), false, true, false, REQ_ACEITE_TERMOS);
                }
            }
        });
        ObterTermoAtualObj obj = new ObterTermoAtualObj();
        obj.setBandeira_id(clienteObj.getBandeiraConfiguracaoId());
        obj.setCliente_id(clienteObj.getClienteID());
        service.enviar(obj);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_ACEITE_TERMOS && resultCode == Activity.RESULT_OK) {
            // Saved, so later loads of ClienteSetupObj no longer report the acceptance as pending.
            clienteObj.setAceitePendente(false);
            clienteObj.salvar(this);
        } else if (requestCode == REQ_SELECIONAR_CARTAO) {
            // MeusCartoesActivity hands the chosen card back through FormaPagamentoSetupObj.
            if (resultCode == Activity.RESULT_OK) {
                ClienteCartoesObj.CartaoObj cartao = FormaPagamentoSetupObj.carregar(this).getCartaoObj();
                // Without a stored card, the payment choice and its text stay as they were.
                if (cartao != null) {
                    tipoPagamento = TipoPagamentoObj.CARTAO_APP;
                    cartaoClienteId = cartao.getId();
                    txtFormaPagamento.setText(getString(R.string.main_pagamento_cartao, cartao.getOperadora(), cartao.getUltimos_digitos()));
                }
            }
        } else if (requestCode == REQ_IN_APP_REVIEW) {
            // A missing or unexpected extra counts as closing the modal. After a rating click the
            // store opens, and a deferred NPS question follows either way.
            RegistrarAcaoAppReviewService.ACOES acao = RegistrarAcaoAppReviewService.ACOES.FECHAR;
            if (data != null && data.getSerializableExtra(InAppReviewModalActivity.IN_APP_ACAO_CLICADA) instanceof RegistrarAcaoAppReviewService.ACOES) {
                acao = (RegistrarAcaoAppReviewService.ACOES) data.getSerializableExtra(InAppReviewModalActivity.IN_APP_ACAO_CLICADA);
            }
            registrarAcaoAppReview(acao);
            if (acao == RegistrarAcaoAppReviewService.ACOES.AVALIAR) {
                abrirLoja();
            }
            if (npsPendente) {
                npsPendente = false;
                perguntarNPS();
            }
        }
    }

    // ---------------------------------------------------------------------------------------
    // Solicitação e agendamento

    private SolicitarTaxiObj.Solicitacao montarSolicitacao(Ponto origem, Ponto destino) {
        // Shared by immediate requests and scheduling. The card id goes only with the in-app card
        // payment, and the filters come from the stored filter setup with the client's filter
        // options.
        SolicitarTaxiObj.Solicitacao s = new SolicitarTaxiObj.Solicitacao();
        s.setCliente_id(clienteObj.getClienteID());
        s.setLat_partida(origem.lat);
        s.setLng_partida(origem.lng);
        s.setEndereco_partida(origem.endereco);
        s.setLat_desejado(destino.lat);
        s.setLng_desejado(destino.lng);
        s.setEndereco_destino(destino.endereco);
        s.setTipo_pagamento(tipoPagamento);
        s.setCartao_cliente_id(TipoPagamentoObj.CARTAO_APP.equals(tipoPagamento) ? cartaoClienteId : null);
        s.setCodigo_cupom(codigoCupom);
        s.setFiltros(FiltrosSolicitacaoSetupObj.carregar(this, clienteObj.getFiltros_solicitacao()).getValores());
        return s;
    }

    private void solicitarCorrida() {
        Ponto[] pontos = lerOrigemDestino();
        if (pontos == null) {
            return;
        }
        SolicitarTaxiService service = new SolicitarTaxiService(this, new ICallback() {
            @Override
            public void callback(String erro, final Serializable obj) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isDestroyed()) {
                            return;
                        }
                        // Errors are shown by the service.
                        if (obj instanceof SolicitarTaxiObj && ((SolicitarTaxiObj) obj).isSuccess()
                                && ((SolicitarTaxiObj) obj).getResponse() != null) {
                            // Only a successful reply with a ride starts following it.
                            iniciarCorrida(((SolicitarTaxiObj) obj).getResponse());
                        }
                    }
                });
            }
        });
        SolicitarTaxiObj obj = new SolicitarTaxiObj();
        obj.setUser_id(fcmObj.getToken());
        obj.setVersao(ManagerUtil.getAppVersion(this));
        obj.setSolicitacao(montarSolicitacao(pontos[0], pontos[1]));
        service.enviar(obj);
    }

    /**
     * The new ride is stored and followed: status pushes and the polling update it from now on.
     */
    private void iniciarCorrida(SolicitacaoJson corrida) {
        // The local answers are reset before storing, so none from an earlier ride apply. The
        // redraw then sees a new id, resets the caches and starts polling.
        corridaEntrou = null;
        corridaFinalizacaoRespondida = null;
        SolicitacaoSetupObj.carregar(this).setSolicitacao(this, corrida);
        limparTaxisProximos();
        atualizarTela();
    }

    private void escolherDataAgendamento() {
        // Origin and destination are checked before the picker opens. The points captured here are
        // used even if the fields change while it is open.
        final Ponto[] pontos = lerOrigemDestino();
        if (pontos == null) {
            return;
        }
        Calendar agora = Calendar.getInstance();
        Calendar inicial = Calendar.getInstance();
        inicial.add(Calendar.HOUR_OF_DAY, 1);
        new DateTimeSlider(this, new DateSlider.OnDateSetListener() {
            @Override
            public void onDateSet(DateSlider view, Calendar selectedDate) {
                agendarCorrida(pontos[0], pontos[1], selectedDate);
            }
        }, inicial, agora, null).show();
    }

    private void agendarCorrida(Ponto origem, Ponto destino, Calendar data) {
        // Two formats: the confirmation shows "dd/MM/yyyy HH:mm" in the device locale, while the
        // server receives "yyyy-MM-dd HH:mm" formatted with Locale.US.
        final String dataTexto = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(data.getTime());
        AgendarTaxiService service = new AgendarTaxiService(this, new ICallback() {
            @Override
            public void callback(String erro, final Serializable obj) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isDestroyed()) {
                            return;
                        }
                        // A scheduled ride is not followed here; it shows in the scheduled list.
                        if (obj instanceof AgendarTaxiObj && ((AgendarTaxiObj) obj).isSuccess()) {
                            // A successful scheduling only shows the confirmation; no stored ride
                            // changes.
                            Util.showMessageAviso(MainPassageiroActivity.this, getString(R.string.main_agendamento_ok, dataTexto));
                        }
                    }
                });
            }
        });
        SolicitarTaxiObj.Solicitacao s = montarSolicitacao(origem, destino);
        s.setData_hora_programada(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(data.getTime()));
        AgendarTaxiObj obj = new AgendarTaxiObj();
        obj.setUser_id(fcmObj.getToken());
        obj.setVersao(ManagerUtil.getAppVersion(this));
        obj.setSolicitacao(s);
        service.enviar(obj);
    }

    // ---------------------------------------------------------------------------------------
    // Motorista

    /**
     * The driver card; details, vehicle and photo are fetched once per driver of the ride.
     */
    private void mostrarTaxista(TaxistaJson taxista) {
        // A ride without a driver id hides the card.
        if (taxista == null || Util.ehVazio(taxista.getId())) {
            layTaxista.setVisibility(View.GONE);
            return;
        }
        layTaxista.setVisibility(View.VISIBLE);
        preencherTaxista(taxista);
        // Details, vehicle and photo are fetched only the first time this driver appears in the
        // ride.
        if (!taxista.getId().equals(taxistaCarregado)) {
            taxistaCarregado = taxista.getId();
            carregarDetalhesTaxista(false);
            carregarVeiculo(taxista.getId());
            carregarFoto(taxista.getId());
        }
    }

    private void preencherTaxista(TaxistaJson taxista) {
        txtNomeTaxista.setText(taxista.getNome());
        txtAvaliacaoTaxista.setText(getString(R.string.main_taxista_nota,
                taxista.getAvaliacao_media() == null ? "-" : String.format(Locale.getDefault(), "%.1f", taxista.getAvaliacao_media())));
        // The vehicle line is built from the ride's driver only when none exists yet, so a line
        // already built, for example by carregarVeiculo, is not replaced.
        if (textoVeiculo == null && !Util.ehVazio(taxista.getPlaca())) {
            textoVeiculo = getString(R.string.main_veiculo, textoOuVazio(taxista.getModelo()), textoOuVazio(taxista.getCor()), taxista.getPlaca());
        }
        txtVeiculoTaxista.setText(textoVeiculo == null ? "" : textoVeiculo);
    }

    private static String textoOuVazio(String s) {
        return s == null ? "" : s;
    }

    /**
     * DetalhesTaxistaService for the ride; with mostrar the details are shown in a dialog.
     */
    private void carregarDetalhesTaxista(final boolean mostrar) {
        // The details are requested by ride id, not driver id, so nothing is fetched without a
        // stored ride.
        SolicitacaoJson sol = getCorrida();
        if (sol == null) {
            return;
        }
        DetalhesTaxistaService service = new DetalhesTaxistaService(this, new ICallback() {
            @Override
            public void callback(String erro, final Serializable obj) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isDestroyed() || !(obj instanceof DetalhesTaxistaObj)
                                || !((DetalhesTaxistaObj) obj).isSuccess() || ((DetalhesTaxistaObj) obj).getResponse() == null) {
                            return;
                        }
                        TaxistaJson taxista = ((DetalhesTaxistaObj) obj).getResponse();
                        // The card is refreshed only while a ride is on screen; the dialog opens
                        // either way when asked for.
                        if (corridaNaTela != null) {
                            preencherTaxista(taxista);
                        }
                        if (mostrar) {
                            mostrarDialogoTaxista(taxista);
                        }
                    }
                });
            }
        });
        DetalhesTaxistaObj obj = new DetalhesTaxistaObj();
        obj.setUser_id(fcmObj.getToken());
        obj.setCliente_id(clienteObj.getClienteID());
        obj.setId(sol.getId());
        service.enviar(obj);
    }

    private void carregarVeiculo(String taxistaId) {
        DadosVeiculoService service = new DadosVeiculoService(this, new ICallback() {
            @Override
            public void callback(String erro, final Serializable obj) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isDestroyed() || !(obj instanceof DadosVeiculoObj)
                                || !((DadosVeiculoObj) obj).isSuccess() || ((DadosVeiculoObj) obj).getResponse() == null) {
                            return;
                        }
                        DadosVeiculoObj.DadosVeiculo veiculo = ((DadosVeiculoObj) obj).getResponse();
                        TaxistaJson taxista = getCorrida() != null ? getCorrida().getTaxista() : null;
                        String cor = taxista != null ? taxista.getCor() : null;
                        // Model and plate come from the vehicle service, and colour from the
                        // stored ride's driver. The line also updates the taxi marker's snippet.
                        textoVeiculo = getString(R.string.main_veiculo, textoOuVazio(veiculo.getModelo()), textoOuVazio(cor), textoOuVazio(veiculo.getPlaca()));
                        txtVeiculoTaxista.setText(textoVeiculo);
                        if (markerTaxi != null) {
                            markerTaxi.setSnippet(textoVeiculo);
                        }
                    }
                });
            }
        });
        DadosVeiculoObj obj = new DadosVeiculoObj();
        obj.setUser_id(fcmObj.getToken());
        obj.setTaxista_id(taxistaId);
        service.enviar(obj);
    }

    private void carregarFoto(String taxistaId) {
        ObterFotoService service = new ObterFotoService(this, new ICallback() {
            @Override
            public void callback(String erro, final Serializable obj) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isDestroyed() || !(obj instanceof ObterFotoObj) || ((ObterFotoObj) obj).getImageBytes() == null) {
                            return;
                        }
                        byte[] bytes = ((ObterFotoObj) obj).getImageBytes();
                        Bitmap foto = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        // Bytes that do not decode leave the current photo in place.
                        if (foto != null) {
                            imgFotoTaxista.setImageBitmap(foto);
                        }
                    }
                });
            }
        });
        ObterFotoObj obj = new ObterFotoObj();
        obj.setUser_id(fcmObj.getToken());
        obj.setId(taxistaId);
        service.enviar(obj);
    }

    private void mostrarDetalhesTaxista() {
        carregarDetalhesTaxista(true);
    }

    private void mostrarDialogoTaxista(TaxistaJson taxista) {
        // Missing values show as "-" for the rating and blank for the rest.
        String nota = taxista.getAvaliacao_media() == null ? "-" : String.format(Locale.getDefault(), "%.1f", taxista.getAvaliacao_media());
        new AlertDialog.Builder(this)
                .setTitle(R.string.main_detalhes_titulo)
                .setMessage(getString(R.string.main_detalhes_texto, textoOuVazio(taxista.getNome()),
                        textoOuVazio(taxista.getTelefone()), nota, textoVeiculo == null ? "" : textoVeiculo))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    // ---------------------------------------------------------------------------------------
    // Cancelamento

    private void buscarMotivosCancelamento() {
        // The ride is captured so the later cancellation uses its id even if storage changes
        // meanwhile.
        final SolicitacaoJson sol = getCorrida();
        if (sol == null) {
            return;
        }
        MotivoCancelamentoClienteService service = new MotivoCancelamentoClienteService(this, new ICallback() {
            @Override
            public void callback(String erro, final Serializable obj) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isDestroyed() || !(obj instanceof MotivoCancelamentoObj) || !((MotivoCancelamentoObj) obj).isSuccess()) {
                            return;
                        }
                        perguntarMotivoCancelamento(sol.getId(), ((MotivoCancelamentoObj) obj).getResponse());
                    }
                });
            }
        });
        MotivoCancelamentoObj obj = new MotivoCancelamentoObj();
        obj.setSolicitacao_id(sol.getId());
        obj.setCliente_id(clienteObj.getClienteID());
        service.enviar(obj);
    }

    /**
     * The reasons in a single-choice dialog (the first one chosen), with the fee when there is one.
     */
    private void perguntarMotivoCancelamento(final String solicitacaoId, MotivoCancelamentoObj.MotivoCancelamentoJson resposta) {
        final MotivoCancelamentoObj.MotivoCancelamento[] motivos =
                resposta != null && resposta.getMotivos() != null ? resposta.getMotivos() : new MotivoCancelamentoObj.MotivoCancelamento[0];
        // A fee counts only when present and above zero; a fee of 0 is not shown.
        final boolean temTaxa = resposta != null && resposta.getTaxa_cancelamento() != null && resposta.getTaxa_cancelamento() > 0;
        // One-element array, so the dialog's listener can record the choice. Index 0 matches the
        // item preselected in the dialog.
        final int[] escolhido = {0};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (motivos.length > 0) {
            String[] textos = new String[motivos.length];
            for (int i = 0; i < motivos.length; i++) {
                textos[i] = motivos[i].getMotivoCorreto();
            }
            builder.setTitle(temTaxa
                    ? getString(R.string.main_cancelar_titulo) + " " + getString(R.string.main_cancelar_taxa,
                            Util.formatarMoeda(resposta.getTaxa_cancelamento(), clienteObj.getSiglaMoeda()))
                    : getString(R.string.main_cancelar_titulo));
            builder.setSingleChoiceItems(textos, 0, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    escolhido[0] = which;
                }
            });
        } else {
            builder.setMessage(temTaxa
                    ? getString(R.string.main_confirmar_cancelamento) + " " + getString(R.string.main_cancelar_taxa,
                            Util.formatarMoeda(resposta.getTaxa_cancelamento(), clienteObj.getSiglaMoeda()))
                    : getString(R.string.main_confirmar_cancelamento));
        }
        builder.setPositiveButton(R.string.main_confirmar, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With no reasons listed, the cancellation is sent without a reason id.
                cancelarCorrida(solicitacaoId, motivos.length > 0 ? motivos[escolhido[0]].getId() : null, temTaxa);
            }
        });
        builder.setNegativeButton(R.string.main_voltar, null);
        builder.show();
    }

    private void cancelarCorrida(String solicitacaoId, String motivoId, boolean viuTaxa) {
        CancelarCorridaPassageiroService service = new CancelarCorridaPassageiroService(this, new ICallback() {
            @Override
            public void callback(String erro, final Serializable obj) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isDestroyed() || !(obj instanceof CancelarCorridaPassageiroObj) || !((CancelarCorridaPassageiroObj) obj).isSuccess()) {
                            return;
                        }
                        // Only a successful cancellation clears the ride locally and shows the
                        // form.
                        encerrarCorrida();
                        mostrarSemCorrida(getString(R.string.main_corrida_cancelada));
                    }
                });
            }
        });
        CancelarCorridaPassageiroObj obj = new CancelarCorridaPassageiroObj();
        obj.setUser_id(fcmObj.getToken());
        obj.setCliente_id(clienteObj.getClienteID());
        obj.setId(solicitacaoId);
        obj.setMotivo_cancelamento_id(motivoId);
        // Tells the server whether a fee was shown to the passenger; the confirmation flag is
        // always sent as true.
        obj.setVisualizouTaxaCancelamento(viuTaxa);
        obj.setConfirmouMensagem(true);
        service.enviar(obj);
    }

    // ---------------------------------------------------------------------------------------
    // Durante e depois da corrida

    /**
     * "I got in": the passenger's record of the ride.
     */
    private void registrarEntrada() {
        final SolicitacaoJson sol = getCorrida();
        if (sol == null) {
            return;
        }
        RegistrarEventoCorridaPassageiroService service = new RegistrarEventoCorridaPassageiroService(this, new ICallback() {
            @Override
            public void callback(String erro, final Serializable obj) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isDestroyed() || !(obj instanceof RegistrarEventoCorridaPassageiroObj)
                                || !((RegistrarEventoCorridaPassageiroObj) obj).isSuccess()) {
                            return;
                        }
                        // The local mark makes calcularBotao return INFO. The confirmation text is
                        // set after the redraw, which would otherwise replace it.
                        corridaEntrou = sol.getId();
                        atualizarTela();
                        txtStatus.setText(R.string.main_entrada_registrada);
                    }
                });
            }
        });
        RegistrarEventoCorridaPassageiroObj obj = new RegistrarEventoCorridaPassageiroObj();
        obj.setUser_id(fcmObj.getToken());
        obj.setCliente_id(clienteObj.getClienteID());
        obj.setId(sol.getId());
        obj.setRegistro(RegistroCorridaEnum.PASSAGEIRO_MARCA_QUE_ENTROU.getData());
        service.enviar(obj);
    }

    /**
     * The driver finished the ride: the passenger accepts it or rejects it with a reason.
     */
    private void perguntarFinalizacao() {
        final SolicitacaoJson sol = getCorrida();
        if (sol == null) {
            return;
        }
        // The ride's value is shown when the server gave one.
        String mensagem = sol.getValor_corrida() != null
                ? getString(R.string.main_finalizacao_valor, Util.formatarMoeda(sol.getValor_corrida(), clienteObj.getSiglaMoeda()))
                : getString(R.string.main_finalizacao_mensagem);
        new AlertDialog.Builder(this)
                .setTitle(R.string.main_finalizacao_titulo)
                .setMessage(mensagem)
                .setPositiveButton(R.string.main_aceitar, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        aceitarFinalizacao(sol.getId());
                    }
                })
                .setNegativeButton(R.string.main_rejeitar, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        perguntarRejeicao(sol.getId());
                    }
                })
                .show();
    }

    private void aceitarFinalizacao(final String solicitacaoId) {
        AceitarFinalizacaoService service = new AceitarFinalizacaoService(this, new ICallback() {
            @Override
            public void callback(String erro, final Serializable obj) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isDestroyed() || !(obj instanceof AceitarFinalizacaoObj) || !((AceitarFinalizacaoObj) obj).isSuccess()) {
                            return;
                        }
                        // After accepting, polling stops, the button switches to rating, and the
                        // rating dialog opens at once.
                        corridaFinalizacaoRespondida = solicitacaoId;
                        pararPolling();
                        definirBotao(StatusMainButtonEnum.AVALIAR);
                        mostrarAvaliacao();
                    }
                });
            }
        });
        AceitarFinalizacaoObj obj = new AceitarFinalizacaoObj();
        obj.setUser_id(fcmObj.getToken());
        AceitarFinalizacaoObj.Solicitacao s = new AceitarFinalizacaoObj.Solicitacao();
        s.setId(solicitacaoId);
        s.setCliente_id(clienteObj.getClienteID());
        obj.setSolicitacao(s);
        service.enviar(obj);
    }

    private void perguntarRejeicao(final String solicitacaoId) {
        final EditText edtJustificativa = new EditText(this);
        edtJustificativa.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        new AlertDialog.Builder(this)
                .setTitle(R.string.main_rejeitar_titulo)
                .setView(edtJustificativa)
                .setPositiveButton(R.string.main_enviar, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The justification is trimmed and may be empty.
                        rejeitarFinalizacao(solicitacaoId, edtJustificativa.getText().toString().trim());
                    }
                })
                .setNegativeButton(R.string.main_voltar, null)
                .show();
    }

    private void rejeitarFinalizacao(final String solicitacaoId, String justificativa) {
        RejeitarFinalizacaoService service = new RejeitarFinalizacaoService(this, new ICallback() {
            @Override
            public void callback(String erro, final Serializable obj) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isDestroyed() || !(obj instanceof RejeitarFinalizacaoObj) || !((RejeitarFinalizacaoObj) obj).isSuccess()) {
                            return;
                        }
                        // Answered: the rating comes next, as after accepting.
                        corridaFinalizacaoRespondida = solicitacaoId;
                        Util.showMessageAviso(MainPassageiroActivity.this, R.string.main_rejeitar_enviado);
                        // The redraw recomputes the button; with the ride finished it becomes
                        // AVALIAR.
                        atualizarTela();
                    }
                });
            }
        });
        RejeitarFinalizacaoObj obj = new RejeitarFinalizacaoObj();
        obj.setUser_id(fcmObj.getToken());
        obj.getSolicitacao().setId(solicitacaoId);
        obj.getSolicitacao().setCliente_id(clienteObj.getClienteID());
        obj.getSolicitacao().setJustificativa_passageiro(justificativa);
        service.enviar(obj);
    }

    /**
     * The driver's rating: stars and an optional comment.
     */
    private void mostrarAvaliacao() {
        final SolicitacaoJson sol = getCorrida();
        if (sol == null) {
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.main_dialog_avaliacao, null);
        final RatingBar ratingTaxista = (RatingBar) view.findViewById(R.id.ratingTaxista);
        final EditText edtObservacao = (EditText) view.findViewById(R.id.edtObservacaoAvaliacao);
        new AlertDialog.Builder(this)
                .setTitle(R.string.main_avaliar_titulo)
                .setView(view)
                .setPositiveButton(R.string.main_enviar, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Stars are rounded, with a floor of 1: 0 stars send 1, and 3.5 sends 4.
                        int nota = Math.max(1, Math.round(ratingTaxista.getRating()));
                        avaliarTaxista(sol, nota, edtObservacao.getText().toString().trim());
                    }
                })
                .setNegativeButton(R.string.main_voltar, null)
                .show();
    }

    private void avaliarTaxista(SolicitacaoJson sol, int nota, String observacao) {
        AvaliarTaxistaService service = new AvaliarTaxistaService(this, new ICallback() {
            @Override
            public void callback(final String erro, final Serializable obj) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isDestroyed()) {
                            return;
                        }
                        // The service shows no error itself.
                        if (!(obj instanceof AvaliarTaxistaObj) || !((AvaliarTaxistaObj) obj).isSuccess()) {
                            if (!Util.ehVazio(erro)) {
                                Util.showMessageAviso(MainPassageiroActivity.this, erro);
                            }
                            return;
                        }
                        // The ride is over on this device; then the pending reviews are asked.
                        encerrarCorrida();
                        mostrarSemCorrida(getString(R.string.main_avaliacao_enviada));
                        buscarAvaliacoesPendentes();
                    }
                });
            }
        });
        AvaliarTaxistaObj obj = new AvaliarTaxistaObj();
        obj.setUser_id(fcmObj.getToken());
        AvaliarTaxistaObj.DadosAvaliacao dados = obj.new DadosAvaliacao();
        dados.setId(sol.getId());
        // The driver id comes from the driver object when present, otherwise from the ride's own
        // driver id.
        dados.setTaxista_id(sol.getTaxista() != null ? sol.getTaxista().getId() : sol.getTaxista_id());
        dados.setCliente_id(clienteObj.getClienteID());
        dados.setAvaliacao(String.valueOf(nota));
        dados.setObservacao_avaliacao(observacao);
        obj.setSolicitacao(dados);
        service.enviar(obj);
    }

    // ---------------------------------------------------------------------------------------
    // Avaliações pendentes (app e NPS)

    private void buscarAvaliacoesPendentes() {
        ObterAvaliacoesPendentesService service = new ObterAvaliacoesPendentesService(this, new ICallback() {
            @Override
            public void callback(String erro, final Serializable obj) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isDestroyed() || !(obj instanceof ObterPendentesObj) || !((ObterPendentesObj) obj).isSuccess()
                                || ((ObterPendentesObj) obj).getResponse() == null) {
                            return;
                        }
                        ObterPendentesObj.ObterPendentesJson pendentes = ((ObterPendentesObj) obj).getResponse();
                        // The review modal goes first and NPS waits for it. Without the modal, NPS
                        // is asked directly when flagged.
                        boolean appReview = pendentes.getAppReview() != null && pendentes.getAppReview().isMostrar();
                        if (appReview) {
                            // The NPS question waits for the review modal to close.
                            npsPendente = pendentes.isNps_mostrar();
                            startActivityForResult(new Intent(MainPassageiroActivity.this, InAppReviewModalActivity.class), REQ_IN_APP_REVIEW);
                        } else if (pendentes.isNps_mostrar()) {
                            perguntarNPS();
                        }
                    }
                });
            }
        });
        ObterPendentesObj obj = new ObterPendentesObj();
        obj.setCliente_id(clienteObj.getClienteID());
        service.enviar(obj);
    }

    private void registrarAcaoAppReview(RegistrarAcaoAppReviewService.ACOES acao) {
        // No callback is given, so the reply is not handled here; the action is sent by its enum
        // name.
        RegistrarAcaoAppReviewService service = new RegistrarAcaoAppReviewService(this, null);
        RegistrarAcaoAppReviewObj obj = new RegistrarAcaoAppReviewObj();
        obj.setCliente_id(clienteObj.getClienteID());
        obj.setAcao(acao.name());
        service.enviar(obj);
    }

    private void abrirLoja() {
        try {
            // The store app is tried first; without one, the same listing opens in a browser.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    /**
     * The NPS question: a score from 0 to 10 and an optional reason, or "not now" (refused).
     */
    private void perguntarNPS() {
        View view = LayoutInflater.from(this).inflate(R.layout.main_dialog_nps, null);
        final EditText edtNota = (EditText) view.findViewById(R.id.edtNotaNps);
        final EditText edtJustificativa = (EditText) view.findViewById(R.id.edtJustificativaNps);
        new AlertDialog.Builder(this)
                .setTitle(R.string.main_nps_titulo)
                .setView(view)
                .setCancelable(false)
                .setPositiveButton(R.string.main_enviar, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Integer nota = null;
                        try {
                            nota = Integer.valueOf(edtNota.getText().toString().trim());
                        } catch (NumberFormatException e) {
                            // sem nota
                        }
                        // Empty, non-numeric or out-of-range input, such as "11" or "abc", warns
                        // and opens a fresh dialog, and the typed reason is lost. The dialog
                        // cannot be dismissed without one of its two buttons.
                        if (nota == null || nota < 0 || nota > 10) {
                            Util.showMessageAviso(MainPassageiroActivity.this, R.string.main_nps_nota_invalida);
                            perguntarNPS();
                            return;
                        }
                        enviarNPS(nota, false, edtJustificativa.getText().toString().trim());
                    }
                })
                .setNegativeButton(R.string.main_nps_agora_nao, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // "Not now" sends no score and marks the question refused.
                        enviarNPS(null, true, null);
                    }
                })
                .show();
    }

    private void enviarNPS(Integer nota, boolean negado, String justificativa) {
        EnviarAvaliacaoNPSService service = new EnviarAvaliacaoNPSService(this, null);
        EnviarAvaliacaoNPSObj obj = new EnviarAvaliacaoNPSObj();
        obj.setCliente_id(clienteObj.getClienteID());
        obj.setNota(nota);
        obj.setNegado(negado);
        // An empty justification is sent as null.
        obj.setJustificativa(Util.ehVazio(justificativa) ? null : justificativa);
        service.enviar(obj);
    }
}
