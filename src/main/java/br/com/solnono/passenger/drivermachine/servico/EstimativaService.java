/*
 * Sends user_id, cidade_id and distancia_metros to "solicitacao/estimativaValor" and parses the
 * reply into an EstimativaObj. enviar stores the request object, and prepareToSend reads the three
 * values from it. prepareToReceive replaces objeto with the object Gson builds from the reply.
 */
package br.com.solnono.passenger.drivermachine.servico;

import android.content.Context;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;
import br.com.solnono.passenger.drivermachine.obj.json.EstimativaObj;
import br.com.solnono.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.solnono.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@Deprecated
public class EstimativaService extends CoreCommJ {

    private EstimativaObj objeto;

    private static final String USER_ID = "user_id";
    private static final String CIDADE_ID = "cidade_id";
    private static final String DISTANCIA = "distancia_metros";

    private static final String URL = "solicitacao/estimativaValor";

    public EstimativaService(Context context, ICallback callback) {
        super(context, callback, URL, true);
        this.setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String resultado) {
        Gson g = new Gson();
        objeto = g.fromJson(resultado, EstimativaObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        HashMap<String, Object> valores = new HashMap();

        addParam(valores, USER_ID, objeto.getUser_id());
        addParam(valores, CIDADE_ID, objeto.getCidade_id());
        // The distance is passed through unchanged from getDistancia_metros, under the key
        // "distancia_metros".
        addParam(valores, DISTANCIA, objeto.getDistancia_metros());

        return valores;
    }

    @Override
    public boolean enviar(DefaultObj obj) {
        // The cast throws ClassCastException for any other DefaultObj subtype, and must run before
        // super.enviar() so that prepareToSend has an object to read.
        objeto = (EstimativaObj) obj;
        return super.enviar();
    }
}
