/*
 * Redeems a coupon code for a user. prepareToSend sends user_id and codigo_cupom from the stored
 * ResgatarCupomObj, and prepareToReceive parses the JSON reply into a new ResgatarCupomObj.
 * Progress is shown but errors are not.
 */
package br.com.solnono.passenger.drivermachine.servico;

import android.content.Context;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;
import br.com.solnono.passenger.drivermachine.obj.json.ResgatarCupomObj;
import br.com.solnono.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.solnono.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ResgatarCupomService extends CoreCommJ {

    private static final String URL = "solicitacao20/resgatarCupom";

    private static final String USER_ID = "user_id";
    private static final String CODIGO_CUPOM = "codigo_cupom";
    private ResgatarCupomObj objeto;

    public ResgatarCupomService(Context ctx, ICallback mCallBack) {
        super(ctx, mCallBack, URL, true);
        setShowProgress(true);
        this.setShowError(false);
    }


    @Override
    protected Serializable prepareToReceive(String result) {
        Gson gson = new Gson();
        // The code is read before the parse replaces the stored object and is set back on the
        // result, so the returned object carries the coupon code that was sent, whatever the reply
        // holds.
        String codigoCupom = objeto.getCodigoCupom();
        objeto = gson.fromJson(result, ResgatarCupomObj.class);
        objeto.setCodigoCupom(codigoCupom);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> params = new HashMap<>();
        addParam(params, USER_ID, objeto.getUser_id());
        addParam(params, CODIGO_CUPOM, objeto.getCodigoCupom());
        return params;
    }


    @Override
    public boolean enviar(DefaultObj objeto) {
        this.objeto = (ResgatarCupomObj) objeto;
        return super.enviar();
    }


}
