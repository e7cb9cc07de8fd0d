/*
 * Sends cliente_id, conversa_id and ultima to the mensagem/listaMensagens endpoint through
 * CoreCommJ, with setShowProgress(true), and parses the JSON reply into a ListaMensagensObj.
 * enviar stores the request object in objeto before delegating to CoreCommJ.enviar. prepareToSend
 * builds the parameters from that field, and prepareToReceive replaces it with the parsed reply.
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

public class ListaMensagensService extends CoreCommJ {

    private static final String URL = "mensagem/listaMensagens";
    private static final String CLIENTE_ID = "cliente_id";
    private static final String CONVERSA_ID = "conversa_id";
    private static final String ULTIMA = "ultima";

    /**
     * Holds the request and then the parsed reply, so a prepareToSend run after a reply takes its
     * conversa_id and ultima from the reply.
     */
    private ListaMensagensObj objeto;

    public ListaMensagensService(Context context, ICallback callback) {
        super(context, callback, URL, true);
        super.setShowProgress(true);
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
        this.addParam(parametrosEntrada, ULTIMA, objeto.getUltima());
        return parametrosEntrada;
    }

    public boolean enviar(DefaultObj defaultObj) {
        // The cast throws ClassCastException for any other DefaultObj subtype; objeto must be set
        // before prepareToSend dereferences it.
        this.objeto = (ListaMensagensObj) defaultObj;
        return super.enviar();
    }


}
