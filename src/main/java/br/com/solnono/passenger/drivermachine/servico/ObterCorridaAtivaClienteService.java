/*
 * Fetches the client's active ride and, through the static checkStatus helpers, compares it with
 * the request saved on the device to tell a caller whether anything changed. enviar stores a
 * DetalhesCorridaClienteObj. prepareToSend sends its user and client ids and keeps copies in c_id
 * and u_id, and prepareToReceive writes those copies onto the parsed reply. checkStatus builds the
 * request from the saved FCM token and client id, and its callback posts SAME_STATUS or
 * DIFF_STATUS to the main thread. Progress and error display are off.
 */
package br.com.solnono.passenger.drivermachine.servico;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import br.com.solnono.passenger.drivermachine.R;
import br.com.solnono.passenger.drivermachine.obj.DefaultObj;
import br.com.solnono.passenger.drivermachine.obj.enumerator.ErrConnStatusEnum;
import br.com.solnono.passenger.drivermachine.obj.json.DetalhesCorridaClienteObj;
import br.com.solnono.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.solnono.passenger.drivermachine.obj.shared.FcmConfigObj;
import br.com.solnono.passenger.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.solnono.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.solnono.passenger.drivermachine.servico.core.ICallback;
import br.com.solnono.passenger.drivermachine.util.Util;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ObterCorridaAtivaClienteService extends CoreCommJ {

    private static final String URL_DETALHES = "solicitacao20/ativa";

    private static final String USER_ID = "user_id";
    private static final String CLIENTE_ID = "cliente_id";
    private DetalhesCorridaClienteObj objeto;

    /**
     * Copies of the ids sent by prepareToSend, so the reply object that Gson builds fresh in
     * prepareToReceive still carries the same ids that went out.
     */
    private String c_id;
    private String u_id;

    /**
     * When true, the next getProgressMessage call returns the poor-connection text once and then
     * clears the flag; later calls fall back to the inherited message.
     */
    private boolean retry = false;

    public ObterCorridaAtivaClienteService(Context ctx, ICallback mCallBack) {
        super(ctx, mCallBack, URL_DETALHES, true);
        setShowProgress(false);
        this.setShowError(false);
    }

    @Override
    protected String getProgressMessage() {
        if (retry){
            retry = false;
            return ctx.getResources().getString(R.string.internetRuim);
        }else{
            return super.getProgressMessage();
        }
    }

    @Override
    protected Serializable prepareToReceive(String result) {
        Util.log("ObtendoCorrida --- PREPARETORECEIVE");
        Gson gson = new Gson();
        objeto = gson.fromJson(result, DetalhesCorridaClienteObj.class);
        objeto.setCliente_id(c_id);
        objeto.setUser_id(u_id);
        Util.log("ObtendoCorrida --- RECEIVED");
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> params = new HashMap<>();
        addParam(params, USER_ID, objeto.getUser_id());
        addParam(params, CLIENTE_ID, objeto.getCliente_id());
        this.c_id = objeto.getCliente_id();
        this.u_id = objeto.getUser_id();
        Util.log("ObtendoCorrida --- PREPARETOSEND");
        return params;
    }


    @Override
    public boolean enviar(DefaultObj objeto) {
        this.objeto = (DetalhesCorridaClienteObj) objeto;
        return super.enviar();
    }


    /**
     * Compares the ride's registro with the saved one, while checkStatusSolicitacao below compares
     * the request status instead; both share checkStatus.
     */
    public static void checkStatusRegistroCorrida(final Context context, final ICallback callback){
        checkStatus(context, true, callback);
    }

    public static void checkStatusSolicitacao(final Context context, final ICallback callback){
        checkStatus(context, false, callback);
    }


    private static void checkStatus(final Context context, final boolean registroCorrida, final ICallback callback){
        // With no callback there is nobody to report to, so no request is built or sent.
        if (callback==null){return;}

        final SolicitacaoSetupObj solObj = SolicitacaoSetupObj.carregar(context);

        // Both results are posted through this main-looper handler, so callback.callback runs on
        // the UI thread whatever thread delivers the server reply.
        final Handler handler = new Handler(Looper.getMainLooper());

        ObterCorridaAtivaClienteService sc = new ObterCorridaAtivaClienteService(context, new ICallback() {
            @Override
            public void callback(String erro, Serializable objeto) {
                // Every path that does not return early ends in DIFF_STATUS below: a null reply,
                // an unsuccessful one, one with no response, one for another solicitação ID, or
                // any exception thrown here, such as a failed cast or a missing field, which the
                // empty catch swallows.
                try {
                    // All three saved values are read up front in both modes, so a missing saved
                    // status or registro throws and sends either check to DIFF_STATUS.
                    String solicitacaoID = solObj.getSolicitacaoID();
                    String statusSalvo = solObj.getSolicitacao().getStatusSolicitacao().getStatus();
                    String registroSalvo = solObj.getRegistroCorrida().getRegistro();
                    if (objeto != null) {
                        DetalhesCorridaClienteObj corrida = (DetalhesCorridaClienteObj) objeto;
                        if (corrida.isSuccess() && corrida.getResponse() != null && solicitacaoID.equals(corrida.getResponse().getId())) {
                            if (!registroCorrida) {
                                String status = corrida.getResponse().getStatusSolicitacao().getStatus();
                                // For example, saved ID 10 with status A and a reply for ID 10
                                // with status A gives SAME_STATUS; a reply with status B skips
                                // this branch and gives DIFF_STATUS.
                                if (status.equals(statusSalvo)) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Util.log("----- checkStatusSolicitação: NÃO HOUVE ALTERAÇÃO DE STATUS");
                                            callback.callback(null, ErrConnStatusEnum.SAME_STATUS);
                                        }
                                    });
                                    // The return prevents the fall-through to the DIFF_STATUS
                                    // post, so the callback fires exactly once.
                                    return;
                                }
                            } else {
                                String cRegistro = corrida.getResponse().getRegistroCorrida().getRegistro();
                                if (cRegistro.equals(registroSalvo)) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Util.log("----- checkStatusRegistro: NÃO HOUVE ALTERAÇÃO DO REGISTRO DA CORRIDA");
                                            callback.callback(null, ErrConnStatusEnum.SAME_STATUS);
                                        }
                                    });
                                    return;
                                }
                            }
                        }
                    }
                } catch (Exception e) { }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!registroCorrida) {
                            Util.log("----- checkStatusSolicitação: STATUS ALTERADO");
                        }else{
                            Util.log("----- checkStatusRegistro: STATUS ALTERADO");
                        }
                        callback.callback(null, ErrConnStatusEnum.DIFF_STATUS);
                    }
                });
            }
        });


        FcmConfigObj fconf = FcmConfigObj.carregar(context);
        ClienteSetupObj cliObj = ClienteSetupObj.carregar(context);
        // The request is built from stored data: the FCM token goes in as user_id and the saved
        // client id as cliente_id.
        DetalhesCorridaClienteObj detalhesCorridaClienteObj = new DetalhesCorridaClienteObj();
        detalhesCorridaClienteObj.setUser_id(fconf.getToken());
        detalhesCorridaClienteObj.setCliente_id(cliObj.getClienteID());
        // Setting retry and then calling getProgressMessage directly clears the flag at once, and
        // the returned text is discarded.
        sc.retry = true;
        sc.getProgressMessage();
        sc.enviar(detalhesCorridaClienteObj);
    }

}
