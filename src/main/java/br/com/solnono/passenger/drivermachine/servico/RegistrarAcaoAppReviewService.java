/*
 * Records a user's action on the app-rating prompt. The client id and action from the stored
 * RegistrarAcaoAppReviewObj go out as cliente_id and acao. The JSON reply is parsed into a new
 * object of the same type that replaces the stored request. A progress indicator is shown; errors
 * are not.
 */
package br.com.solnono.passenger.drivermachine.servico;

import android.content.Context;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;
import br.com.solnono.passenger.drivermachine.obj.json.RegistrarAcaoAppReviewObj;
import br.com.solnono.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.solnono.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class RegistrarAcaoAppReviewService extends CoreCommJ {

    private static final String URL = "avaliacao/registrarAcao";

    /**
     * Names of prompt actions; prepareToSend sends whatever getAcao returns, with no check against
     * this list.
     */
    public enum ACOES { PERGUNTAR, FECHAR, GOSTEI, NAO_GOSTEI, PERGUNTAR_DEPOIS, AVALIAR, NAO_OBRIGADO }


    private static final String CLIENTE_ID = "cliente_id";
    private static final String ACAO = "acao";
    private RegistrarAcaoAppReviewObj objeto;

    public RegistrarAcaoAppReviewService(Context ctx, ICallback mCallBack) {
        super(ctx, mCallBack, URL, false);
        setShowProgress(true);
        this.setShowError(false);
    }


    @Override
    protected Serializable prepareToReceive(String result) {
        Gson gson = new Gson();
        objeto = gson.fromJson(result, RegistrarAcaoAppReviewObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> params = new HashMap<>();
        addParam(params, CLIENTE_ID, objeto.getCliente_id());
        addParam(params, ACAO, objeto.getAcao());
        return params;
    }


    @Override
    public boolean enviar(DefaultObj objeto) {
        this.objeto = (RegistrarAcaoAppReviewObj) objeto;
        return super.enviar();
    }


}
