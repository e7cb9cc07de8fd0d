/*
 * Process-wide singleton that routes ride-request updates to the app. FCM pushes and polling
 * results both go through notificarCliente. It first persists the update into the shared
 * SolicitacaoSetupObj, then calls each registered IMessageReceiver, and then may play a sound,
 * vibrate or post a system notification. The notification text comes from comparing the stored
 * status with the last one announced. FCM tokens go only to IInstanceIdReceiver listeners.
 * startDetalhePolling starts and binds SolicitacaoPollingService; polling results are ignored
 * until the binding connects and sets serviceStarted, and stopDetalhePolling undoes this.
 */
package br.com.solnono.passenger.drivermachine.obj.GCM;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import br.com.solnono.passenger.drivermachine.R;
import br.com.solnono.passenger.drivermachine.TxmFirebaseMessagingService;
import br.com.solnono.passenger.drivermachine.obj.enumerator.AppTypeEnum;
import br.com.solnono.passenger.drivermachine.obj.enumerator.RegistroCorridaEnum;
import br.com.solnono.passenger.drivermachine.obj.enumerator.StatusSolicitacaoEnum;
import br.com.solnono.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.solnono.passenger.drivermachine.obj.shared.FcmConfigObj;
import br.com.solnono.passenger.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.solnono.passenger.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.passenger.drivermachine.passageiro.MainPassageiroActivity;
import br.com.solnono.passenger.drivermachine.passageiro.MensagensActivity;
import br.com.solnono.passenger.drivermachine.servico.NotificarRecebimentoPushService;
import br.com.solnono.passenger.drivermachine.servico.core.ICallback;
import br.com.solnono.passenger.drivermachine.util.CrashUtil;
import br.com.solnono.passenger.drivermachine.util.ManagerUtil;
import br.com.solnono.passenger.drivermachine.util.Util;

import java.io.Serializable;
import java.util.ArrayList;

public class MessageController
{
    /**
     * Intent extra key; showNotification sets it to true on the intent that opens
     * MainPassageiroActivity from the status notification.
     */
    public static String CHAMAR_LOGIN = "MESSAGE_CONTROLLER_CHAMAR_LOGIN";

    private static MessageController instance = null;

    /**
     * One fixed id, so each new status notification replaces the previous one and a FINALIZADO
     * status can hide it.
     */
    private int STATUS_CORRIDA_NOTIFICATION_ID = 115;

    /**
     * Static memory of the last ride record and status already announced; getMudancaStatusText
     * compares against these so the same change is not announced twice.
     */
    private static String ultimoRegistro = null;

    private static String ultimoStatus = null;

    private Context context = null;

    private ClienteSetupObj clienteObj = null;
    private SolicitacaoSetupObj solObj = null;
    private TaxiSetupObj taxistaObj = null;

    private FcmConfigObj confObj = null;

    /**
     * Created lazily by addClientReceiver and null until the first registration, so every reader
     * checks for null.
     */
    private ArrayList<IMessageReceiver> clientReceiver = null;

    private Intent intentPollingService;

    private PollingService pollingService;

    /**
     * Set true only in onServiceConnected, after the polling thread has started; it gates polling
     * results and stopDetalhePolling.
     */
    private boolean serviceStarted = false;

    /**
     * True while the binding is held, so a second unbind without a new connection does nothing.
     */
    private boolean pollingBound = false;
    private AppTypeEnum appType = null;

    private MessageController()
    { }

    /**
     * The first call fixes appType and loads the four stored setup objects; later calls ignore
     * both arguments, so whichever overload runs first decides the app type for the process.
     */
    public static synchronized MessageController getInstance(Context context, AppTypeEnum appType)
    {
        if (instance == null)
        {
            instance = new MessageController();
            instance.appType = appType;
            instance.context = context;
            instance.clienteObj = ClienteSetupObj.carregar(context);
            instance.confObj = FcmConfigObj.carregar(context);
            instance.taxistaObj = TaxiSetupObj.carregar(context);
            instance.solObj = SolicitacaoSetupObj.carregar(context);
        }
        return instance;
    }
    
