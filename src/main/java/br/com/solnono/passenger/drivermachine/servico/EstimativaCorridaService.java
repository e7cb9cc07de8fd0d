/*
 * Posts a ride estimate request to "solicitacao/estimativasCorrida" and parses the reply into an
 * EstimativaCorridaObj. enviar stores the request object. prepareToSend copies its origin,
 * destination, date, time, payment, discount, coupon, category, client and stop values into the
 * form map, and prepareToReceive replaces objeto with the parsed reply. Every value is passed
 * through unchanged, so the object must already hold it in the form the endpoint expects.
 */
package br.com.solnono.passenger.drivermachine.servico;

import android.content.Context;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;
import br.com.solnono.passenger.drivermachine.obj.json.EstimativaCorridaObj;
import br.com.solnono.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.solnono.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class EstimativaCorridaService extends CoreCommJ {
    private EstimativaCorridaObj objeto;

    private static final String LAT_PARTIDA = "lat_partida";
    private static final String LNG_PARTIDA = "lng_partida";

    private static final String LAT_DESEJADO = "lat_desejado";
    private static final String LNG_DESEJADO = "lng_desejado";

    private static final String DATA = "data";
    private static final String HORA = "hora";
    private static final String TIPO_PAGAMENTO = "tipo_pagamento";
    private static final String PERC_DESCONTO = "perc_desconto";
    private static final String CODIGO_CUPOM = "codigo_cupom";
    private static final String CATEGORIA_ID = "categoria_id";
    private static final String CLIENTE_ID = "cliente_id";
    private static final String LATLNG_PARADAS = "latlng_paradas";

    private static final String URL = "solicitacao/estimativasCorrida";

    public EstimativaCorridaService(Context context, ICallback callback) {
        super(context, callback, URL, true);
        this.setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String resultado) {
        Gson g = new Gson();

        objeto = g.fromJson(resultado, EstimativaCorridaObj.class);

        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        HashMap<String, Object> valores = new HashMap();

        // The origin pair goes out as lat_partida/lng_partida and the destination pair as
        // lat_desejado/lng_desejado; swapping the getters would send the wrong leg.
        addParam(valores, LAT_PARTIDA, objeto.getLat_partida());
        addParam(valores, LNG_PARTIDA, objeto.getLng_partida());

        addParam(valores, LAT_DESEJADO, objeto.getLat_desejado());
        addParam(valores, LNG_DESEJADO, objeto.getLng_desejado());

        // Date and time are sent exactly as the object holds them, with no formatting or
        // validation here.
        addParam(valores, DATA, objeto.getData());
        addParam(valores, HORA, objeto.getHora());
        // The getter is camelCase, but the key sent is "tipo_pagamento".
        addParam(valores, TIPO_PAGAMENTO, objeto.getTipoPagamento());
        addParam(valores, PERC_DESCONTO, objeto.getPerc_desconto());

        // Coupon, category and client ids are added the same way as the rest, whether or not the
        // caller set them; addParam decides how a missing value is handled.
        addParam(valores, CODIGO_CUPOM, objeto.getCodigo_cupom());
        addParam(valores, CATEGORIA_ID, objeto.getCategoria_id());
        addParam(valores, CLIENTE_ID, objeto.getCliente_id());

        // All stops travel as the single value returned by getLatlng_paradas, under one key,
        // "latlng_paradas".
        addParam(valores, LATLNG_PARADAS, objeto.getLatlng_paradas());
        return valores;
    }

    @Override
    public boolean enviar(DefaultObj obj) {
        // The cast throws ClassCastException if obj is another DefaultObj subtype.
        objeto = (EstimativaCorridaObj) obj;
        return super.enviar();
    }
}
