/*
 * Fetches the voucher brand list from "bandeira/bandeirasVoucher" and parses it into a
 * BandeiraObj. The object passed to enviar is stored, but no request fields are built from it.
 * prepareToSend returns null, and the progress and error flags are both off.
 */
package br.com.solnono.passenger.drivermachine.servico;

import android.content.Context;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;
import br.com.solnono.passenger.drivermachine.obj.json.BandeiraObj;
import br.com.solnono.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.solnono.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.Map;

public class BandeiraService extends CoreCommJ {
    private static final String URL = "bandeira/bandeirasVoucher";
    /**
     * Declared as DefaultObj so that enviar can store any subtype without a cast. After a reply,
     * it holds a BandeiraObj.
     */
    private DefaultObj objeto;

    public BandeiraService(Context ctx, ICallback cl) {
        super(ctx, cl, URL, true);
        setShowProgress(false);
        setShowError(false);
    }

    @Override
    protected Serializable prepareToReceive(String result) {
        Gson gson = new Gson();
        this.objeto = gson.fromJson(result, BandeiraObj.class);

        return this.objeto;
    }

    @Override
    public boolean enviar(DefaultObj objeto) {
        this.objeto = objeto;
        return super.enviar();
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        // No parameter map is built for this endpoint.
        return null;
    }
}
