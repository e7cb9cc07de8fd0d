/*
 * Records a client's acceptance of the terms of use and the privacy policy through
 * "termos/aceitarTermos". enviar stores the AceitarTermoObj, prepareToSend turns it into request
 * parameters, and prepareToReceive parses the reply into the same type and replaces the stored
 * object. The constructor turns the progress flag on and the error flag off.
 */
package br.com.solnono.passenger.drivermachine.servico;

import android.content.Context;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;
import br.com.solnono.passenger.drivermachine.obj.json.AceitarTermoObj;
import br.com.solnono.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.solnono.passenger.drivermachine.servico.core.ICallback;
import br.com.solnono.passenger.drivermachine.util.Util;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AceitarTermoService extends CoreCommJ {
    private static final String URL = "termos/aceitarTermos";

    private static final String BANDEIRA_ID = "bandeira_id";
    private static final String CLIENTE_ID = "cliente_id";
    private static final String TERMOS_USO_ID = "termos_uso_id";
    private static final String POLITICA_PRIVACIDADE_ID = "politica_privacidade_id";

    private AceitarTermoObj objeto;

    public AceitarTermoService(Context ctx, ICallback cl) {
        super(ctx, cl, URL, false);
        setShowProgress(true);
        setShowError(false);
    }

    @Override
    protected Serializable prepareToReceive(String result) {
        Gson gson = new Gson();
        this.objeto = gson.fromJson(result, AceitarTermoObj.class);

        return this.objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> toSend = new HashMap<String, Object>();

        // Brand and client ids are always added. The two document ids below are added only when
        // present.
        addParam(toSend, BANDEIRA_ID, objeto.getBandeira_id());
        addParam(toSend, CLIENTE_ID, objeto.getCliente_id());

        // An id that Util.ehVazio treats as empty is left out of the map rather than sent blank. A
        // request can therefore carry either document id, both of them or neither.
        if (!Util.ehVazio(objeto.getTermos_uso_id())) {
            addParam(toSend, TERMOS_USO_ID, objeto.getTermos_uso_id());
        }

        if (!Util.ehVazio(objeto.getPolitica_privacidade_id())) {
            addParam(toSend, POLITICA_PRIVACIDADE_ID, objeto.getPolitica_privacidade_id());
        }

        return toSend;
    }

    @Override
    public boolean enviar(DefaultObj objeto) {
        // A cast failure here throws ClassCastException, so callers must pass an AceitarTermoObj.
        this.objeto = (AceitarTermoObj)objeto;
        return super.enviar();
    }
}
