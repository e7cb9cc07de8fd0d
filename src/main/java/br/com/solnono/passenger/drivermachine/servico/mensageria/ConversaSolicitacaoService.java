/*
 * Sends solicitacao_id and cliente_id to the mensagem/conversaSolicitacao endpoint through
 * CoreCommJ and parses the JSON reply into a ConversaSolicitacaoObj. enviar stores the request
 * object in objeto and then hands off to CoreCommJ.enviar. prepareToSend builds the parameters
 * from that field, and prepareToReceive replaces it with the parsed reply.
 */
package br.com.solnono.passenger.drivermachine.servico.mensageria;

import android.content.Context;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;
import br.com.solnono.passenger.drivermachine.obj.json.ConversaSolicitacaoObj;
import br.com.solnono.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.solnono.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ConversaSolicitacaoService extends CoreCommJ {

    private static final String URL = "mensagem/conversaSolicitacao";
    private static final String CLIENTE_ID = "cliente_id";
    private static final String SOLICITACAO_ID = "solicitacao_id";

    /**
     * Holds the request going out and then the parsed reply, so a prepareToSend run after a reply
     * reads the reply's ids.
     */
    private ConversaSolicitacaoObj objeto;

    public ConversaSolicitacaoService(Context context, ICallback callback) {
        super(context, callback, URL, true);
    }

    @Override
    protected Serializable prepareToReceive(String dadosRecebidos) {
        Gson gson = new Gson();
        objeto = gson.fromJson(dadosRecebidos, ConversaSolicitacaoObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> parametrosEntrada = new HashMap<String, Object>();
        this.addParam(parametrosEntrada, SOLICITACAO_ID, objeto.getSolicitacao_id());
        this.addParam(parametrosEntrada, CLIENTE_ID, objeto.getCliente_id());
        return parametrosEntrada;
    }

    public boolean enviar(DefaultObj defaultObj) {
        // The cast throws ClassCastException for any other DefaultObj subtype; objeto must be set
        // before prepareToSend dereferences it.
        this.objeto = (ConversaSolicitacaoObj) defaultObj;
        return super.enviar();
    }
}
