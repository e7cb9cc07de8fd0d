/*
 * Sends the passenger's rating of a driver to "solicitacao/avaliacaoTaxista". The constructor
 * turns off both the progress flag and the error flag. enviar stores the AvaliarTaxistaObj,
 * prepareToSend sends user_id plus the rating request serialized as JSON, and prepareToReceive
 * parses the reply into the same type and replaces the stored object.
 */
package br.com.solnono.passenger.drivermachine.servico;

import android.content.Context;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;
import br.com.solnono.passenger.drivermachine.obj.json.AvaliarTaxistaObj;
import br.com.solnono.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.solnono.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AvaliarTaxistaService extends CoreCommJ {
    private static final String URL = "solicitacao/avaliacaoTaxista";

    private static final String USER_ID = "user_id";
    private static final String SOLICITACAO = "solicitacao";
    private AvaliarTaxistaObj objeto;

    public AvaliarTaxistaService(Context ctx, ICallback cl) {
        super(ctx, cl, URL, false);
        setShowProgress(false);
        setShowError(false);
    }

    @Override
    protected Serializable prepareToReceive(String result) {
        Gson gson = new Gson();
        this.objeto = gson.fromJson(result, AvaliarTaxistaObj.class);

        return this.objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Gson gson = new Gson();

        Map<String, Object> toSend = new HashMap<String, Object>();

        // objeto is null until enviar assigns it, so this method depends on enviar running first.
        addParam(toSend, USER_ID, objeto.getUser_id());
        // The nested request travels as a single JSON string under the "solicitacao" key.
        addParam(toSend, SOLICITACAO, gson.toJson(objeto.getSolicitacao()));

        return toSend;
    }

    @Override
    public boolean enviar(DefaultObj objeto) {
        this.objeto = (AvaliarTaxistaObj)objeto;
        return super.enviar();
    }
}
