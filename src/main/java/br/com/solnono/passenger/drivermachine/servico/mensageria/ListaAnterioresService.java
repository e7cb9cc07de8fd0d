/*
 * Sends cliente_id, conversa_id and primeira to the mensagem/listaAnteriores endpoint through
 * CoreCommJ, with setShowProgress(true), and parses the JSON reply into a ListaAnterioresObj.
 * enviar stores the request object in objeto before delegating to CoreCommJ.enviar. prepareToSend
 * builds the parameters from that field, and prepareToReceive replaces it with the parsed reply.
 */
package br.com.solnono.passenger.drivermachine.servico.mensageria;

import android.content.Context;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;
import br.com.solnono.passenger.drivermachine.obj.json.ListaAnterioresObj;
import br.com.solnono.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.solnono.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ListaAnterioresService extends CoreCommJ {

    private static final String URL = "mensagem/listaAnteriores";
    private static final String CLIENTE_ID = "cliente_id";
    private static final String CONVERSA_ID = "conversa_id";
    private static final String PRIMEIRA = "primeira";

    /**
     * Holds the request and then the parsed reply, so a prepareToSend run after a reply takes its
     * conversa_id and primeira from the reply.
     */
    private ListaAnterioresObj objeto;

    public ListaAnterioresService(Context context, ICallback callback) {
        super(context, callback, URL, true);
        super.setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String dadosRecebidos) {
        Gson gson = new Gson();
        objeto = gson.fromJson(dadosRecebidos, ListaAnterioresObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> parametrosEntrada = new HashMap<String, Object>();
        this.addParam(parametrosEntrada, CLIENTE_ID, objeto.getCliente_id());
        this.addParam(parametrosEntrada, CONVERSA_ID, objeto.getConversa_id());
        this.addParam(parametrosEntrada, PRIMEIRA, objeto.getPrimeira());
        return parametrosEntrada;
    }

    public boolean enviar(DefaultObj defaultObj) {
        // The cast throws ClassCastException for any other DefaultObj subtype; objeto must be set
        // before prepareToSend dereferences it.
        this.objeto = (ListaAnterioresObj) defaultObj;
        return super.enviar();
    }

}
