/*
 * Creates a new or scheduled ride request at "solicitacao20/nova". enviar stores the
 * AgendarTaxiObj, prepareToSend reads user_id, versao and the nested solicitacao from it, and
 * prepareToReceive parses the reply into the same type and overwrites the stored object. Progress
 * display is switched on in the constructor.
 */
package br.com.solnono.passenger.drivermachine.servico;

import android.content.Context;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;
import br.com.solnono.passenger.drivermachine.obj.json.AgendarTaxiObj;
import br.com.solnono.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.solnono.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AgendarTaxiService extends CoreCommJ {
    private static final String URL_SOLICITAR_TAXI = "solicitacao20/nova";

    private static final String USER_ID = "user_id";
    private static final String SOLICITACAO = "solicitacao";
    private static final String VERSAO = "versao";
    private AgendarTaxiObj objeto;

    public AgendarTaxiService(Context ctx, ICallback cl) {
        super(ctx, cl, URL_SOLICITAR_TAXI, false);
        setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String result) {
        Gson gson = new Gson();
        this.objeto = gson.fromJson(result, AgendarTaxiObj.class);

        return this.objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Gson gson = new Gson();

        Map<String, Object> toSend = new HashMap<String, Object>();

        // All three values come from objeto, which stays null until enviar has run.
        addParam(toSend, USER_ID, objeto.getUser_id());
        addParam(toSend, VERSAO, objeto.getVersao());
        // The nested request is serialized with Gson and sent as one JSON string rather than as
        // flat fields.
        addParam(toSend, SOLICITACAO, gson.toJson(objeto.getSolicitacao()));

        return toSend;
    }

    @Override
    public boolean enviar(DefaultObj objeto) {
        // Any DefaultObj that is not an AgendarTaxiObj fails this cast with ClassCastException.
        this.objeto = (AgendarTaxiObj)objeto;
        return super.enviar();
    }
}
