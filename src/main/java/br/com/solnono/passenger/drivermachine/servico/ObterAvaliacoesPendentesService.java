/*
 * Asks the server for the client's pending ratings. enviar stores the request object and then
 * hands off to the inherited enviar(). prepareToSend turns the stored client id into the
 * cliente_id parameter, and prepareToReceive parses the JSON reply into an ObterPendentesObj that
 * replaces the stored request. The constructor turns off both progress and error display.
 */
package br.com.solnono.passenger.drivermachine.servico;

import android.content.Context;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;
import br.com.solnono.passenger.drivermachine.obj.json.ObterPendentesObj;
import br.com.solnono.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.solnono.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ObterAvaliacoesPendentesService extends CoreCommJ {

    private static final String URL = "avaliacao/obterPendentes";

    private static final String CLIENTE_ID = "cliente_id";
    /**
     * Holds the request object until the reply is parsed, and the parsed reply after that.
     * prepareToSend reads it, so enviar(DefaultObj) must run before the parameters are built.
     */
    private ObterPendentesObj objeto;

    public ObterAvaliacoesPendentesService(Context ctx, ICallback mCallBack) {
        super(ctx, mCallBack, URL, false);
        setShowProgress(false);
        this.setShowError(false);
    }


    @Override
    protected Serializable prepareToReceive(String result) {
        Gson gson = new Gson();
        objeto = gson.fromJson(result, ObterPendentesObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> params = new HashMap<>();
        addParam(params, CLIENTE_ID, objeto.getCliente_id());
        return params;
    }


    @Override
    public boolean enviar(DefaultObj objeto) {
        this.objeto = (ObterPendentesObj) objeto;
        return super.enviar();
    }


}