    //Sem tipo informado, assume o app passageiro
    public static synchronized MessageController getInstance(Context context)
    {
        // Same as the other overload; if an instance already exists, the passenger default is not
        // applied and the earlier appType stays.
        if (instance == null)
        {
            instance = new MessageController();
            instance.appType = AppTypeEnum.APP_PASSAGEIRO;
            instance.context = context;
            instance.clienteObj = ClienteSetupObj.carregar(context);
            instance.confObj = FcmConfigObj.carregar(context);
            instance.taxistaObj = TaxiSetupObj.carregar(context);
            instance.solObj = SolicitacaoSetupObj.carregar(context);
        }
        return instance;
    }

    /**
     * Duplicates are skipped through contains, which uses equals, so registering the same receiver
     * twice leaves one entry.
     */
    public void addClientReceiver(IMessageReceiver mr)
    {
        if (clientReceiver == null)
        {
            clientReceiver = new ArrayList<IMessageReceiver>();
        }
        if (!clientReceiver.contains(mr))
        {
            clientReceiver.add(mr);
        }
    }

    public void removeClientReceiver(IMessageReceiver mr)
    {
        if (clientReceiver == null)
        {
            return;
        }
        clientReceiver.remove(mr);
    }

    /**
     * For a new-chat-message push, the unread count is copied into the stored request only when
     * that request is accepted and its id equals the push's request id. The push and its push type
     * must be non-null here. Every push is then passed on.
     */
    public void notificationFromGCMArrived(Context context, PushPayloadObj push)
    {
        if (push.getPushType().equals(GCMConstants.PUSH_TYPE_MENSAGEM_NOVA))
        {
            if ((StatusSolicitacaoEnum.isSolicitacaoAceita(context)) &&
                    solObj.getSolicitacao().getId().equals(push.getSolicitacaoId()))
            {
                solObj.setNaoLidas(push.getMensagemNaoLidas());
            }
        }
        notificarCliente(push);
    }

    /**
     * The text comes from the stored solObj, which notificarCliente has already updated from the
     * argument. It is the status message the first time one of five statuses is seen, the ride
     * record's name when only the record changes, and null otherwise. Example: ACEITO arrives with
     * no earlier status and gives its message; the next poll with ACEITO and the same record gives
     * null; a new record then gives that record's name.
     */
    private String getMudancaStatusText(Object pushOrSolicitacao)
    {
        try
        {
            String status = solObj.getSolicitacao().getStatusSolicitacao().getStatus();
            if ((StatusSolicitacaoEnum.ACEITO.getData().equals(status)) ||
                (StatusSolicitacaoEnum.CANCELADO.getData().equals(status)) ||
                (StatusSolicitacaoEnum.NAO_ATENDIDO.getData().equals(status)) ||
                (StatusSolicitacaoEnum.FINALIZADO.getData().equals(status)) ||
                (StatusSolicitacaoEnum.EM_ANDAMENTO.getData().equals(status))
               )
            {
                //Mostra a mensagem!
                if (!status.equals(ultimoStatus))
                {
                    ultimoStatus = status;
                    ultimoRegistro = (solObj.getRegistroCorrida() != null) ? solObj.getRegistroCorrida().getRegistro() : null;
                    return solObj.getSolicitacao().getStatusSolicitacao().getMensagem_cliente();
                }
                else
                {
                    if ((solObj.getRegistroCorrida() != null) && (solObj.getRegistroCorrida().getRegistro() != null))
                    {
                        if (!solObj.getRegistroCorrida().getRegistro().equals(ultimoRegistro))
                        {
                            ultimoStatus = status;
                            ultimoRegistro = solObj.getRegistroCorrida().getRegistro();
                            // In the passenger app the PASSAGEIRO_MARCA_QUE_ENTROU record is not
                            // announced, but it is still remembered above, so the next poll does
                            // not announce it either.
                            if ((appType == AppTypeEnum.APP_PASSAGEIRO) && solObj.getRegistroCorrida().getRegistro().equals(RegistroCorridaEnum.PASSAGEIRO_MARCA_QUE_ENTROU.getData()))
                            {
                                return null;
                            } else
                            {
                                return solObj.getRegistroCorrida().getNome();
                            }
                        }

                    }
                    else
                    {
                        // The record is gone, so it is forgotten and the same record reappearing
                        // later is announced again.
                        ultimoRegistro = null;
                    }
                }
            } else
            {
                // The status is outside the five, so it is forgotten and re-entering one of them
                // is announced.
                ultimoStatus = null;
            }
        } catch (Exception e)
        {
            // Any failure, for example no stored request, resets both memories and gives no text.
            ultimoRegistro = null;
            ultimoStatus = null;
            return null;
        }
        return null;
    }

