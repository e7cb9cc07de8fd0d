/*
 * Lazily created singleton that supplies the polling executor. getService always builds a new
 * SE_DetalhesCorridaPassageiro, so the ServiceExecutor constructor reloads the stored config,
 * request and client setup from the context on every call.
 */
package br.com.solnono.passenger.drivermachine.obj.GCM.Polling;

import android.content.Context;

public class FactoryPollingService {

    private static FactoryPollingService instance;

    private FactoryPollingService(){}

    public static FactoryPollingService getInstance() {
        if (instance == null) {
            instance = new FactoryPollingService();
        }
        return instance;
    }

    // Recuperar o serviço para executar o polling
    public ServiceExecutor getService(Context ctx) {

        return getServicePassageiro(ctx);
    }

    private ServiceExecutor getServicePassageiro(Context ctx) {
        return new SE_DetalhesCorridaPassageiro(ctx);
    }

}
