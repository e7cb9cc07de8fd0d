/*
 * Sends user_id, cliente_id and id to "solicitacao/detalhesTaxista" and parses the reply into a
 * DetalhesTaxistaObj. prepareToSend stores the three ids in c_id, u_id and s_id. prepareToReceive
 * writes them onto the freshly parsed object, so the result carries the ids of the request that
 * produced it. The call order enviar, prepareToSend, prepareToReceive is therefore needed on one
 * instance.
 */
package br.com.solnono.passenger.drivermachine.servico;

import android.content.Context;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;
import br.com.solnono.passenger.drivermachine.obj.json.DetalhesTaxistaObj;
import br.com.solnono.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.solnono.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DetalhesTaxistaService extends CoreCommJ {

    private DetalhesTaxistaObj objeto;

    private static final String USER_ID = "user_id";
    private static final String CLIENTE_ID = "cliente_id";
    private static final String SOLICITACAO_ID = "id";

    // Ids sent with the request, copied back onto the parsed response
    private String c_id;
    private String u_id;
    private String s_id;

    private static final String URL_DETALHES = "solicitacao/detalhesTaxista";

    public DetalhesTaxistaService(Context context, ICallback callback) {
        super(context, callback, URL_DETALHES, true);
        this.setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String resultado) {

        Gson g = new Gson();

        objeto = g.fromJson(resultado, DetalhesTaxistaObj.class);

        // These values replace whatever the reply held for cliente_id, id and user_id. If
        // prepareToSend has not run on this instance, all three are null.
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
        // The solicitation id is sent under the key "id".
        addParam(valores, SOLICITACAO_ID, objeto.getId());

        // The ids are kept in fields because the parse in prepareToReceive replaces objeto,
        // dropping the request's values. Each send overwrites the fields.
        c_id = objeto.getCliente_id();
        u_id = objeto.getUser_id();
        s_id = objeto.getId();

        return valores;
    }


    @Override
    public boolean enviar(DefaultObj obj) {
        // The cast throws ClassCastException if obj is another DefaultObj subtype.
        objeto = (DetalhesTaxistaObj) obj;
        return super.enviar();
    }


}
