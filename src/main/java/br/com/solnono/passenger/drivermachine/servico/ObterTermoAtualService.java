/*
 * Requests the current terms, showing progress but not errors. enviar stores the request,
 * prepareToSend builds the parameters from it, and prepareToReceive parses the JSON reply into an
 * ObterTermoAtualObj that replaces the stored request.
 */
package br.com.solnono.passenger.drivermachine.servico;

import android.content.Context;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;
import br.com.solnono.passenger.drivermachine.obj.json.ObterTermoAtualObj;
import br.com.solnono.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.solnono.passenger.drivermachine.servico.core.ICallback;
import br.com.solnono.passenger.drivermachine.util.Util;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ObterTermoAtualService extends CoreCommJ {

    private static final String URL = "termos/obterTermos";

    private static final String BANDEIRA_ID = "bandeira_id";
    private static final String CLIENTE_ID = "cliente_id";
    private static final String TIPO = "tipo";
    private ObterTermoAtualObj objeto;

    public ObterTermoAtualService(Context ctx, ICallback mCallBack) {
        super(ctx, mCallBack, URL, true);
        setShowProgress(true);
        this.setShowError(false);
    }


    @Override
    protected Serializable prepareToReceive(String result) {
        Gson gson = new Gson();
        objeto = gson.fromJson(result, ObterTermoAtualObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> params = new HashMap<>();
        addParam(params, BANDEIRA_ID, objeto.getBandeira_id());
        // cliente_id is optional. It is sent only when Util.ehVazio reports the value as
        // non-empty, so a request without a client id carries just bandeira_id and tipo.
        if (!Util.ehVazio(objeto.getCliente_id())) {
            addParam(params, CLIENTE_ID, objeto.getCliente_id());
        }
        // tipo is always the fixed value C, whatever the request object holds.
        addParam(params, TIPO, "C");
        return params;
    }


    @Override
    public boolean enviar(DefaultObj objeto) {
        this.objeto = (ObterTermoAtualObj) objeto;
        return super.enviar();
    }


}
