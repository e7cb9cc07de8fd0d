/*
 * Records a ride event on the passenger side. prepareToSend sends the stored object's user id,
 * client id, solicitação id (as id) and registro, and prepareToReceive parses the JSON reply into
 * a new object. It shares its endpoint with RegistrarEventoCorridaTaxistaService, which sends
 * taxista_id in place of cliente_id.
 */
package br.com.solnono.passenger.drivermachine.servico;

import android.content.Context;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;
import br.com.solnono.passenger.drivermachine.obj.json.RegistrarEventoCorridaPassageiroObj;
import br.com.solnono.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.solnono.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class RegistrarEventoCorridaPassageiroService extends CoreCommJ {

    private static final String URL = "solicitacao/registroCorrida";

    private static final String USER_ID = "user_id";
    private static final String CLIENTE_ID = "cliente_id";
    private static final String SOLICITACAO_ID = "id";
    private static final String REGISTRO = "registro";
    private RegistrarEventoCorridaPassageiroObj objeto;
    /**
     * Holds the sent registro only while prepareToReceive swaps the request for the parsed reply.
     */
    private String registro_aux;

    public RegistrarEventoCorridaPassageiroService(Context ctx, ICallback mCallBack) {
        super(ctx, mCallBack, URL, false);
        this.setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String result) {
        Gson gson = new Gson();
        // The sent registro is saved before Gson replaces the stored object and written back
        // afterwards, so the returned object carries the registro that went out, whatever the
        // reply holds for that field.
        registro_aux = objeto.getRegistro();
        objeto = gson.fromJson(result, RegistrarEventoCorridaPassageiroObj.class);
        objeto.setRegistro(registro_aux);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> params = new HashMap<>();
        addParam(params, USER_ID, objeto.getUser_id());
        addParam(params, CLIENTE_ID, objeto.getCliente_id());
        addParam(params, SOLICITACAO_ID, objeto.getId());
        addParam(params, REGISTRO, objeto.getRegistro());
        return params;
    }


    @Override
    public boolean enviar(DefaultObj objeto) {
        this.objeto = (RegistrarEventoCorridaPassageiroObj) objeto;
        return super.enviar();
    }


}
