/*
 * Fetches UF data from the uf endpoint with no parameters and keeps a cached copy of the raw JSON
 * in UFSavedObj. enviar answers from that cache when it holds a successful reply; otherwise it
 * goes to the server. prepareToReceive saves a successful reply and deletes the cache on failure,
 * so a failed fetch forces the next call back to the server.
 */
package br.com.solnono.passenger.drivermachine.servico;

import android.content.Context;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;
import br.com.solnono.passenger.drivermachine.obj.json.UFObj;
import br.com.solnono.passenger.drivermachine.obj.shared.UFSavedObj;
import br.com.solnono.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.solnono.passenger.drivermachine.servico.core.ICallback;
import br.com.solnono.passenger.drivermachine.util.Util;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.Map;

public class UFService extends CoreCommJ {

    private static final String URL         = "uf";

    private DefaultObj objeto;

    public UFService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, true);
        setShowProgress(false);
        setShowError(false);
    }

    @Override
    protected Serializable prepareToReceive(String result) {
        Gson gson = new Gson();
        objeto = gson.fromJson(result, UFObj.class);

        UFSavedObj savedObj = UFSavedObj.carregar(ctx);

        // Only a successful reply is kept; a failure wipes the cache so the next enviar does not
        // reuse stale data.
        if (objeto.isSuccess()) {
            savedObj.setUfJson(result);
            savedObj.salvar(ctx);
        } else {
            savedObj.apagar(ctx);
        }
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        // The request carries no parameters.
        return null;
    }

    @Override
    public boolean enviar(DefaultObj objeto) {
        // The argument is stored but then replaced by either the cached object or the parsed
        // server reply.
        this.objeto = objeto;


        // Cache path: if stored JSON exists, parses as UFObj, reports success and the callback is
        // an ICallback, the callback runs immediately with a null first argument and true is
        // returned without a network call. An empty cache, a failed cached reply or a different
        // callback type falls through to the server. Any exception, including one thrown inside
        // the callback itself, also falls through.
        String ufJson = UFSavedObj.carregar(ctx).getUfJson();
        if (!Util.ehVazio(ufJson)) {
            Gson gson = new Gson();
            try {
                this.objeto = gson.fromJson(ufJson, UFObj.class);
                if (this.objeto.isSuccess() && callback instanceof ICallback) {
                    ((ICallback) callback).callback(null, this.objeto);

                    return true;
                }
            } catch (Exception ex) {
            }
        }

        return super.enviar();
    }
}
