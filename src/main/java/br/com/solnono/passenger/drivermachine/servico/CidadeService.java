/*
 * Loads the city list for a state id from "cidade", with a local cache keyed by that id. enviar
 * first looks for cached JSON through CidadeSavedObj. If the cached JSON parses with isSuccess
 * true and the callback is an ICallback, it answers at once without calling the server. Otherwise
 * it calls super.enviar. When a reply arrives, prepareToReceive stores it in the cache on success
 * and deletes the cache entry on failure.
 */
package br.com.solnono.passenger.drivermachine.servico;

import android.content.Context;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;
import br.com.solnono.passenger.drivermachine.obj.json.CidadeObj;
import br.com.solnono.passenger.drivermachine.obj.shared.CidadeSavedObj;
import br.com.solnono.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.solnono.passenger.drivermachine.servico.core.ICallback;
import br.com.solnono.passenger.drivermachine.util.Util;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CidadeService extends CoreCommJ {
    private static final String URL_CIDADE = "cidade";

    private static final String UF_ID = "uf_id";
    private CidadeObj objeto;
    /**
     * Holds the request's state id, because objeto is replaced by the parsed reply before the
     * cache is keyed in prepareToReceive.
     */
    private String ufID;

    public CidadeService(Context ctx, ICallback cl) {
        super(ctx, cl, URL_CIDADE, true);
        setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String result) {
        Gson gson = new Gson();
        this.objeto = gson.fromJson(result, CidadeObj.class);

        // Keyed by ufID rather than objeto.getUf_id(), since objeto now holds the response.
        CidadeSavedObj cidadeSaved = CidadeSavedObj.carregar(ctx, this.ufID);

        // Salvando o JSON da cidade, assim nas próximas vezes ficara mais
        // rapido
        if (this.objeto.isSuccess()) {
            // Only a successful reply is cached; the raw JSON string is saved as it arrived.
            cidadeSaved.setCidadeJson(result);
            cidadeSaved.salvar(ctx);
        } else {
            // A failed reply clears the cached entry, so the next enviar for this state id goes to
            // the server.
            cidadeSaved.apagar(ctx);
        }

        return this.objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> toSend = new HashMap<String, Object>();

        addParam(toSend, UF_ID, objeto.getUf_id());

        return toSend;
    }

    @Override
    public boolean enviar(DefaultObj objeto) {
        this.objeto = (CidadeObj) objeto;
        // Captured before objeto can be overwritten by the cached copy below.
        this.ufID = this.objeto.getUf_id();

        CidadeSavedObj cidade = CidadeSavedObj.carregar(this.ctx, this.objeto.getUf_id());

        String cidadeJson = cidade.getCidadeJson();

        if (!Util.ehVazio(cidadeJson)) {
            Gson gson = new Gson();
            try {
                // If this parse throws, the empty catch falls through to a network call.
                this.objeto = gson.fromJson(cidadeJson, CidadeObj.class);
                // The cache short-circuits only for an ICallback; any other callback type always
                // goes to the server.
                if (this.objeto.isSuccess() && this.callback instanceof ICallback) {
                    ((ICallback)callback).callback(null, this.objeto);
                    return true;
                }
            } catch (Exception e) {
            }
        }
        // Reached when there is no cache entry, the cached entry is unsuccessful or fails to
        // parse, or the callback is not an ICallback.
        return super.enviar();
    }
}
