/*
 * Asks "solicitacao/pendenteAutorizacao" for a client's ride that is waiting for authorization.
 * The request and the reply use different types. enviar stores an AutorizacaoPendenteObj, whose
 * user and client ids prepareToSend sends. prepareToReceive parses the reply into a
 * DetalhesCorridaClienteObj held in a separate field, so the request object is not overwritten.
 */
package br.com.solnono.passenger.drivermachine.servico;

import android.content.Context;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;
import br.com.solnono.passenger.drivermachine.obj.json.AutorizacaoPendenteObj;
import br.com.solnono.passenger.drivermachine.obj.json.DetalhesCorridaClienteObj;
import br.com.solnono.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.solnono.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AutorizacaoPendenteService extends CoreCommJ {

    private static final String URL = "solicitacao/pendenteAutorizacao";

    private static final String USER_ID = "user_id";
    private static final String CLIENTE_ID = "cliente_id";

    /**
     * Request data set by enviar and read by prepareToSend.
     */
    private AutorizacaoPendenteObj objeto;


    /**
     * Parsed reply; it stays null until prepareToReceive runs.
     */
    private DetalhesCorridaClienteObj obj;


    public AutorizacaoPendenteService(Context ctx, ICallback cl) {
        super(ctx, cl, URL, true);
        setShowProgress(true);
    }


    @Override
    protected Serializable prepareToReceive(String result) {

        Gson gson = new Gson();
        // The response is parsed as ride details, not as an AutorizacaoPendenteObj, and is
        // returned as the result.
        obj = gson.fromJson(result, DetalhesCorridaClienteObj.class);

        return this.obj;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> toSend = new HashMap<String, Object>();

        addParam(toSend, USER_ID, objeto.getUser_id());
        addParam(toSend, CLIENTE_ID, objeto.getCliente_id());

        return toSend;
    }

    @Override
    public boolean enviar(DefaultObj objeto) {
        // A ClassCastException is thrown for any other DefaultObj subtype.
        this.objeto = (AutorizacaoPendenteObj) objeto;
        return super.enviar();
    }

}
