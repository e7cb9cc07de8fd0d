/*
 * Saves a passenger address. The address is sent as JSON with the user id, and a "saving address"
 * progress message is shown. On a successful reply, the server's id is copied into the address
 * that was sent, and the locally kept address list is updated through EnderecoUtil. enviar must
 * run first, because both prepareToSend and prepareToReceive read the stored request object.
 */
package br.com.solnono.passenger.drivermachine.servico;

import android.content.Context;

import br.com.solnono.passenger.drivermachine.R;
import br.com.solnono.passenger.drivermachine.obj.DefaultObj;
import br.com.solnono.passenger.drivermachine.obj.json.TratarEnderecoObj;
import br.com.solnono.passenger.drivermachine.servico.core.BaseCallback;
import br.com.solnono.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.solnono.passenger.drivermachine.util.EnderecoUtil;
import br.com.solnono.passenger.drivermachine.util.Util;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TratarEnderecoService extends CoreCommJ {

    private static final String URL         = "endereco";
    private static final String USER_ID     = "user_id";
    private static final String ENDERECO    = "endereco";
    private TratarEnderecoObj objeto;

    public TratarEnderecoService(Context ctx, BaseCallback callback) {
        super(ctx, callback, URL, false);
        setShowProgress(true);
    }

    @Override
    protected String getProgressMessage() {
        return ctx.getResources().getString(R.string.salvandoEndereco);
    }

    @Override
    protected Serializable prepareToReceive(String result) {
        Gson gson = new Gson();

        // The sent address must be captured before the field is replaced below. Its id decides
        // whether this was a new address or an edit: an id that Util.ehVazio reports as empty
        // marks a new one, while an id such as "17" marks an edit.
        TratarEnderecoObj.MeuEnderecoObj endereco = objeto.getEndereco();
        boolean isNovoEndereco = Util.ehVazio(endereco.getId());

        // From here objeto holds the server response, not the request, which is why the address
        // reference above is kept.
        objeto = gson.fromJson(result, TratarEnderecoObj.class);

        if (objeto.isSuccess()) {
            // The id is written into the sent address object, so a new address gains its server id
            // before the list update, which receives isNovoEndereco.
            endereco.setId(objeto.getResponse().getId());
            EnderecoUtil.atualizarListaEnderecos(ctx, endereco, isNovoEndereco);
        }

        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Gson gson = new Gson();
        Map<String, Object> params = new HashMap<String, Object>();
        addParam(params, USER_ID, objeto.getUser_id());
        // The address is sent as one Gson-serialized JSON string.
        addParam(params, ENDERECO, gson.toJson(objeto.getEndereco()));

        return params;
    }

    @Override
    public boolean enviar(DefaultObj objeto) {
        this.objeto = (TratarEnderecoObj) objeto;

        return super.enviar();
    }
}
