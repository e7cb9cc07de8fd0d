/*
 * Sends a user id and a client id to "solicitacao20/listaProgramadasPassageiro" and parses the
 * reply into a ListaCorridasAgendadasObj. The one objeto field carries the ids out through
 * prepareToSend. After prepareToReceive, the same field holds the parsed reply instead.
 */
package br.com.solnono.passenger.drivermachine.servico;

import android.content.Context;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;
import br.com.solnono.passenger.drivermachine.obj.json.ListaCorridasAgendadasObj;
import br.com.solnono.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.solnono.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CorridasAgendadasService extends CoreCommJ {
    private ListaCorridasAgendadasObj objeto;

    private static final String USER_ID = "user_id";
    private static final String CLIENTE_ID = "cliente_id";

    private static final String URL = "solicitacao20/listaProgramadasPassageiro";

    public CorridasAgendadasService(Context context, ICallback callback) {
        super(context, callback, URL, true);
        this.setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String resultado) {
        Gson g = new Gson();

        objeto = g.fromJson(resultado, ListaCorridasAgendadasObj.class);

        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        HashMap<String, Object> valores = new HashMap();

        // Only these two values are sent, and both are read from objeto, so enviar(DefaultObj)
        // must have set it first.
        addParam(valores, USER_ID, objeto.getUser_id());
        addParam(valores, CLIENTE_ID, objeto.getCliente_id()) ;

        return valores;
    }

    @Override
    public boolean enviar(DefaultObj obj) {
        // The passed object is kept only until the reply is parsed, when prepareToReceive replaces
        // objeto with a new instance.
        objeto = (ListaCorridasAgendadasObj) obj;
        return super.enviar();
    }
}
