/*
 * Tells the server that the user rejects a ride's finalization. The user id goes out as user_id,
 * and the whole solicitação object is serialized by Gson into one JSON string under solicitacao.
 * The JSON reply is parsed into a new RejeitarFinalizacaoObj that replaces the stored request, and
 * a progress indicator is shown.
 */
package br.com.solnono.passenger.drivermachine.servico;

import android.content.Context;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;
import br.com.solnono.passenger.drivermachine.obj.json.RejeitarFinalizacaoObj;
import br.com.solnono.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.solnono.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class RejeitarFinalizacaoService extends CoreCommJ {

    private static final String URL = "solicitacao/rejeitarFinalizacao";

    private static final String USER_ID = "user_id";
    private static final String SOLICITACAO = "solicitacao";
   private RejeitarFinalizacaoObj objeto;

    public RejeitarFinalizacaoService(Context ctx, ICallback mCallBack) {
        super(ctx, mCallBack, URL, false);
        this.setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String result) {
        Gson gson = new Gson();
        objeto = gson.fromJson(result, RejeitarFinalizacaoObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Gson gson = new Gson();
        Map<String, Object> params = new HashMap<>();
        addParam(params, USER_ID, objeto.getUser_id());
        // The nested object travels as a single JSON text value among the form parameters, not as
        // separate fields. A null solicitação is serialized by Gson as the text null.
        addParam(params, SOLICITACAO, gson.toJson(objeto.getSolicitacao()));
        return params;
    }


    @Override
    public boolean enviar(DefaultObj objeto) {
        this.objeto = (RejeitarFinalizacaoObj) objeto;
        return super.enviar();
    }


}