    /**
     * A chat push only shows a new-message notification that opens MensagensActivity, and only for
     * a logged-in client. Other updates need non-empty text, and FINALIZADO hides the status
     * notification. Otherwise the horn and vibration play when receivers are registered, and a
     * system notification is posted when there are none.
     */
    private void showNotification(Object pushOrSolicitacao)
    {
        if (pushOrSolicitacao instanceof PushPayloadObj)
        {
            PushPayloadObj push = (PushPayloadObj) pushOrSolicitacao;
            if (push.getPushType().equals(GCMConstants.PUSH_TYPE_MENSAGEM_NOVA))
            {
                if ((clienteObj != null) && (clienteObj.getLogado()))
                {
                    Util.showNotification(context, context.getString(R.string.conversaNovaMensagem), Util.NOVA_MENSAGEM_NOTIFICATION_ID, MensagensActivity.class);
                }
                return;
            }
        }

        String texto = getMudancaStatusText(pushOrSolicitacao);
        if (Util.ehVazio(texto))
        {
            return;
        }
        final String status = solObj.getSolicitacao().getStatusSolicitacao().getStatus();

        if (StatusSolicitacaoEnum.FINALIZADO.getData().equals(status))
        {
            Util.hideNotification(context, STATUS_CORRIDA_NOTIFICATION_ID);
            return;
        }

        if ((clientReceiver != null) && (clientReceiver.size() != 0))
        {
            ManagerUtil.playHorn(context);
            ManagerUtil.vibrate(context, 5 * 34, 2, 600);
        } else
        {
            Intent notificationIntent = new Intent(context, MainPassageiroActivity.class);
            notificationIntent.putExtra(CHAMAR_LOGIN, true);
            notificationIntent.putExtra("appType", appType.getData());
            notificationIntent.putExtra("texto", texto);
            // FLAG_CANCEL_CURRENT drops any earlier pending intent with request code 0, so the
            // extras carry the current text.
            PendingIntent contentIntent
                    = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            // The icon follows the vehicle category: executive taxi first, then motorcycle taxi,
            // else the default taxi icon.
            int iconeId = R.drawable.ic_taxi_white_24;
            if (Util.isTaxiExecutivo(context))
            {
                iconeId = R.drawable.ic_carro_white_24;
            } else if (Util.isMotoTaxi(context))
            {
                iconeId = R.drawable.ic_moto_machine_white_24;
            }

            NotificationCompat.Builder notification
                    = new NotificationCompat.Builder(context, "TXM_NOTIFICATION_CHANNEL_ID")
                    .setSmallIcon(iconeId)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                    .setContentTitle(context.getResources().getString(R.string.app_name))
                    .setContentText(texto)
                    .setTicker(texto)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(texto))
                    .setDefaults(NotificationCompat.DEFAULT_VIBRATE | NotificationCompat.DEFAULT_LIGHTS)
                    .setAutoCancel(true)
                    .setOngoing(false)
                    .setWhen(System.currentTimeMillis())
                    .setSound(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"+context.getPackageName()+"/" + R.raw.campainha2))
                    .setContentIntent(contentIntent);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(STATUS_CORRIDA_NOTIFICATION_ID, notification.build());
        }
    }

    private void atualizarPersistenciaSolicitacao(Object pushOrSolicitacao) {
        solObj.updateFromDetalhesCorrida(context, pushOrSolicitacao);
    }

    /**
     * Persisting comes first so that receivers and getMudancaStatusText see the updated request. A
     * receiver that throws is skipped and the others still run. The notification step is skipped
     * only when a payload push reaches a MensagensActivity receiver.
     */
    private void notificarCliente(Object push)
    {
        atualizarPersistenciaSolicitacao(push);
        boolean callShowNotification = true;
        if ((clientReceiver != null) && (clientReceiver.size() > 0))
        {
            for (IMessageReceiver mr : clientReceiver)
            {
                try
                {
                    if ((push instanceof PushPayloadObj) &&
                            (mr instanceof MensagensActivity)) {
                        callShowNotification = false;
                    }
                    mr.notificationCallback(push);
                } catch (Exception e)
                {
                    //continua iterando os itens
                    continue;
                }
            }
        }
        if (callShowNotification)
        {
            showNotification(push);
        }
    }


