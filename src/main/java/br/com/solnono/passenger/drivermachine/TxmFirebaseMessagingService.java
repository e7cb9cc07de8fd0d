/*
 * Receives Firebase Cloud Messaging events for the passenger app. onNewToken stores each new
 * registration token, with the app version code, in FcmConfigObj and hands it to MessageController
 * wrapped in FcmToken. onMessageReceived copies the data payload into a PushPayloadObj and drops
 * it if expired. It then routes new-message and ping pushes to MessageController, and otherwise
 * shows a local notification when the payload has a message text. showNotification prepares the
 * channel, the tap target and the app-specific icon.
 */
package br.com.solnono.passenger.drivermachine;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import br.com.solnono.passenger.drivermachine.obj.GCM.GCMConstants;
import br.com.solnono.passenger.drivermachine.obj.GCM.MessageController;
import br.com.solnono.passenger.drivermachine.obj.GCM.PushPayloadObj;
import br.com.solnono.passenger.drivermachine.obj.enumerator.AppTypeEnum;
import br.com.solnono.passenger.drivermachine.obj.shared.FcmConfigObj;
import br.com.solnono.passenger.drivermachine.passageiro.AutorizacaoActivity;
import br.com.solnono.passenger.drivermachine.passageiro.MainPassageiroActivity;
import br.com.solnono.passenger.drivermachine.util.ManagerUtil;
import br.com.solnono.passenger.drivermachine.util.Util;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class TxmFirebaseMessagingService extends FirebaseMessagingService {
    public static final String TAG = "FIREBASE_LOG";
    /**
     * Holds only the latest token seen by this service instance; the lasting copy lives in
     * FcmConfigObj.
     */
    public String push_token;

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        push_token = token;
        Log.d("FCMDBG","New token received");
        FcmConfigObj fcmConfigObj = FcmConfigObj.carregar(this);
        fcmConfigObj.setToken(token);
        // The current app version code is saved together with the token.
        fcmConfigObj.setVersion(ManagerUtil.getAppVersionCode(this));
        fcmConfigObj.salvar(this);

        // MessageController is told about the new token right after it is saved, so a lookup
        // through FcmConfigObj already sees it.
        MessageController.getInstance(this, AppTypeEnum.APP_PASSAGEIRO).instanceIdFromFCMArrived(new FcmToken(token));
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {

        //1.pegar o data e o message
        Log.i(TAG,"onMessageReceived: "+remoteMessage.getData());
        if(remoteMessage.getData()==null)
            return;
        // Keys missing from the payload give null fields in pushObj, since Map.get returns null
        // for absent keys.
        Map<String,String> pushMap = remoteMessage.getData();

        PushPayloadObj pushObj = new PushPayloadObj();
        pushObj.setDateTime(pushMap.get(GCMConstants.GCM_FIELD_DATETIME));
        pushObj.setId(pushMap.get(GCMConstants.GCM_FIELD_ID));
        pushObj.setLatitude(pushMap.get(GCMConstants.GCM_FIELD_LATITUDE));
        pushObj.setLongitude(pushMap.get(GCMConstants.GCM_FIELD_LONGITUDE));
        pushObj.setRegistroCorrida(pushMap.get(GCMConstants.GCM_FIELD_REGISTRO_CORRIDA));
        pushObj.setSolicitacaoId(pushMap.get(GCMConstants.GCM_FIELD_SOLICITACAO_ID));
        pushObj.setStatus(pushMap.get(GCMConstants.GCM_FIELD_STATUS_SOLICITACAO));
        pushObj.setTicketStatus(pushMap.get(GCMConstants.GCM_FIELD_TICKET_STATUS));
        pushObj.setTipoEvento(pushMap.get(GCMConstants.GCM_FIELD_TIPO_EVENTO));
        pushObj.setTipoFinalizacao(pushMap.get(GCMConstants.GCM_FIELD_TIPO_FINALIZACAO));
        pushObj.setDistanceKm(pushMap.get(GCMConstants.GCM_FIELD_DISTANCE_KM));
        pushObj.setPushExpirationDate(pushMap.get(GCMConstants.GCM_FIELD_EXPIRATION_DATE));
        pushObj.setMessage(pushMap.get(GCMConstants.GCM_FIELD_MESSAGE));
        pushObj.setTipoPush(pushMap.get(GCMConstants.GCM_FIELD_TIPO_PUSH));
        pushObj.setCid(pushMap.get(GCMConstants.GCM_FIELD_CONVERSA_ID));
        pushObj.setUltimoSequencial(pushMap.get(GCMConstants.GCM_FIELD_MSG_SEQUENCIAL));
        pushObj.setMensagemNaoLidas(pushMap.get(GCMConstants.GCM_FIELD_NAO_LIDAS));

        //2.Validar data
        if (Util.pushIsExpired(pushObj.getPushExpirationDate()))
            return;

        //3.Colocar no messageController/receber
        if(GCMConstants.isMensagemNova(pushObj)){
            // New-message and ping pushes are consumed by MessageController and never reach
            // showNotification.
            MessageController.getInstance(this, AppTypeEnum.APP_PASSAGEIRO).notificationFromGCMArrived(this,pushObj);
        }
        else if(GCMConstants.isFcmPing(pushObj)){
            // This lookup passes no AppTypeEnum, unlike the other two calls.
            MessageController.getInstance(this).notificationFcmPing(pushObj);
        }
        else if(remoteMessage.getData().containsKey(GCMConstants.GCM_FIELD_MESSAGE)) {
            // Only pushes that carry a message field raise a visible notification; all other
            // pushes are dropped silently.
            showNotification(remoteMessage.getData().get(GCMConstants.GCM_FIELD_MESSAGE), pushObj.getPushType());
        }

    }
    /**
     * A null tipoPush opens the main screen, like every type other than "29".
     */
    private void showNotification(@NonNull String mensagem, String tipoPush) {


        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (notificationManager != null) {

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                CharSequence name = getString(R.string.notification_name);
                String description = getString(R.string.notification_description);

                int importance = NotificationManager.IMPORTANCE_DEFAULT;

                // On Android 8.0+ every notification needs a channel. Re-creating one with an
                // existing id doesn't reset the user's settings, so calling this on each push is
                // harmless.
                NotificationChannel notificationChannel = new NotificationChannel("TXM_NOTIFICATION_CHANNEL_ID", name, importance);
                notificationChannel.setDescription(description);

                notificationManager.createNotificationChannel(notificationChannel);
            }

            Intent targetIntent;
            // A null type is mapped to the empty string, because a switch on a null String throws
            // NullPointerException.
            switch (tipoPush != null ? tipoPush : "") {
                case GCMConstants.PUSH_TYPE_AUTORIZACAO:
                    targetIntent = new Intent(this, AutorizacaoActivity.class);
                    break;
                case GCMConstants.PUSH_TYPE_MENSAGEM_NOVA:
                    targetIntent = new Intent(this, MainPassageiroActivity.class);
                    break;
                default:
                    targetIntent = new Intent(this, MainPassageiroActivity.class);
                    break;
            }

            targetIntent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
            targetIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 0 and FLAG_CANCEL_CURRENT replace the previous tap intent with this one
            // each time.
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, targetIntent, PendingIntent.FLAG_CANCEL_CURRENT);

            // The taxi icon is the default; the executive-car check comes before the moto-taxi
            // check, so it wins if both are true.
            int iconNotification = R.drawable.ic_taxi_white_24;
            if (Util.isTaxiExecutivo(this)) {
                iconNotification = R.drawable.ic_carro_white_24;
            } else if (Util.isMotoTaxi(this)) {
                iconNotification = R.drawable.ic_moto_machine_white_24;
            }

            // The fixed id 1 makes each push replace the previous notification instead of
            // stacking. Priority, sound and defaults apply below Android 8.0; on newer systems the
            // channel's importance governs.
            notificationManager.notify(1, new NotificationCompat.Builder(this, "TXM_NOTIFICATION_CHANNEL_ID")
                    .setSmallIcon(iconNotification)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher))
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(mensagem)
                    .setTicker(mensagem)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(mensagem))
                    .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE)
                    .setSound(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + this.getPackageName() + "/" + R.raw.beep7))
                    .setAutoCancel(true)
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(contentIntent)
                    .build());
        }
    }


    /**
     * Carries the token string to MessageController.instanceIdFromFCMArrived.
     */
    public static class FcmToken{
        String token;

        public FcmToken(String token) {
            this.token = token;
        }
    }

}
