/*
 * Sends user_id, cliente_id and id to "solicitacao20" and parses the reply into a
 * DetalhesCorridaClienteObj. As prepareToSend builds the map, it copies the three ids into c_id,
 * u_id and s_id. After parsing, prepareToReceive writes them back onto the new object and passes
 * its response to setStaticResponse. The ids reach the result only if prepareToSend ran first on
 * this same instance.
 */
package br.com.solnono.passenger.drivermachine.servico;

import android.content.Context;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;
import br.com.solnono.passenger.drivermachine.obj.json.DetalhesCorridaClienteObj;
import br.com.solnono.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.solnono.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DetalhesCorridaClienteService extends CoreCommJ {

    private DetalhesCorridaClienteObj objeto;

    private static final String USER_ID = "user_id";
    private static final String CLIENTE_ID = "cliente_id";
    private static final String SOLICITACAO_ID = "id";


    // Ids sent with the request, copied back onto the parsed response
    private String c_id;
    private String u_id;
    private String s_id;

    private static final String URL_DETALHES = "solicitacao20";

    public DetalhesCorridaClienteService(Context context, ICallback callback) {
        super(context, callback, URL_DETALHES, true);
        this.setShowProgress(false);
        this.setShowError(false);
    }

    @Override
    protected Serializable prepareToReceive(String resultado) {
        Gson g = new Gson();

        objeto = g.fromJson(resultado, DetalhesCorridaClienteObj.class);
        // Passes the response field, exactly as parsed, to setStaticResponse before the ids are
        // restored; nothing else in this class calls it.
        objeto.setStaticResponse(objeto.getResponse());

        // These values come from the last prepareToSend on this instance. Any cliente_id, id or
        // user_id the reply itself carried is overwritten here.
        objeto.setCliente_id(c_id);
        objeto.setId(s_id);
        objeto.setUser_id(u_id);

        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        HashMap<String, Object> valores = new HashMap();

        addParam(valores, USER_ID, objeto.getUser_id());
        addParam(valores, CLIENTE_ID, objeto.getCliente_id());
        // The solicitation id goes out under the key "id".
        addParam(valores, SOLICITACAO_ID, objeto.getId());

        // The ids are saved here because prepareToReceive replaces objeto with a fresh parsed
        // instance, which would otherwise lose the ids that were sent. Each send overwrites the
        // previous values.
        c_id = objeto.getCliente_id();
        u_id = objeto.getUser_id();
        s_id = objeto.getId();

        return valores;
    }


    @Override
    public boolean enviar(DefaultObj obj) {
        // The cast throws ClassCastException for any other DefaultObj subtype.
        objeto = (DetalhesCorridaClienteObj) obj;
        return super.enviar();
    }


}
