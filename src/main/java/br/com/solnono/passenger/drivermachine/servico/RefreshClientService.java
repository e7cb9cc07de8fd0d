/*
 * Logs the passenger in again with stored credentials, without progress or error display.
 * prepareToSend sends user_id, login and senha from the stored LoginObj, and prepareToReceive
 * parses the reply into a new LoginObj that replaces the request.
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

public class RefreshClientService extends CoreCommJ {

    private static final String URL_LOGIN = "passageiro/login";

    private static final String USER_ID = "user_id";
    private static final String LOGIN = "login";
    private static final String SENHA = "senha";
    private LoginObj objeto;

    public RefreshClientService(Context ctx, ICallback mCallBack) {
        super(ctx, mCallBack, URL_LOGIN, false);
        setShowProgress(false);
        this.setShowError(false);
    }


    @Override
    protected Serializable prepareToReceive(String result) {
        Gson gson = new Gson();
        // The password is read before the parsed reply replaces the stored object and is copied
        // onto it afterwards, so the returned LoginObj still holds the password that was sent.
        String senha = objeto.getSenha();
        objeto = gson.fromJson(result, LoginObj.class);
        objeto.setSenha(senha);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> params = new HashMap<>();
        addParam(params, USER_ID, objeto.getUser_id());
        addParam(params, LOGIN, objeto.getLogin());
        addParam(params, SENHA, objeto.getSenha());
        return params;
    }


    @Override
    public boolean enviar(DefaultObj objeto) {
        this.objeto = (LoginObj) objeto;
        return super.enviar();
    }


}
