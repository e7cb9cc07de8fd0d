/*
 * Asks the "configuracao/passageiro" endpoint for a passenger's configuration and turns the reply
 * into a BandeiraConfiguracaoObj. A caller hands the request object to enviar(DefaultObj), which
 * stores it in objeto. prepareToSend then reads the user, client and coordinates from objeto.
 * prepareToReceive parses the reply with Gson into a new BandeiraConfiguracaoObj and stores it in
 * the same field. So objeto holds the request before the exchange and the parsed reply once
 * prepareToReceive has run.
 */
package br.com.solnono.passenger.drivermachine.servico;

import android.content.Context;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;
import br.com.solnono.passenger.drivermachine.obj.json.BandeiraConfiguracaoObj;
import br.com.solnono.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.solnono.passenger.drivermachine.servico.core.ICallback;
import br.com.solnono.passenger.drivermachine.util.ManagerUtil;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ConfiguracaoService extends CoreCommJ {

    /**
     * Holds the request object set by enviar, and later the object parsed from the reply.
     */
    private BandeiraConfiguracaoObj objeto;
    private static final String USER_ID = "user_id";
    private static final String CLIENTE_ID = "cliente_id";
    private static final String VERSAO = "versao";
    private static final String LAT = "lat";
    private static final String LNG = "lng";

    private static final String URL = "configuracao/passageiro";


    public ConfiguracaoService(Context context, ICallback callback) {
        super(context, callback, URL, true);
        super.setForceRetry (true);
        this.setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String resultado) {
        Gson g = new Gson();
        objeto = g.fromJson(resultado, BandeiraConfiguracaoObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        HashMap<String, Object> valores = new HashMap();

        // objeto must have been set by enviar(DefaultObj) before this runs; if it is null,
        // getUser_id throws a NullPointerException.
        addParam(valores, USER_ID, objeto.getUser_id());
        addParam(valores, CLIENTE_ID, objeto.getCliente_id());
        addParam(valores, LAT, objeto.getLat());
        addParam(valores, LNG, objeto.getLng());
        // The version comes from ctx each time the map is built, not from the request object, so
        // callers never fill it in.
        addParam(valores, VERSAO,  ManagerUtil.getAppVersion(ctx));

        return valores;
    }

    @Override
    public boolean enviar(DefaultObj obj) {
        // The cast throws ClassCastException if obj is any other DefaultObj subtype.
        objeto = (BandeiraConfiguracaoObj) obj;
        return super.enviar();
    }


}
