package br.com.solnono.passenger.drivermachine.servico;

import android.content.Context;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;
import br.com.solnono.passenger.drivermachine.obj.json.CancelarCorridaPassageiroObj;
import br.com.solnono.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.solnono.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Cancels a ride from the passenger's side through "solicitacao/cancelamento", the same endpoint
 * CancelarCorridaTaxiService uses. Instead of a driver id, it sends the client id and two flags
 * about the cancellation fee and the confirmation message. enviar stores the
 * CancelarCorridaPassageiroObj, prepareToSend builds the map, and prepareToReceive parses the
 * reply into the same type and replaces the stored object.
 */
public class CancelarCorridaPassageiroService extends CoreCommJ {
    private static final String URL = "solicitacao/cancelamento";

    private static final String USER_ID = "user_id";
    private static final String CLIENTE_ID = "cliente_id";
    /**
     * The ride's id is sent under the plain key "id", which matches the driver-side cancellation.
     */
    private static final String SOLICITACAO_ID = "id";
    private static final String MOTIVO_CANCELAMENTO_ID = "motivo_cancelamento_id";
    private static final String CONFIRMOU_MENSAGEM_CANCELAMENTO = "confirmou_mensagem_cancelamento";
    private static final String VISUALIZOU_TAXA_CANCELAMENTO = "visualizou_taxa_cancelamento";
    private CancelarCorridaPassageiroObj objeto;

    public CancelarCorridaPassageiroService(Context ctx, ICallback cl) {
        super(ctx, cl, URL, false);
        setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String result) {
        Gson gson = new Gson();
        this.objeto = gson.fromJson(result, CancelarCorridaPassageiroObj.class);

        return this.objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> toSend = new HashMap<String, Object>();

        // All six values are read from objeto, so enviar must have assigned it first.
        addParam(toSend, USER_ID, objeto.getUser_id());
        addParam(toSend, CLIENTE_ID, objeto.getCliente_id());
        addParam(toSend, SOLICITACAO_ID, objeto.getId());
        addParam(toSend, MOTIVO_CANCELAMENTO_ID, objeto.getMotivo_cancelamento_id());
        // The order of these two additions does not matter, because a HashMap keeps no key order.
        addParam(toSend, VISUALIZOU_TAXA_CANCELAMENTO, objeto.getVisualizouTaxaCancelamento());
        addParam(toSend, CONFIRMOU_MENSAGEM_CANCELAMENTO, objeto.getConfirmouMensagemCancelamento());

        return toSend;
    }

    @Override
    public boolean enviar(DefaultObj objeto) {
        // Throws ClassCastException if given a DefaultObj of another subtype.
        this.objeto = (CancelarCorridaPassageiroObj)objeto;
        return super.enviar();
    }
}
