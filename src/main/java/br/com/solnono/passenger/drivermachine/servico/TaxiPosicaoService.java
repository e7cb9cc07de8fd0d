/*
 * Posts a driver id and a latitude/longitude pair to the taxi position endpoint without a progress
 * indicator. enviar stores the TaxiPosicaoObj that prepareToSend reads the user id, driver id and
 * coordinates from. prepareToReceive parses the reply into TaxiPosicaoObj and keeps it in the same
 * field.
 */
package br.com.solnono.passenger.drivermachine.servico;

import android.content.Context;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;
import br.com.solnono.passenger.drivermachine.obj.json.TaxiPosicaoObj;
import br.com.solnono.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.solnono.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TaxiPosicaoService extends CoreCommJ {

    private static final String URL         = "taxi/posicao";
    private static final String USER_ID     = "user_id";
    private static final String TAXI_ID     = "taxista_id";
    private static final String LATITUDE  = "lat";
    private static final String LONGITUDE = "lng";
    private TaxiPosicaoObj objeto;

    public TaxiPosicaoService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, false);
        setShowProgress(false);
    }

    @Override
    protected Serializable prepareToReceive(String result) {
        Gson gson = new Gson();
        // Overwrites the request object with the response, so the coordinates that were sent are
        // no longer held after parsing.
        objeto = gson.fromJson(result, TaxiPosicaoObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        // Four keys are sent: user_id, taxista_id, lat and lng, each taken directly from the
        // stored object's getters.
        Map<String, Object> params = new HashMap<String, Object>();
        addParam(params, USER_ID, objeto.getUser_id());
        addParam(params, TAXI_ID, objeto.getTaxista_id());
        addParam(params, LATITUDE, objeto.getLatitude());
        addParam(params, LONGITUDE, objeto.getLongitude());

        return params;
    }

    @Override
    public boolean enviar(DefaultObj objeto) {
        // Must be called before prepareToSend runs; a wrong subtype throws ClassCastException.
        this.objeto = (TaxiPosicaoObj) objeto;

        return super.enviar();
    }
}
