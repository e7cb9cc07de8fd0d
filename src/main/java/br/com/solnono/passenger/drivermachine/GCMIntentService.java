/*
 * Background handler for incoming push intents. Enqueued work is turned into a payload object
 * built from the intent's string extras. If the payload has not expired, it goes either to the
 * shared message controller (new chat messages) or out as a high-priority system notification that
 * opens the matching passenger screen. Each intent that has extras also records an exception in
 * the crash log.
 */
package br.com.solnono.passenger.drivermachine;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

import br.com.solnono.passenger.drivermachine.obj.GCM.GCMConstants;
import br.com.solnono.passenger.drivermachine.obj.GCM.MessageController;
import br.com.solnono.passenger.drivermachine.obj.GCM.PushPayloadObj;
import br.com.solnono.passenger.drivermachine.obj.enumerator.AppTypeEnum;
import br.com.solnono.passenger.drivermachine.passageiro.AutorizacaoActivity;
import br.com.solnono.passenger.drivermachine.passageiro.MainPassageiroActivity;
import br.com.solnono.passenger.drivermachine.util.CrashUtil;
import br.com.solnono.passenger.drivermachine.util.Util;

public class GCMIntentService extends JobIntentService {

   private NotificationManager mNotificationManager;

   /**
    * All work goes through this fixed job id, so every enqueued push shares one job queue and is
    * processed one at a time.
    */
   private static int JOB_ID = 150801;

   public static void enqueueWork(Context context, Intent work) {
      enqueueWork(context, GCMIntentService.class, JOB_ID, work);
   }

   @Override
   protected void onHandleWork(@NonNull Intent intent) {
      // JobIntentService delivers each queued intent here on a background thread; the logic itself
      // lives in onHandleIntent.
      onHandleIntent(intent);
   }

   protected void onHandleIntent(Intent intent) {
      Bundle extras = intent.getExtras();

      // An intent without extras carries no payload and is dropped silently, without the crash-log
      // entry below.
      if (extras == null) {
         return;
      }

      PushPayloadObj push = new PushPayloadObj();
      // Each field is read as a string; a key absent from the extras yields null, so the payload
      // may be only partly filled.
      push.setDateTime(extras.getString(GCMConstants.GCM_FIELD_DATETIME));
      push.setId(extras.getString(GCMConstants.GCM_FIELD_ID));
      push.setLatitude(extras.getString(GCMConstants.GCM_FIELD_LATITUDE));
      push.setLongitude(extras.getString(GCMConstants.GCM_FIELD_LONGITUDE));
      push.setRegistroCorrida(extras.getString(GCMConstants.GCM_FIELD_REGISTRO_CORRIDA));
      push.setSolicitacaoId(extras.getString(GCMConstants.GCM_FIELD_SOLICITACAO_ID));
      push.setStatus(extras.getString(GCMConstants.GCM_FIELD_STATUS_SOLICITACAO));
      push.setTicketStatus(extras.getString(GCMConstants.GCM_FIELD_TICKET_STATUS));
      push.setTipoEvento(extras.getString(GCMConstants.GCM_FIELD_TIPO_EVENTO));
      push.setTipoFinalizacao(extras.getString(GCMConstants.GCM_FIELD_TIPO_FINALIZACAO));
      push.setDistanceKm(extras.getString(GCMConstants.GCM_FIELD_DISTANCE_KM));
      push.setPushExpirationDate(extras.getString(GCMConstants.GCM_FIELD_EXPIRATION_DATE));
      push.setMessage(extras.getString(GCMConstants.GCM_FIELD_MESSAGE));
      push.setTipoPush(extras.getString(GCMConstants.GCM_FIELD_TIPO_PUSH));
      push.setCid(extras.getString(GCMConstants.GCM_FIELD_CONVERSA_ID));
      push.setUltimoSequencial(extras.getString(GCMConstants.GCM_FIELD_MSG_SEQUENCIAL));
      push.setMensagemNaoLidas(extras.getString(GCMConstants.GCM_FIELD_NAO_LIDAS));

      // só trata a mensagem se ela não expirou
      if (!Util.pushIsExpired(push.getPushExpirationDate())) {
         // Chat messages go to the controller for the passenger app type; every other push becomes
         // a plain notification showing the raw message text.
         if (GCMConstants.isMensagemNova(push)) {
            MessageController controller = MessageController.getInstance(this, AppTypeEnum.APP_PASSAGEIRO);
            controller.notificationFromGCMArrived(this, push);
         } else {
            sendNotification(extras.getString(GCMConstants.GCM_FIELD_MESSAGE), push.getPushType());
         }
      }
      CrashUtil.logException(new Exception("Push sendo tratado por método deprecado."));
   }

   public String[] getSenderIds(Context ctx) {
      // Returns a single sender id read from string resources.
      return new String[]{ctx.getResources().getString(R.string.gcm_gaudium_id)};
   }

   private void sendNotification(String msg, String tipoId) {
      mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

      Intent intent = null;

      // Only authorization pushes open AutorizacaoActivity; new-message and all other types open
      // MainPassageiroActivity.
      if (GCMConstants.PUSH_TYPE_AUTORIZACAO.equals(tipoId)) {
         intent = new Intent(this, AutorizacaoActivity.class);
      } else if (GCMConstants.PUSH_TYPE_MENSAGEM_NOVA.equals(tipoId)) {
         intent = new Intent(this, MainPassageiroActivity.class);
      } else {
         intent = new Intent(this, MainPassageiroActivity.class);
      }

      intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);

      // setFlags replaces the flag added on the previous line, so the intent carries only
      // FLAG_ACTIVITY_CLEAR_TOP.
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      // With request code 0 and FLAG_ONE_SHOT, the pending intent can be sent only once.
      PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

      // The small icon defaults to taxi; the executive check runs first, so it wins when both the
      // executive and moto checks hold.
      int icones = R.drawable.ic_taxi_white_24;

      if (Util.isTaxiExecutivo(this)) {
         icones = R.drawable.ic_carro_white_24;
      } else if (Util.isMotoTaxi(this)) {
         icones = R.drawable.ic_moto_machine_white_24;
      }


      NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "TXM_NOTIFICATION_CHANNEL_ID")
              .setSmallIcon(icones)
              .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher))
              .setContentTitle(getResources().getString(R.string.app_name))
              .setContentText(msg)
              .setTicker(msg)
              .setPriority(NotificationCompat.PRIORITY_HIGH)
              .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
              .setDefaults(NotificationCompat.DEFAULT_LIGHTS | NotificationCompat.DEFAULT_VIBRATE)
              .setSound(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getPackageName() + "/" + R.raw.noitificationalert))
              .setAutoCancel(true)
              .setWhen(System.currentTimeMillis());

      mBuilder.setContentIntent(contentIntent);
      // The fixed id 1 means each new notification replaces the previous one instead of stacking.
      mNotificationManager.notify(1, mBuilder.build());
   }
}
