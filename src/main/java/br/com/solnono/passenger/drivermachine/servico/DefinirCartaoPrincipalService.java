/*
 * Sends user_id and cartao_cliente_id to "cartao/definirPrincipal". enviar stores the
 * DefinirCartaoPrincipalObj, and prepareToSend reads both values from it. prepareToReceive parses
 * the reply with Gson, then copies the card id from the request object onto the parsed one. The
 * returned object therefore names the card the request was about.
 */
package br.com.solnono.passenger.drivermachine.servico;

import android.content.Context;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;
import br.com.solnono.passenger.drivermachine.obj.json.DefinirCartaoPrincipalObj;
import br.com.solnono.passenger.drivermachine.servico.core.BaseCallback;
import br.com.solnono.passenger.drivermachine.servico.core.CoreCommJ;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DefinirCartaoPrincipalService extends CoreCommJ {

    private DefinirCartaoPrincipalObj objeto;

    private static final String USER_ID = "user_id";
    private static final String CARTAO_CLIENTE_ID = "cartao_cliente_id";


    private static final String URL = "cartao/definirPrincipal";

    public DefinirCartaoPrincipalService(Context context, BaseCallback callback) {
        super(context, callback, URL, false);
        this.setShowProgress(false);
        this.setShowError(false);
    }

    @Override
    protected Serializable prepareToReceive(String resultado) {
        Gson g = new Gson();

        // The card id must be read before the next line overwrites objeto; in the other order the
        // id would come from the parsed reply. Example: a request with cartao_cliente_id "7"
        // returns an object whose cartao_cliente_id is "7", whatever the reply carried.
        String tmp = objeto.getCartao_cliente_id();
        objeto = g.fromJson(resultado, DefinirCartaoPrincipalObj.class);
        objeto.setCartao_cliente_id(tmp);

        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        HashMap<String, Object> valores = new HashMap();

        addParam(valores, USER_ID, objeto.getUser_id());
        // Both values come from objeto, so enviar must have set it before this runs.
        addParam(valores, CARTAO_CLIENTE_ID, objeto.getCartao_cliente_id());

        return valores;
    }


    @Override
    public boolean enviar(DefaultObj obj) {
        // The cast throws ClassCastException for any other DefaultObj subtype.
        objeto = (DefinirCartaoPrincipalObj) obj;
        return super.enviar();
    }


}
