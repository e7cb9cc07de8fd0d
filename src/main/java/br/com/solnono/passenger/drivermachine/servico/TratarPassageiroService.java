/*
 * Submits passenger registration data to the server with a progress indicator and with error
 * display turned off in the base class. enviar stamps the current app version onto the request
 * before delegating to the CoreCommJ send. prepareToSend builds the parameters from the stored
 * object: operation code, user id, the client record as JSON, three token fields, version and
 * terms data. prepareToReceive parses the reply into the same field.
 */
package br.com.solnono.passenger.drivermachine.servico;

import android.content.Context;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;
import br.com.solnono.passenger.drivermachine.obj.json.TratarPassageiroObj;
import br.com.solnono.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.solnono.passenger.drivermachine.servico.core.ICallback;
import br.com.solnono.passenger.drivermachine.util.ManagerUtil;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TratarPassageiroService extends CoreCommJ {

    private static final String URL_TRATAR_PASSAGEIRO = "passageiro/cadastro";
    private static final String OP = "op";
    private static final String USER_ID = "user_id";
    private static final String CLIENTE = "cliente";
    private static final String SMSCODE = "sms_code";
    private static final String FBACCESSTOKEN = "fb_access_token";
    private static final String TXMSMSTOKEN = "txm_sms_token";
    private static final String VERSAO = "versao";
    private static final String TERMOS_USO_ENVIADO = "termos_uso_enviado";
    private static final String TERMOS_USO_ID = "termos_uso_id";
    private static final String POLITICA_PRIVACIDADE_ID = "politica_privacidade_id";
    private TratarPassageiroObj objeto;

    public TratarPassageiroService(Context context, ICallback callback) {
        super(context, callback, URL_TRATAR_PASSAGEIRO, false);
        setShowProgress(true);
        setShowError(false);
    }

    @Override
    protected Serializable prepareToReceive(String result) {
        Gson gson = new Gson();
        objeto = gson.fromJson(result, TratarPassageiroObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Gson gson = new Gson();
        Map<String, Object> params = new HashMap<>();
        addParam(params, OP, objeto.getOp());
        addParam(params, USER_ID, objeto.getUser_id());
        // The client record is sent as a single Gson-serialized string rather than as separate
        // keys.
        addParam(params, CLIENTE, gson.toJson(objeto.getCliente()));
        // The SMS code, Facebook token and SMS token are always added here, even when only one of
        // them applies to the operation.
        addParam(params, SMSCODE, objeto.getSmsCode());
        addParam(params, FBACCESSTOKEN, objeto.getFb_access_token());
        addParam(params, TXMSMSTOKEN, objeto.getTxm_sms_token());
        addParam(params, VERSAO, objeto.getVersao());
        addParam(params, TERMOS_USO_ENVIADO, objeto.getTermo_enviado());
        // The terms-of-use and privacy-policy ids are added only when non-null, so a missing id
        // produces no key at all, unlike the fields above.
        if(objeto.getTermos_uso_id() != null) {
            addParam(params, TERMOS_USO_ID, objeto.getTermos_uso_id());
        }
        if(objeto.getPolitica_privacidade_id() != null) {
            addParam(params, POLITICA_PRIVACIDADE_ID, objeto.getPolitica_privacidade_id());
        }

        return params;
    }

    @Override
    public boolean enviar(DefaultObj objeto) {
        this.objeto = (TratarPassageiroObj) objeto;
        // Any version the caller set is replaced here with ManagerUtil.getAppVersion, so the sent
        // version always reflects the installed app.
        this.objeto.setVersao(ManagerUtil.getAppVersion(ctx));

        return super.enviar();
    }

}
