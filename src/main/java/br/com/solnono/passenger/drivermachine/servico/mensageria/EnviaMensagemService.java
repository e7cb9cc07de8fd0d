/*
 * Sends a message's texto with cliente_id and conversa_id to the mensagem/enviaMensagem endpoint
 * through CoreCommJ, with setShowProgress(false), and parses the JSON reply into a
 * ListaMensagensObj. enviar stores the outgoing object in objeto before delegating to
 * CoreCommJ.enviar. prepareToSend reads three fields from that object, and prepareToReceive
 * overwrites objeto with the reply.
 */
package br.com.solnono.passenger.drivermachine.servico.mensageria;

import android.content.Context;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;
import br.com.solnono.passenger.drivermachine.obj.json.ListaMensagensObj;
import br.com.solnono.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.solnono.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class EnviaMensagemService extends CoreCommJ {

    private static final String URL = "mensagem/enviaMensagem";
    private static final String CLIENTE_ID = "cliente_id";
    private static final String CONVERSA_ID = "conversa_id";
    private static final String TEXTO = "texto";

    /**
     * Holds the outgoing message and then the parsed reply, so a prepareToSend run after a reply
     * reads the reply's fields.
     */
    private ListaMensagensObj objeto;

    public EnviaMensagemService(Context context, ICallback callback) {
        super(context, callback, URL, false);
        super.setShowProgress(false);
    }

    @Override
    protected Serializable prepareToReceive(String dadosRecebidos) {
        Gson gson = new Gson();
        objeto = gson.fromJson(dadosRecebidos, ListaMensagensObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> parametrosEntrada = new HashMap<String, Object>();
        this.addParam(parametrosEntrada, CLIENTE_ID, objeto.getCliente_id());
        this.addParam(parametrosEntrada, CONVERSA_ID, objeto.getConversa_id());
        this.addParam(parametrosEntrada, TEXTO, objeto.getTexto());
        return parametrosEntrada;
    }

    public boolean enviar(DefaultObj defaultObj) {
        // The cast throws ClassCastException for any other DefaultObj subtype; objeto must be set
        // before prepareToSend dereferences it.
        this.objeto = (ListaMensagensObj) defaultObj;
        return super.enviar();
    }
}
