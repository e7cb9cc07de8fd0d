package br.com.solnono.passenger.drivermachine.obj.GCM.Polling;

import android.content.Context;

import br.com.solnono.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.solnono.passenger.drivermachine.obj.shared.FcmConfigObj;
import br.com.solnono.passenger.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.solnono.passenger.drivermachine.obj.shared.TaxiSetupObj;

/**
 * Base for polling jobs. Subclasses get the context and four stored setup objects, which are
 * loaded once in the constructor.
 */
public abstract class ServiceExecutor {

    // Classe abstrata responsavel pela execucao dos servicos de polling

    protected Context context;

    protected FcmConfigObj confObj;
    protected SolicitacaoSetupObj solObj;
    protected TaxiSetupObj taxiSetupObj;
    protected ClienteSetupObj clienteSetupObj;

    public ServiceExecutor(Context ctx){

        context = ctx;

        // Loaded here only and never reloaded, so fresh stored data needs a new executor.
        confObj = FcmConfigObj.carregar(context);
        solObj = SolicitacaoSetupObj.carregar(context);
        taxiSetupObj = TaxiSetupObj.carregar(context);
        clienteSetupObj = ClienteSetupObj.carregar(context);
    }

    // Tempo de espera para chamar o proximo polling
    public abstract int getTimeWaitingNextPolling();

    // Codigo de execucao do polling
    public abstract void execute();
}
