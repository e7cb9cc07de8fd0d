/*
 * Sends an NPS answer (cliente_id, nota, negado and justificativa) to "nps/salvarResposta" and
 * parses the reply into an EnviarAvaliacaoNPSObj. enviar stores the request object. prepareToSend
 * reads the four values from it, and prepareToReceive replaces it with the parsed reply. Progress
 * is shown, but error display is turned off.
 */
package br.com.solnono.passenger.drivermachine.servico;

import android.content.Context;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;
import br.com.solnono.passenger.drivermachine.obj.json.EnviarAvaliacaoNPSObj;
import br.com.solnono.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.solnono.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class EnviarAvaliacaoNPSService extends CoreCommJ {

    private EnviarAvaliacaoNPSObj objeto;
    private static final String CLIENTE_ID = "cliente_id";
    private static final String NOTA = "nota";
    private static final String NEGADO = "negado";
    private static final String JUSTIFICATIVA = "justificativa";

    private static final String URL = "nps/salvarResposta";

    public EnviarAvaliacaoNPSService(Context context, ICallback callback) {
        super(context, callback, URL, false);
        this.setShowProgress(true);
        this.setShowError(false);
    }

    @Override
    protected Serializable prepareToReceive(String resultado) {
        Gson g = new Gson();

        objeto = g.fromJson(resultado, EnviarAvaliacaoNPSObj.class);

        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        HashMap<String, Object> valores = new HashMap();

        // No user_id is sent here; the map holds just these four values, each taken unchanged from
        // objeto, which enviar must have set.
        addParam(valores, CLIENTE_ID, objeto.getCliente_id());
        addParam(valores, NOTA, objeto.getNota());
        // negado is sent alongside nota, so one request can carry a rating and this value
        // together.
        addParam(valores, NEGADO, objeto.getNegado());
        addParam(valores, JUSTIFICATIVA, objeto.getJustificativa());

        return valores;
    }

    @Override
    public boolean enviar(DefaultObj obj) {
        // The cast throws ClassCastException for any other DefaultObj subtype.
        objeto = (EnviarAvaliacaoNPSObj) obj;
        return super.enviar();
    }



}
