/*
 * Looks up a driver's registration by id at "taxista/pesquisa". enviar stores the
 * BuscarCadastroTaxistaObj, prepareToSend sends its user id and driver id, and prepareToReceive
 * parses the reply into the same type and replaces the stored object. The progress text is
 * overridden with the carregandoDados string resource.
 */
package br.com.solnono.passenger.drivermachine.servico;

import android.content.Context;

import br.com.solnono.passenger.drivermachine.R;
import br.com.solnono.passenger.drivermachine.obj.DefaultObj;
import br.com.solnono.passenger.drivermachine.obj.json.BuscarCadastroTaxistaObj;
import br.com.solnono.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.solnono.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class BuscarCadastroTaxistaService extends CoreCommJ {

    private static final String URL = "taxista/pesquisa";

    private static final String USER_ID = "user_id";
    /**
     * The driver id is sent under the plain key "id".
     */
    private static final String TAXISTA = "id";

    private BuscarCadastroTaxistaObj objeto;

    public BuscarCadastroTaxistaService(Context ctx, ICallback cl) {
        super(ctx, cl, URL, true);
        setShowProgress(true);

    }

    @Override
    protected String getProgressMessage() {
        // Resolved from ctx each time the progress message is requested.
        return ctx.getResources().getString(R.string.carregandoDados);
    }

    @Override
    protected Serializable prepareToReceive(String result) {


        Gson gson = new Gson();
        this.objeto = gson.fromJson(result, BuscarCadastroTaxistaObj.class);

        return this.objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> toSend = new HashMap<String, Object>();

        addParam(toSend, USER_ID, objeto.getUser_id());
        // The id comes from the request object set in enviar; if objeto is null here, this throws
        // a NullPointerException.
        addParam(toSend, TAXISTA, objeto.getId());

        return toSend;
    }

    @Override
    public boolean enviar(DefaultObj objeto) {
        // Throws ClassCastException for any other DefaultObj subtype.
        this.objeto = (BuscarCadastroTaxistaObj)objeto;
        return super.enviar();
    }
}