    /**
     * Results are dropped until the polling binding has connected and set serviceStarted.
     */
    public void notificationFromPollingArrived(Object push)
    {
        if (!serviceStarted)
        {
            return;
        }
        notificarCliente(push);
    }

    private void doBindDetalheService()
    {
        context.bindService(intentPollingService, mConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Unbind errors are ignored, and the flag is cleared either way.
     */
    private void doUnbindDetalheService()
    {
        if (pollingBound)
        {
            try
            {
                context.unbindService(mConnection);
            } catch (Exception e)
            {
            }
            pollingBound = false;
        }
    }

    /**
     * The given context replaces the stored one. Starting the service before binding keeps it
     * alive after unbinding, until stopDetalhePolling stops it.
     */
    public void startDetalhePolling(Context context)
    {
        this.context = context;
        if (serviceStarted)
        {
            return;
        }
        intentPollingService = new Intent(context, SolicitacaoPollingService.class);
        context.startService(intentPollingService);
        doBindDetalheService();
    }

    /**
     * Only releases the binding; the service and its thread keep running and serviceStarted stays
     * true, so polling results still get through.
     */
    public void unBindPolling(Context context)
    {
        this.context = context;
        doUnbindDetalheService();
    }

    /**
     * serviceStarted is cleared first so results arriving during shutdown are dropped. Then the
     * binding is released, the polling thread is told to stop, and the Android service is stopped
     * with errors ignored.
     */
    public void stopDetalhePolling(Context context)
    {
        if (!serviceStarted)
        {
            return;
        }
        serviceStarted = false;
        this.context = context;
        doUnbindDetalheService();
        pollingService.stopService();
        try
        {
            context.stopService(intentPollingService);
        }catch(Exception e){
        }
    }

    /**
     * Only a SolicitacaoPollingBinder is accepted, and the thread is started with appType before
     * serviceStarted turns true. onServiceDisconnected does nothing, so the flags keep their
     * values.
     */
    private ServiceConnection mConnection = new ServiceConnection()
    {

        public void onServiceConnected(ComponentName className, IBinder service)
        {
            if (service instanceof SolicitacaoPollingService.SolicitacaoPollingBinder)
            {
                pollingService = ((SolicitacaoPollingService.SolicitacaoPollingBinder) service).getService();
                pollingBound = true;
                pollingService.startService(appType);
                serviceStarted = true;
            }
        }

        public void onServiceDisconnected(ComponentName className)
        {
        }
    };


    /**
     * The token is forwarded only to IInstanceIdReceiver listeners; nothing is persisted or shown.
     */
    public void instanceIdFromFCMArrived(TxmFirebaseMessagingService.FcmToken token)
    {
        callClient(token);
    }

    /**
     * Receivers that are not IInstanceIdReceiver, and arguments that are not FcmToken, are
     * skipped; a receiver that throws is logged and the loop continues.
     */
    private void callClient(Object push)
    {
        if ((clientReceiver != null) && (clientReceiver.size() > 0))
        {
            for (IMessageReceiver mr : clientReceiver)
            {
                try
                {
                    if ((mr instanceof IInstanceIdReceiver) && (push instanceof TxmFirebaseMessagingService.FcmToken))
                    {
                        mr.notificationCallback(push);
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                    //continua iterando os itens
                    continue;
                }
            }
        }
    }

    /**
     * Reports receipt of a ping to the server, sending the push's event type as the push id. The
     * callback logs to CrashUtil only when a result arrives and says it was unsuccessful; a null
     * result is not logged.
     */
    public void notificationFcmPing(PushPayloadObj push)   {
        NotificarRecebimentoPushService service = new NotificarRecebimentoPushService(context, new ICallback(){

            @Override
            public void callback(String s, Serializable serializable) {
                // The result is cast to RetornarPingObj, so the service must return that type.
                if ((serializable != null) && !(((NotificarRecebimentoPushService.RetornarPingObj)serializable).isSuccess())) {
                    CrashUtil.logException(new Exception("Registro de push retornou erro: " + (Util.ehVazio(s) ? "" : s)));
                }
            }
        });
        NotificarRecebimentoPushService.RetornarPingObj ping = new NotificarRecebimentoPushService.RetornarPingObj();
        ping.setPushId(push.getTipoEvento());
        service.enviar(ping);
    }
}
