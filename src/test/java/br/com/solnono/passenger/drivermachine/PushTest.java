/*
 * Exercises push handling: the FCM service and the older intent service turn data payloads into
 * saved ride state, notifications and deliveries to receivers registered on the MessageController
 * singleton, and the controller applies its rules to ride-polling results too. Tests build
 * services with Robolectric, feed them maps of push fields, then read back the saved ride, the
 * shadow notification manager and the objects handed to receivers. Rides are created through the
 * server so their ids and driver are real, and one case reads the server's private data by
 * reflection to see what the app sent.
 */
package br.com.solnono.passenger.drivermachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import br.com.solnono.passenger.drivermachine.obj.GCM.IInstanceIdReceiver;
import br.com.solnono.passenger.drivermachine.obj.GCM.IMessageReceiver;
import br.com.solnono.passenger.drivermachine.obj.GCM.MessageController;
import br.com.solnono.passenger.drivermachine.obj.GCM.PushPayloadObj;
import br.com.solnono.passenger.drivermachine.obj.GCM.SolicitacaoPollingService;
import br.com.solnono.passenger.drivermachine.obj.json.DetalhesCorridaClienteObj;
import br.com.solnono.passenger.drivermachine.obj.json.DetalhesCorridaClienteObj.SolicitacaoJson;
import br.com.solnono.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.solnono.passenger.drivermachine.obj.shared.FcmConfigObj;
import br.com.solnono.passenger.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.solnono.passenger.drivermachine.passageiro.AutorizacaoActivity;
import br.com.solnono.passenger.drivermachine.passageiro.MainPassageiroActivity;
import br.com.solnono.passenger.drivermachine.servico.DetalhesCorridaClienteService;
import br.com.solnono.passenger.drivermachine.util.Util;

/** Pushes (FCM service and the legacy GCMIntentService), MessageController's rules, push expiry. */
public class PushTest extends TestBase {

    /**
     * Id under which the controller posts the ride-status notification; the rule test reads and
     * cancels this slot.
     */
    private static final int NOTIF_STATUS = 115;
    /**
     * Collects, in delivery order, whatever the controller hands to receivers registered with
     * recebidos::add.
     */
    private final List<Object> recebidos = new ArrayList<>();

    private TxmFirebaseMessagingService fcm() {
        // A fresh service on each call, created through Robolectric so its onCreate has run before
        // any message arrives.
        return Robolectric.buildService(TxmFirebaseMessagingService.class).create().get();
    }

