/*
 * Sends user_id and cartao_cliente_id to "cartao/desativar". enviar stores the DesativarCartaoObj
 * that prepareToSend reads. prepareToReceive parses the reply into a new DesativarCartaoObj and
 * puts the requested card id back onto it. Progress and error display are both turned off.
 */
package br.com.solnono.passenger.drivermachine.servico;

import android.content.Context;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;
import br.com.solnono.passenger.drivermachine.obj.json.DesativarCartaoObj;
import br.com.solnono.passenger.drivermachine.servico.core.BaseCallback;
import br.com.solnono.passenger.drivermachine.servico.core.CoreCommJ;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DesativarCartaoService extends CoreCommJ {

    private DesativarCartaoObj objeto;

    private static final String USER_ID = "user_id";
    private static final String CARTAO_CLIENTE_ID = "cartao_cliente_id";


    private static final String URL = "cartao/desativar";

    public DesativarCartaoService(Context context, BaseCallback callback) {
        super(context, callback, URL, false);
        this.setShowProgress(false);
        this.setShowError(false);
    }

    @Override
    protected Serializable prepareToReceive(String resultado) {
        Gson g = new Gson();

        // The id is saved before the parse replaces objeto. A request for card "7" thus yields a
        // result whose cartao_cliente_id is "7", even if the reply's JSON sets that field
        // differently or not at all.
        String tmp = objeto.getCartao_cliente_id();
        objeto = g.fromJson(resultado, DesativarCartaoObj.class);
        objeto.setCartao_cliente_id(tmp);

        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        HashMap<String, Object> valores = new HashMap();

        // Reads from objeto, which enviar must have set.
        addParam(valores, USER_ID, objeto.getUser_id());
        addParam(valores, CARTAO_CLIENTE_ID, objeto.getCartao_cliente_id());

        return valores;
    }


    @Override
    public boolean enviar(DefaultObj obj) {
        // The cast throws ClassCastException if obj is another DefaultObj subtype.
        objeto = (DesativarCartaoObj) obj;
        return super.enviar();
    }


}
