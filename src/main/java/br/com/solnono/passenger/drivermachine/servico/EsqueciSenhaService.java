/*
 * Sends user_id and login to "passageiro/esqueci" and parses the reply into an EsqueciSenhaObj.
 * enviar stores the request object, and prepareToSend reads both values from it. prepareToReceive
 * replaces it with the object parsed from the reply.
 */
package br.com.solnono.passenger.drivermachine.servico;

import android.content.Context;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;
import br.com.solnono.passenger.drivermachine.obj.json.EsqueciSenhaObj;
import br.com.solnono.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.solnono.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class EsqueciSenhaService extends CoreCommJ {

    private EsqueciSenhaObj objeto;

    private static final String USER_ID = "user_id";
    private static final String LOGIN = "login";

    private static final String URL_ESQUECI = "passageiro/esqueci";

    public EsqueciSenhaService(Context context, ICallback callback) {
        super(context, callback, URL_ESQUECI, false);
        this.setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String resultado) {

        Gson g = new Gson();
        objeto = g.fromJson(resultado, EsqueciSenhaObj.class);

        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {

        HashMap<String, Object> valores = new HashMap();

        // Both values come from objeto, so calling this before enviar(DefaultObj) throws a
        // NullPointerException.
        addParam(valores, USER_ID, objeto.getUser_id());
        addParam(valores, LOGIN, objeto.getLogin());

        return valores;
    }

    @Override
    public boolean enviar(DefaultObj obj) {
        // A DefaultObj of any other subtype makes this cast throw ClassCastException.
        objeto = (EsqueciSenhaObj) obj;
        return super.enviar();
    }


}