    private ShadowNotificationManager notificacoes() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static String texto(Notification n) {
        // Reads the body text from the notification's extras; throws if a notification has no text
        // set.
        return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    /**
     * Pairs alternating key and value arguments, e.g. dados("pid", "40", "message", "x") gives
     * {pid=40, message=x}; an odd count throws on the last key.
     */
    private static Map<String, String> dados(String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    /** A ride given at once to a driver (status A), kept as the app's current ride. */
    private SolicitacaoJson corridaComTaxista(ClienteSetupObj cli) {
        // The ride is posted to the server and its reply parsed, so the id and driver fields are
        // the ones the server assigned.
        String r = post("solicitacao20/nova", "solicitacao", "{\"cliente_id\":\"" + cli.getClienteID()
                + "\",\"lat_partida\":-23.549,\"lng_partida\":-46.639,\"endereco_partida\":\"Praça da Sé\",\"tipo_pagamento\":\"D\"}");
        SolicitacaoJson s = new Gson().fromJson(r, DetalhesCorridaClienteObj.class).getResponse();
        // Storing the ride as current is what lets later pushes and polls carrying its id match
        // and update it.
        SolicitacaoSetupObj.carregar(app).setSolicitacao(app, s);
        return s;
    }

    @Test
    public void novoTokenGuardadoEEntregueAoReceptorDeToken() {
        // Typed as the token-receiver interface; the second receiver is of the other kind, and its
        // staying empty shows a new token goes only to token receivers.
        IInstanceIdReceiver receptorToken = recebidos::add;
        List<Object> outros = new ArrayList<>();
        MessageController.getInstance(app).addClientReceiver(receptorToken);
        MessageController.getInstance(app).addClientReceiver(outros::add);
        fcm().onNewToken("token-novo");
        FcmConfigObj conf = FcmConfigObj.carregar(app);
        assertEquals("token-novo", conf.getToken());
        assertEquals(661, conf.getVersion());
        // The receiver gets a wrapper object holding the token, not the bare string.
        assertEquals("token-novo", ((TxmFirebaseMessagingService.FcmToken) recebidos.get(0)).token);
        assertTrue(outros.isEmpty());
    }

    @Test
    public void pushDaCorridaAtualizaAvisaAsTelasENotificaAMensagem() {
        SolicitacaoJson corrida = corridaComTaxista(logar(novoPassageiro()));
        MessageController.getInstance(app).addClientReceiver(recebidos::add);
        TxmFirebaseMessagingService fcm = fcm();
        // This payload must set the stored ride's status to E and its unread count to 2, reach the
        // registered receiver and raise the new-message notification.
        fcm.onMessageReceived(new RemoteMessage(dados("pid", "211", "tp", "1", "st", "E", "sid", corrida.getId(), "nl", "2")));
        SolicitacaoJson guardada = SolicitacaoSetupObj.carregar(app).getSolicitacao();
        assertEquals("E", guardada.getStatusSolicitacao().getStatus());
        assertEquals("2", guardada.getNao_lidas());
        assertEquals(corrida.getId(), ((PushPayloadObj) recebidos.get(0)).getSolicitacaoId());
        assertEquals(app.getString(R.string.conversaNovaMensagem), texto(notificacoes().getNotification(Util.NOVA_MENSAGEM_NOTIFICATION_ID)));
        // a record of another ride changes nothing; one of this ride is kept
        fcm.onMessageReceived(new RemoteMessage(dados("pid", "211", "tp", "2", "re", "C", "sid", "999")));
        // A record push for another ride id leaves the stored ride without a record; the same push
        // with this ride's id is then saved and readable after reloading.
        assertNull(guardada.getRegistroCorrida());
        fcm.onMessageReceived(new RemoteMessage(dados("pid", "211", "tp", "2", "re", "C", "sid", corrida.getId())));
        assertEquals("C", SolicitacaoSetupObj.carregar(app).getRegistroCorrida().getRegistro());
        assertEquals(3, recebidos.size());
    }

    @Test
    public void pingConfirmadoAoServidor() throws Exception {
        ClienteSetupObj cli = logar(novoPassageiro());
        // A ping push raises no notification; the app instead confirms it to the server, which
        // stores the push id under the client.
        fcm().onMessageReceived(new RemoteMessage(dados("pid", "31", "tp", "8801")));
        List<Map<String, Object>> pushes = pushesNoServidor(cli.getClienteID());
        // The confirmation goes out asynchronously; the list is the server's live list, so polling
        // it sees the entry once it lands.
        esperar("confirmação do ping", () -> !pushes.isEmpty());
        assertEquals("8801", pushes.get(0).get("push_id"));
        assertEquals("token-teste", pushes.get(0).get("user_id"));
        assertEquals(0, notificacoes().size());
    }

    @Test
    public void mensagemSimplesNotificadaComADestinoDoTipo() {
        TxmFirebaseMessagingService fcm = fcm();
        fcm.onMessageReceived(new RemoteMessage(dados("pid", "29", "message", "Corrida aguardando autorização")));
        // Simple messages all use notification id 1, so each new one replaces the previous one and
        // the count stays at one.
        Notification n = notificacoes().getNotification(1);
        assertEquals("Corrida aguardando autorização", texto(n));
        // The tap target follows the push type: 29 opens the authorization screen, while 40 and a
        // missing type open the main screen.
        assertEquals(AutorizacaoActivity.class.getName(), destino(n));
        fcm.onMessageReceived(new RemoteMessage(dados("pid", "40", "message", "Promoção de hoje")));
        n = notificacoes().getNotification(1);
        assertEquals("Promoção de hoje", texto(n));
        assertEquals(MainPassageiroActivity.class.getName(), destino(n));
        // a message with no push type opens the main screen too
        fcm.onMessageReceived(new RemoteMessage(dados("message", "Sem tipo")));
        assertEquals(MainPassageiroActivity.class.getName(), destino(notificacoes().getNotification(1)));
        // without a "message" nothing is shown
        fcm.onMessageReceived(new RemoteMessage(dados("pid", "40")));
        // A push without "message" adds nothing, so only the earlier notification remains.
        assertEquals(1, notificacoes().size());
    }

    @Test
    public void pushVencidoDescartado() {
        // An expiry one hour ahead in the same yyyy-MM-dd HH:mm:ss format, built at run time so it
        // is always in the future.
        String futuro = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 3600000));
        // Null, empty and unparseable expiries all count as not expired, so only a parseable past
        // time drops a push.
        assertFalse(Util.pushIsExpired(null));
        assertFalse(Util.pushIsExpired(""));
        assertTrue(Util.pushIsExpired("2000-01-01 10:00:00"));
        assertFalse(Util.pushIsExpired(futuro));
        assertFalse(Util.pushIsExpired("amanhã cedo"));
        // A new service is built per call but the notification manager is shared, so a count of
        // zero shows the old push was dropped.
        fcm().onMessageReceived(new RemoteMessage(dados("pid", "40", "message", "Velha", "expiration", "2000-01-01 10:00:00")));
        assertEquals(0, notificacoes().size());
        fcm().onMessageReceived(new RemoteMessage(dados("pid", "40", "message", "Nova", "expiration", futuro)));
        assertEquals("Nova", texto(notificacoes().getNotification(1)));
    }

