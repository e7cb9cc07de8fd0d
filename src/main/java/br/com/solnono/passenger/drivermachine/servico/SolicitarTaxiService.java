/*
 * Submits a new ride request with a progress indicator. enviar stores the SolicitarTaxiObj and
 * delegates to the CoreCommJ send. prepareToSend sends the user id and version as plain values and
 * the nested request as one JSON string. prepareToReceive parses the reply back into the same
 * field.
 */
package br.com.solnono.passenger.drivermachine.servico;

import android.content.Context;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;
import br.com.solnono.passenger.drivermachine.obj.json.SolicitarTaxiObj;
import br.com.solnono.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.solnono.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SolicitarTaxiService extends CoreCommJ {

    private static final String URL_SOLICITAR_TAXI = "solicitacao20/nova";
    private static final String USER_ID     = "user_id";
    private static final String VERSAO      = "versao";
    private static final String SOLICITACAO = "solicitacao";
    private SolicitarTaxiObj objeto;

    public SolicitarTaxiService(Context ctx, ICallback callback) {
        super(ctx, callback, URL_SOLICITAR_TAXI, false);
        setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String result) {
        Gson gson = new Gson();
        objeto = gson.fromJson(result, SolicitarTaxiObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Gson gson = new Gson();
        Map<String, Object> params = new HashMap<String, Object>();
        addParam(params, USER_ID, objeto.getUser_id());
        addParam(params, VERSAO, objeto.getVersao());
        // The nested request is serialized with Gson into a single string parameter rather than
        // flattened into separate keys.
        addParam(params, SOLICITACAO, gson.toJson(objeto.getSolicitacao()));

        return params;
    }

    @Override
    public boolean enviar(DefaultObj objeto) {
        // Stores the object that prepareToSend reads from; a non-SolicitarTaxiObj argument throws
        // ClassCastException.
        this.objeto = (SolicitarTaxiObj) objeto;

        return super.enviar();
    }

}
