/*
 * Sends a charge contestation to "solicitacao/contestarCobranca" and parses the reply into a
 * ContestarCobrancaObj. enviar(DefaultObj) stores the request object. prepareToSend builds the
 * form map from that object plus values it reads through ctx. prepareToReceive then replaces the
 * stored object with the reply parsed by Gson.
 */
package br.com.solnono.passenger.drivermachine.servico;

import android.content.Context;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;
import br.com.solnono.passenger.drivermachine.obj.json.ContestarCobrancaObj;
import br.com.solnono.passenger.drivermachine.obj.shared.FcmConfigObj;
import br.com.solnono.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.solnono.passenger.drivermachine.servico.core.ICallback;
import br.com.solnono.passenger.drivermachine.util.ManagerUtil;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ContestarCobrancaService extends CoreCommJ {

    private ContestarCobrancaObj objeto;
    private static final String USER_ID = "user_id";
    private static final String CLIENTE_ID = "cliente_id";
    private static final String SOLICITACAO_ID = "id";
    private static final String VERSAO = "versao";
    private static final String MOTIVO = "motivo";

    private static final String URL = "solicitacao/contestarCobranca";


    public ContestarCobrancaService(Context context, ICallback callback) {
        super(context, callback, URL, false);
        this.setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String resultado) {
        Gson g = new Gson();
        objeto = g.fromJson(resultado, ContestarCobrancaObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        // user_id is not taken from the request object: it is the token of the FcmConfigObj that
        // FcmConfigObj.carregar(ctx) returns at the moment the map is built.
        FcmConfigObj fcm = FcmConfigObj.carregar(ctx);
        HashMap<String, Object> valores = new HashMap();

        addParam(valores, USER_ID, fcm.getToken());
        // The version value comes from ctx rather than from objeto.
        addParam(valores, VERSAO,  ManagerUtil.getAppVersion(ctx));
        // The request's solicitacao_id goes out under the key "id", not "solicitacao_id".
        addParam(valores, SOLICITACAO_ID, objeto.getSolicitacao_id());
        addParam(valores, CLIENTE_ID, objeto.getCliente_id());
        addParam(valores, MOTIVO, objeto.getMotivo());

        return valores;
    }

    @Override
    public boolean enviar(DefaultObj obj) {
        // objeto must be set here before super.enviar(), because prepareToSend reads the
        // solicitation, client and motivo from it; a different DefaultObj subtype throws
        // ClassCastException.
        objeto = (ContestarCobrancaObj) obj;
        return super.enviar();
    }
}
