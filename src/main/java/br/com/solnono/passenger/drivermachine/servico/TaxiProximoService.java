/*
 * Queries nearby taxis for a user position without a progress indicator. enviar stores the
 * TaxiProximoObj whose user id and coordinates prepareToSend sends. prepareToReceive parses the
 * reply and, as a side effect, updates the force-logout state on the stored ClienteSetupObj so
 * other code can read it.
 */
package br.com.solnono.passenger.drivermachine.servico;

import android.content.Context;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;
import br.com.solnono.passenger.drivermachine.obj.json.TaxiProximoObj;
import br.com.solnono.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.solnono.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.solnono.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TaxiProximoService extends CoreCommJ {

    private static final String URL         = "taxi/proximos";
    private static final String USER_ID     = "user_id";
    private static final String LATITUDE  = "lat";
    private static final String LONGITUDE = "lng";
    private TaxiProximoObj objeto;

    public TaxiProximoService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, true);
        setShowProgress(false);
    }

    @Override
    protected Serializable prepareToReceive(String result) {
        Gson gson = new Gson();
        // A null result from Gson, for example an empty reply, is handled below by clearing the
        // flag rather than failing.
        objeto = gson.fromJson(result, TaxiProximoObj.class);

        // A reply with force_logout set turns the flag on and copies the server's message. A null
        // reply or a false flag turns it off, leaving the previous message untouched. Any
        // exception from these getters or setters is swallowed, so the parsed object is still
        // returned.
        ClienteSetupObj clienteSetupObj = ClienteSetupObj.carregar(ctx);
        try {
            if(objeto != null && objeto.getForce_logout()) {
                clienteSetupObj.setForceLogout(true);
                clienteSetupObj.setMessageLogout(objeto.getMessage());
            }else{
                clienteSetupObj.setForceLogout(false);
            }
        }catch (Exception ex){

        }
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> params = new HashMap<String, Object>();
        // Only the user id and coordinates are sent; the force-logout fields exist only on the
        // response side.
        addParam(params, USER_ID, objeto.getUser_id());
        addParam(params, LATITUDE, objeto.getLatitude());
        addParam(params, LONGITUDE, objeto.getLongitude());

        return params;
    }

    @Override
    public boolean enviar(DefaultObj objeto) {
        // Stores the object that prepareToSend reads from; other subtypes throw
        // ClassCastException.
        this.objeto = (TaxiProximoObj) objeto;

        return super.enviar();
    }
}
