/*
 * Sends a passenger's acceptance of a finished request to "solicitacao/aceitarFinalizacao" and
 * parses the reply. The caller passes an AceitarFinalizacaoObj to enviar, which stores it before
 * handing off to CoreCommJ. prepareToSend builds user_id and the serialized solicitacao from that
 * stored object, and prepareToReceive replaces the same field with the parsed response.
 */
package br.com.solnono.passenger.drivermachine.servico;

import android.content.Context;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;
import br.com.solnono.passenger.drivermachine.obj.json.AceitarFinalizacaoObj;
import br.com.solnono.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.solnono.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AceitarFinalizacaoService extends CoreCommJ {

    private static final String URL = "solicitacao/aceitarFinalizacao";

    private static final String USER_ID = "user_id";
    private static final String SOLICITACAO = "solicitacao";
    private AceitarFinalizacaoObj objeto;

    public AceitarFinalizacaoService(Context ctx, ICallback cl) {
        super(ctx, cl, URL, false);
        setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String result) {


        Gson gson = new Gson();
        // Replaces the request object held in objeto, so after a reply this field holds the
        // response rather than what was sent.
        this.objeto = gson.fromJson(result, AceitarFinalizacaoObj.class);

        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Gson gson = new Gson();

        Map<String, Object> toSend = new HashMap<String, Object>();

        // objeto must already be set by enviar; if it is still null, this line throws a
        // NullPointerException.
        addParam(toSend, USER_ID, objeto.getUser_id());

        // The nested request object is sent as a single JSON string under one key, not as separate
        // form fields.
        addParam(toSend, SOLICITACAO, gson.toJson(objeto.getSolicitacao()));

        return toSend;
    }

    @Override
    public boolean enviar(DefaultObj objeto) {
        // A DefaultObj of any other subtype throws ClassCastException here, before anything is
        // sent.
        this.objeto = (AceitarFinalizacaoObj) objeto;
        return super.enviar();
    }
}