    @Test
    public void servicoLegadoEncaminhaOStatusENotificaAMensagem() {
        SolicitacaoJson corrida = corridaComTaxista(logar(novoPassageiro()));
        GCMIntentService gcm = Robolectric.buildService(GCMIntentService.class).create().get();
        // The older service reads the same fields from Intent extras and applies the same status
        // update and new-message notification as the FCM path.
        gcm.onHandleWork(new Intent().putExtra("pid", "211").putExtra("tp", "1").putExtra("st", "E").putExtra("sid", corrida.getId()));
        assertEquals("E", SolicitacaoSetupObj.carregar(app).getSolicitacao().getStatusSolicitacao().getStatus());
        assertNotNull(notificacoes().getNotification(Util.NOVA_MENSAGEM_NOTIFICATION_ID));
        gcm.onHandleWork(new Intent().putExtra("pid", "29").putExtra("message", "Autorize a corrida"));
        Notification n = notificacoes().getNotification(1);
        assertEquals("Autorize a corrida", texto(n));
        assertEquals(AutorizacaoActivity.class.getName(), destino(n));
        // with no "message" the notification still goes out, with no text
        gcm.onHandleWork(new Intent().putExtra("pid", "40"));
        assertEquals(MainPassageiroActivity.class.getName(), destino(notificacoes().getNotification(1)));
    }

    /**
     * MessageController's notify-or-deliver rules on the ride polling's results: a new status gives
     * its client message once, a new record its name, the passenger's own "P" record nothing, a
     * registered screen gets the horn instead, and a finished ride removes the status notification.
     */
    @Test
    public void regrasDoControladorParaOStatusDaCorrida() {
        ClienteSetupObj cli = logar(novoPassageiro());
        SolicitacaoJson corrida = corridaComTaxista(cli);
        String id = corrida.getId(), taxista = corrida.getTaxista_id();
        ShadowNotificationManager notif = notificacoes();
        MessageController mc = MessageController.getInstance(app);
        // the polling started as the main screen starts it; its first result
        SolicitacaoPollingService polling = Robolectric.buildService(SolicitacaoPollingService.class).create().get();
        // Binding through the shadow hands this service instance to startDetalhePolling, so its
        // first poll result is the one that raises the status notification.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SolicitacaoPollingService.class), polling.onBind(null));
        mc.startDetalhePolling(app);
        esperar("notificação do status", () -> notif.getNotification(NOTIF_STATUS) != null);
        // Stopped after the first result so no later automatic poll changes the notification while
        // the test polls by hand through consultar.
        polling.stopService();
        assertEquals(corrida.getStatusSolicitacao().getMensagem_cliente(), texto(notif.getNotification(NOTIF_STATUS)));

        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIF_STATUS);
        // With the notification cancelled, polling the same status again must not bring it back:
        // each status message is given once.
        consultar(cli, id);
        assertNull("mesmo status de novo", notif.getNotification(NOTIF_STATUS));

