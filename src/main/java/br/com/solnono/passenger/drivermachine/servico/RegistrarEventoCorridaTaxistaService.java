/*
 * Records a ride event on the driver side. prepareToSend sends the stored object's user id,
 * taxista_id, solicitação id (as id) and registro to the same endpoint the passenger version uses.
 * prepareToReceive parses the reply into a new RegistrarEventoCorridaTaxistaObj. A progress
 * indicator is shown.
 */
package br.com.solnono.passenger.drivermachine.servico;

import android.content.Context;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;
import br.com.solnono.passenger.drivermachine.obj.json.RegistrarEventoCorridaTaxistaObj;
import br.com.solnono.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.solnono.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class RegistrarEventoCorridaTaxistaService extends CoreCommJ {

    private static final String URL = "solicitacao/registroCorrida";

    private static final String USER_ID = "user_id";
    private static final String TAXI_ID = "taxista_id";
    private static final String SOLICITACAO_ID = "id";
    private static final String REGISTRO = "registro";
    private RegistrarEventoCorridaTaxistaObj objeto;
    /**
     * Holds the sent registro only while the reply parse in prepareToReceive replaces the stored
     * object.
     */
    private String registro_aux;

    public RegistrarEventoCorridaTaxistaService(Context ctx, ICallback mCallBack) {
        super(ctx, mCallBack, URL, false);
        this.setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String result) {
        Gson gson = new Gson();
        // The registro is read before the parse and set on the new object afterwards, so the
        // caller gets back the registro that was sent even when the reply carries a different
        // value or none.
        registro_aux = objeto.getRegistro();
        objeto = gson.fromJson(result, RegistrarEventoCorridaTaxistaObj.class);
        objeto.setRegistro(registro_aux);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> params = new HashMap<>();
        addParam(params, USER_ID, objeto.getUser_id());
        addParam(params, TAXI_ID, objeto.getTaxista_id());
        addParam(params, SOLICITACAO_ID, objeto.getId());
        addParam(params, REGISTRO, objeto.getRegistro());
        return params;
    }


    @Override
    public boolean enviar(DefaultObj objeto) {
        this.objeto = (RegistrarEventoCorridaTaxistaObj) objeto;
        return super.enviar();
    }


}
