/*
 * Posts a user id and login to the passenger activation-token endpoint with a progress indicator.
 * enviar stores a LoginObj that prepareToSend reads both values from. prepareToReceive parses the
 * reply, also as a LoginObj, into the same field.
 */
package br.com.solnono.passenger.drivermachine.servico;

import android.content.Context;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;
import br.com.solnono.passenger.drivermachine.obj.json.LoginObj;
import br.com.solnono.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.solnono.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TokenAtivacaoService extends CoreCommJ {

    private static final String URL_LOGIN = "passageiro/tokenAtivacao";
    private static final String USER_ID = "user_id";
    private static final String LOGIN = "login";
    private LoginObj objeto;

    public TokenAtivacaoService(Context context, ICallback callback) {
        super(context, callback, URL_LOGIN, false);
        setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String result) {
        Gson gson = new Gson();
        // The reply is parsed into the same LoginObj type that was sent, and it replaces the
        // stored request object.
        objeto = gson.fromJson(result, LoginObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> params = new HashMap<String, Object>();
        addParam(params, USER_ID, objeto.getUser_id());
        addParam(params, LOGIN, objeto.getLogin());

        return params;
    }

    @Override
    public boolean enviar(DefaultObj objeto) {
        // Sets the object prepareToSend depends on; a non-LoginObj argument throws
        // ClassCastException.
        this.objeto = (LoginObj) objeto;

        return super.enviar();
    }
}
