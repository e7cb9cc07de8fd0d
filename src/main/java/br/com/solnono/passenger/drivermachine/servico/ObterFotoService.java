/*
 * Downloads a photo by user id and photo id, showing a progress message while it loads. The reply
 * may arrive as text or as raw bytes. prepareToReceive parses JSON text that contains success into
 * an ObterFotoObj. It attaches a byte reply to whatever object is currently stored, so the bytes
 * land on the request object unless an earlier JSON reply has replaced it.
 */
package br.com.solnono.passenger.drivermachine.servico;

import android.content.Context;

import br.com.solnono.passenger.drivermachine.R;
import br.com.solnono.passenger.drivermachine.obj.DefaultObj;
import br.com.solnono.passenger.drivermachine.obj.json.ObterFotoObj;
import br.com.solnono.passenger.drivermachine.servico.core.ICallback;
import br.com.solnono.passenger.drivermachine.servico.core.ImageCoreCommJ;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ObterFotoService extends ImageCoreCommJ {

    private static final String URL = "foto";

    private static final String USER_ID = "user_id";
    private static final String FOTO_ID = "id";
    private ObterFotoObj objeto;

    public ObterFotoService(Context ctx, ICallback mCallBack) {
        super(ctx, mCallBack, URL);
        this.setShowProgress(true);
    }

    @Override
    protected String getProgressMessage() {
        return ctx.getResources().getString(R.string.obterFoto);
    }

    @Override
    protected Serializable prepareToReceive(Object result) {
        if (result == null) return null;

        // Text without the word success leaves the stored object untouched, and that same object
        // is returned.
        if (result instanceof String){
            String json = (String)result;
            if (json.contains("success")){
                Gson gson = new Gson();
                objeto = gson.fromJson(json, ObterFotoObj.class);
            }
        }
        else if (result instanceof byte[]) {
            objeto.setImageBytes((byte[]) result);
        }else{
            return null;
        }
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> params = new HashMap<>();
        addParam(params, USER_ID, objeto.getUser_id());
        addParam(params, FOTO_ID, objeto.getId());
        return params;
    }


    @Override
    public boolean enviar(DefaultObj objeto) {
        this.objeto = (ObterFotoObj) objeto;
        return super.enviar();
    }


}
