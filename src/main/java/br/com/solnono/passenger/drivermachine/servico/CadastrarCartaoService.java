/*
 * Registers a payment card for a client at "cartao/cadastrar20". Its constructor takes a
 * BaseCallback instead of an ICallback. enviar stores the CadastroCartaoObj, and prepareToSend
 * copies seven of its fields into request parameters one by one. prepareToReceive parses the reply
 * into the same type and overwrites the stored object, so after a reply the field no longer holds
 * the submitted card data.
 */
package br.com.solnono.passenger.drivermachine.servico;

import android.content.Context;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;
import br.com.solnono.passenger.drivermachine.obj.json.CadastroCartaoObj;
import br.com.solnono.passenger.drivermachine.servico.core.BaseCallback;
import br.com.solnono.passenger.drivermachine.servico.core.CoreCommJ;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CadastrarCartaoService extends CoreCommJ {

    private static final String URL_CADASTRAR_CARTAO = "cartao/cadastrar20";

    private static final String USER_ID = "user_id";
    private static final String NUMERO_CARTAO = "numero_cartao";
    private static final String NOME_PORTADOR = "nome_portador";
    private static final String MES_EXPIRACAO = "mes_expiracao";
    private static final String ANO_EXPIRACAO = "ano_expiracao";
    private static final String CODIGO_VERIFICACAO = "codigo_verificacao";
    private static final String CLIENTE_ID = "cliente_id";

    private CadastroCartaoObj objeto;

    public CadastrarCartaoService(Context ctx, BaseCallback cl) {
        super(ctx, cl, URL_CADASTRAR_CARTAO, false);
        setShowProgress(true);
    }


    @Override
    protected Serializable prepareToReceive(String result) {


        Gson gson = new Gson();
        // After this assignment, objeto is the server's reply, not the card data that was sent.
        objeto = gson.fromJson(result, CadastroCartaoObj.class);

        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {

        Map<String, Object> toSend = new HashMap<String, Object>();

        // Every field is added as-is, with no empty check, unlike the optional ids in
        // AceitarTermoService.
        addParam(toSend, USER_ID, objeto.getUser_id());
        addParam(toSend, NUMERO_CARTAO, objeto.getNumero_cartao());
        addParam(toSend, NOME_PORTADOR, objeto.getNome_portador());
        addParam(toSend, MES_EXPIRACAO, objeto.getMes_expiracao());
        addParam(toSend, ANO_EXPIRACAO, objeto.getAno_expiracao());
        // Keys are whatever the constants hold; renaming one changes the field name the server
        // receives.
        addParam(toSend, CODIGO_VERIFICACAO, objeto.getCodigo_verificacao());
        addParam(toSend, CLIENTE_ID, objeto.getCliente_id());

        return toSend;
    }

    @Override
    public boolean enviar(DefaultObj objeto) {
        // Any DefaultObj that is not a CadastroCartaoObj fails this cast with ClassCastException.
        this.objeto = (CadastroCartaoObj)objeto;
        return super.enviar();
    }
}
