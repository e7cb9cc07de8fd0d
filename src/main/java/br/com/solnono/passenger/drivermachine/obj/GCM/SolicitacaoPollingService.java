/*
 * Polling service that MessageController binds to and reaches through SolicitacaoPollingBinder.
 * Its thread loops until stop is set. Each pass asks FactoryPollingService for the current
 * executor, runs it, checks the stored request status, and sleeps for the executor's interval.
 */
package br.com.solnono.passenger.drivermachine.obj.GCM;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import br.com.solnono.passenger.drivermachine.obj.GCM.Polling.FactoryPollingService;
import br.com.solnono.passenger.drivermachine.obj.GCM.Polling.ServiceExecutor;
import br.com.solnono.passenger.drivermachine.obj.enumerator.StatusSolicitacaoEnum;
import br.com.solnono.passenger.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.solnono.passenger.drivermachine.util.CrashUtil;

public class SolicitacaoPollingService extends PollingService
{
    private final IBinder mBinder = new SolicitacaoPollingBinder();

    @Override
    public IBinder onBind(Intent intent)
    {
        return mBinder;
    }

    @Override
    public void run()
    {
        // Counts consecutive passes where the stored status is NAO_ATENDIDO. Passes one to four
        // still execute; from the fifth pass on, execution is skipped. When the status changes,
        // one extra execute runs and the count resets.
        long contadorNaoAtendido = 0;
        while (!stop)
        {
            try
            {
                ServiceExecutor service = FactoryPollingService.getInstance().getService(this);
                if (((contadorNaoAtendido < 4) && (service != null))) {
                    service.execute();
                }
                String status = SolicitacaoSetupObj.carregar(this).getSolicitacao().getStatusSolicitacao().getStatus();
                if (StatusSolicitacaoEnum.NAO_ATENDIDO.getData().equals(status))
                {
                    contadorNaoAtendido++;
                } else
                {
                    if ((contadorNaoAtendido > 0) && (service != null)) {
                        service.execute();
                    }
                    contadorNaoAtendido = 0;
                }
                try
                {
                    // A null executor or an interrupt, such as the one startService sends, lands
                    // in the inner catch, which logs it and sleeps a fixed 10 seconds.
                    Thread.sleep(service.getTimeWaitingNextPolling());
                } catch (Throwable t)
                {
                    CrashUtil.logException(t);
                    Thread.sleep(TIME_WAITING_UNTIL_NEXT_POLLING_SECONDS * 1000L);
                }
            } catch (Throwable t)
            {
                CrashUtil.logException(t);
                // Any other failure ends the loop unless a restart has set keepRunning.
                if (!keepRunning) {
                    stop = true;
                }
            }
        }
        // Cleared so that the next startService creates a new thread.
        t = null;
    }

    public class SolicitacaoPollingBinder extends Binder
    {
        SolicitacaoPollingService getService()
        {
            // Return this instance so clients can call public methods
            return SolicitacaoPollingService.this;
        }
    }
}
