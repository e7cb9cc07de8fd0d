/*
 * Sends user_id, plus placa and taxista_id when present, to "veiculo/pesquisa" and parses the
 * reply into a DadosVeiculoObj. enviar stores the request object, which prepareToSend reads.
 * prepareToReceive swaps in the parsed reply. The constructor turns off both progress and error
 * display for this service.
 */
package br.com.solnono.passenger.drivermachine.servico;

import android.content.Context;

import br.com.solnono.passenger.drivermachine.R;
import br.com.solnono.passenger.drivermachine.obj.DefaultObj;
import br.com.solnono.passenger.drivermachine.obj.json.DadosVeiculoObj;
import br.com.solnono.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.solnono.passenger.drivermachine.servico.core.ICallback;
import br.com.solnono.passenger.drivermachine.util.Util;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DadosVeiculoService extends CoreCommJ {

    private DadosVeiculoObj objeto;
    private static final String USER_ID = "user_id";
    private static final String PLACA = "placa";
    private static final String TAXISTA_ID = "taxista_id";

    private static final String URL = "veiculo/pesquisa";

    public DadosVeiculoService(Context context, ICallback callback) {
        super(context, callback, URL, true);
        this.setShowProgress(false);
        this.setShowError(false);
    }

    @Override
    protected String getProgressMessage() {
        return ctx.getResources().getString(R.string.dadosVeiculo);
    }

    @Override
    protected Serializable prepareToReceive(String resultado) {
        Gson g = new Gson();

        objeto = g.fromJson(resultado, DadosVeiculoObj.class);

        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        HashMap<String, Object> valores = new HashMap();

        // user_id is always sent; the other two keys depend on the checks below.
        addParam(valores, USER_ID, objeto.getUser_id());
        // Each optional key is added only when Util.ehVazio returns false for its value. For
        // example, if it is false for the plate and true for taxista_id, the map holds just
        // user_id and placa.
        if (!Util.ehVazio(objeto.getPlaca())) {
            addParam(valores, PLACA, objeto.getPlaca());
        }
        if (!Util.ehVazio(objeto.getTaxista_id())) {
            addParam(valores, TAXISTA_ID, objeto.getTaxista_id());
        }
        return valores;
    }

    @Override
    public boolean enviar(DefaultObj obj) {
        // A DefaultObj of any other subtype makes this cast throw ClassCastException.
        objeto = (DadosVeiculoObj) obj;
        return super.enviar();
    }
}
