/*
 * Runs one passenger polling step. execute sends the stored token, client ID and request ID to
 * DetalhesCorridaClienteService. Its callback passes every result, even a null one, to
 * MessageController's passenger handler, and then, on a successful response, stores the server's
 * update interval. That interval lives in the static polling_interval, which all instances share,
 * so the value from one poll sets the wait that getTimeWaitingNextPolling reports for the next,
 * whichever instance the factory hands out.
 */
package br.com.solnono.passenger.drivermachine.obj.GCM.Polling;

import android.content.Context;

import br.com.solnono.passenger.drivermachine.obj.GCM.MessageController;
import br.com.solnono.passenger.drivermachine.obj.enumerator.AppTypeEnum;
import br.com.solnono.passenger.drivermachine.obj.json.DetalhesCorridaClienteObj;
import br.com.solnono.passenger.drivermachine.servico.DetalhesCorridaClienteService;
import br.com.solnono.passenger.drivermachine.servico.core.ICallback;

import java.io.Serializable;

public class SE_DetalhesCorridaPassageiro extends ServiceExecutor {

    // Valor default para o tempo de espera
    public static final int DEFAULT_POLLING_INTERVAL_SECONDS = 10;
    /**
     * Stays null until a successful response sets it; while it is null, the 10 second default
     * applies.
     */
    public static Integer polling_interval = null;

    public SE_DetalhesCorridaPassageiro(Context ctx) {
        super(ctx);
    }

    @Override
    public int getTimeWaitingNextPolling() {
        // Converts seconds to milliseconds: the default gives 10 * 1000 = 10000, and a server
        // value of 30 gives 30000.
        return ((polling_interval != null) ? polling_interval : DEFAULT_POLLING_INTERVAL_SECONDS) * 1000;
    }

    @Override
    public void execute() {

        // Montar a entrada
        final DetalhesCorridaClienteObj det = new DetalhesCorridaClienteObj(
                confObj.getToken(),clienteSetupObj.getClienteID(), solObj.getSolicitacaoID());

        // Enviar
        DetalhesCorridaClienteService svc = new DetalhesCorridaClienteService(context, new ICallback() {
            @Override
            public void callback(String msg, Serializable result) {

                // Todas as notificacoes do polling dos passageiros sao direcionadas
                // para a mesma rotina de tratamento
                MessageController.getInstance(context, AppTypeEnum.APP_PASSAGEIRO)
                        .notificationFromPollingArrived(result);

                // Atualizar o tempo de polling caso ela tenha vindo no json de retorno
                if (result != null && result instanceof DetalhesCorridaClienteObj) {
                    DetalhesCorridaClienteObj obj = (DetalhesCorridaClienteObj)result;
                    // A failed or empty response leaves the previous interval in place.
                    if (obj.isSuccess() && obj.getResponse() != null)
                        polling_interval = obj.getResponse().getTempo_atualizacao();
                }

            }
        });

        // Chamar
        svc.enviar(det);
    }
}
