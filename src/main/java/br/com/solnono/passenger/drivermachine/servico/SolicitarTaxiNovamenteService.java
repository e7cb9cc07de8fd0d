/*
 * Asks the server to create a new ride request from an existing one, showing a progress indicator.
 * enviar casts and stores the request object, then delegates to the CoreCommJ send. prepareToSend
 * reads the user, request and client ids from that stored object, and prepareToReceive parses the
 * JSON reply into the same field.
 */
package br.com.solnono.passenger.drivermachine.servico;

import android.content.Context;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;
import br.com.solnono.passenger.drivermachine.obj.json.SolicitarTaxiNovamenteObj;
import br.com.solnono.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.solnono.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SolicitarTaxiNovamenteService extends CoreCommJ {

    private static final String URL_SOLICITAR_TAXI = "solicitacao/novaBaseadaExistente";
    private static final String USER_ID     = "user_id";
    private static final String SOLICITACAO_ID     = "id";
    private static final String CLIENTE_ID     = "cliente_id";
    private SolicitarTaxiNovamenteObj objeto;

    public SolicitarTaxiNovamenteService(Context ctx, ICallback callback) {
        super(ctx, callback, URL_SOLICITAR_TAXI, false);
        setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String result) {
        Gson gson = new Gson();
        // The parsed reply replaces the stored request object, so after a reply any further use of
        // objeto sees the response, not the original ids.
        objeto = gson.fromJson(result, SolicitarTaxiNovamenteObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> params = new HashMap<>();
        addParam(params, USER_ID, objeto.getUser_id());
        addParam(params, SOLICITACAO_ID, objeto.getId());
        addParam(params, CLIENTE_ID, objeto.getCliente_id());

        return params;
    }

    @Override
    public boolean enviar(DefaultObj objeto) {
        // Any other DefaultObj subtype throws ClassCastException here. The field must be set
        // before prepareToSend reads from it, or its getters would hit a null objeto.
        this.objeto = (SolicitarTaxiNovamenteObj) objeto;

        return super.enviar();
    }

}
