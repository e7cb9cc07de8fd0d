/*
 * Cancels a ride from the driver's side through "solicitacao/cancelamento". It sends user_id,
 * taxista_id, the ride id and the cancellation reason id. enviar stores the
 * CancelarCorridaTaxiObj, and prepareToReceive parses the reply into the same type and replaces
 * it. Progress display is on.
 */
package br.com.solnono.passenger.drivermachine.servico;

import android.content.Context;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;
import br.com.solnono.passenger.drivermachine.obj.json.CancelarCorridaTaxiObj;
import br.com.solnono.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.solnono.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CancelarCorridaTaxiService extends CoreCommJ {

    private static final String URL = "solicitacao/cancelamento";

    private static final String USER_ID = "user_id";
    /**
     * The constant is named TAXI_ID, but the key actually sent is "taxista_id".
     */
    private static final String TAXI_ID = "taxista_id";
    private static final String SOLICITACAO_ID = "id";
    private static final String MOTIVO_CANCELAMENTO_ID = "motivo_cancelamento_id";

    private CancelarCorridaTaxiObj objeto;

    public CancelarCorridaTaxiService(Context ctx, ICallback cl) {
        super(ctx, cl, URL, false);
        setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String result) {

        Gson gson = new Gson();
        this.objeto = gson.fromJson(result, CancelarCorridaTaxiObj.class);
        // Returns the parsed reply, which also replaces the request object held in objeto.
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {

        Map<String, Object> toSend = new HashMap<String, Object>();

        addParam(toSend, USER_ID, objeto.getUser_id());
        // Values are read from the object given to enviar; if objeto is null, this throws a
        // NullPointerException.
        addParam(toSend, TAXI_ID, objeto.getTaxista_id());
        addParam(toSend, SOLICITACAO_ID, objeto.getId());
        addParam(toSend, MOTIVO_CANCELAMENTO_ID,
                objeto.getMotivo_cancelamento_id());

        return toSend;
    }

    @Override
    public boolean enviar(DefaultObj objeto) {
        // Throws ClassCastException for any other DefaultObj subtype.
        this.objeto = (CancelarCorridaTaxiObj) objeto;
        return super.enviar();
    }

}