        // The driver's record C on the server; the next poll replaces the notification text with
        // the record's name.
        post("solicitacao/registroCorrida", "id", id, "taxista_id", taxista, "registro", "C");
        consultar(cli, id);
        String chegou = texto(notif.getNotification(NOTIF_STATUS));
        assertEquals(SolicitacaoSetupObj.carregar(app).getRegistroCorrida().getNome(), chegou);

        // A record from the passenger (P) is saved but leaves the notification text as it was.
        post("solicitacao/registroCorrida", "id", id, "cliente_id", cli.getClienteID(), "registro", "P");
        consultar(cli, id);
        assertEquals("P", SolicitacaoSetupObj.carregar(app).getRegistroCorrida().getRegistro());
        assertEquals(chegou, texto(notif.getNotification(NOTIF_STATUS)));

        IMessageReceiver tela = recebidos::add;
        // With a screen registered, the next new record goes to that screen and sets off the horn
        // and vibration instead of changing the notification.
        mc.addClientReceiver(tela);
        post("solicitacao/registroCorrida", "id", id, "taxista_id", taxista, "registro", "E");
        consultar(cli, id);
        assertEquals(1, recebidos.size());
        assertEquals(chegou, texto(notif.getNotification(NOTIF_STATUS)));
        assertNotNull("buzina e vibração", shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());

        mc.removeClientReceiver(tela);
        // Record S finishes the ride: the poll brings status F and the status notification is
        // removed.
        post("solicitacao/registroCorrida", "id", id, "taxista_id", taxista, "registro", "S");
        consultar(cli, id);
        assertEquals("F", SolicitacaoSetupObj.carregar(app).getSolicitacao().getStatusSolicitacao().getStatus());
        assertNull(notif.getNotification(NOTIF_STATUS));
    }

    /** One poll of the ride, as SE_DetalhesCorridaPassageiro does it, handed to the controller. */
    private void consultar(ClienteSetupObj cli, String id) {
        // A one-element array lets the lambda flag completion, since a captured local must be
        // effectively final.
        final boolean[] feito = {false};
        new DetalhesCorridaClienteService(app, (erro, r) -> {
            // The reply is passed to the controller as a real poll would pass it, and only then is
            // completion flagged, so the wait covers the controller's work.
            MessageController.getInstance(app).notificationFromPollingArrived(r);
            feito[0] = true;
        }).enviar(new DetalhesCorridaClienteObj("token-teste", cli.getClienteID(), id));
        esperar("consulta da corrida", () -> feito[0]);
    }

    private static String destino(Notification n) {
        // The activity the notification's PendingIntent would start, read from the shadow's saved
        // intent.
        return shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName();
    }

    /** The pushes the server stand-in recorded for the client (it keeps them in its data, not on a route). */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> pushesNoServidor(String clienteId) throws Exception {
        // Walks private fields by reflection: the server's data, its passengers map keyed by
        // client id, then that passenger's pushes list.
        Object passageiro = ((Map<String, ?>) campo(campo(servidor, "dados"), "passageiros")).get(clienteId);
        return (List<Map<String, Object>>) campo(passageiro, "pushes");
    }

    private static Object campo(Object o, String nome) throws Exception {
        // getDeclaredField looks only at the object's own runtime class, so each name must be
        // declared directly there, not inherited.
        Field f = o.getClass().getDeclaredField(nome);
        f.setAccessible(true);
        return f.get(o);
    }
}
