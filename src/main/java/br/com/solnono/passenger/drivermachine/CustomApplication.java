/*
 * Process-wide setup. On start it initializes crash reporting, deletes four cached data files once
 * per install (tracked by a preference flag), and registers the notification channel used for app
 * notifications. It also hands out a single lazily created analytics instance that activities
 * fetch in onCreate.
 */
package br.com.solnono.passenger.drivermachine;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.multidex.MultiDexApplication;

import br.com.solnono.passenger.drivermachine.util.CrashUtil;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;

public class CustomApplication extends MultiDexApplication {
    protected FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onCreate() {
        super.onCreate();

        // Crash reporting is set up first so that failures in the later steps can be logged
        // through it.
        CrashUtil.initCrashlytics(this);

        //Workaround do Google
        try {
            final SharedPreferences prefs = getSharedPreferences("google_bug_20200423", Context.MODE_PRIVATE);
            // The "fixed" flag is written only after the deletions, so if the process dies before
            // that, the files are deleted again on the next start; File.delete simply returns
            // false for files that do not exist.
            if (!prefs.contains("fixed")) {
                // Apaga estes arquivos uma única vez
                final File cacheFile = new File(getFilesDir(), "ZoomTables.data");
                final File savedClientParameters = new File(getFilesDir(), "SavedClientParameters.data.cs");
                final File serverControlledParameters = new File(getFilesDir(), "DATA_ServerControlledParametersManager.data." + getBaseContext().getPackageName());
                final File serverControlledParametersV1 = new File(getFilesDir(), "DATA_ServerControlledParametersManager.data.v1." + getBaseContext().getPackageName());
                cacheFile.delete();
                savedClientParameters.delete();
                serverControlledParameters.delete();
                serverControlledParametersV1.delete();

                prefs.edit().putBoolean("fixed", true).apply();
            }
        } catch (Throwable e) {
            // Catching Throwable keeps any failure in this cleanup from stopping startup; it is
            // only logged and the channel is still created.
            CrashUtil.logException(e);
        }

        createNotificationChannel();
    }

    private void createNotificationChannel() {
        // Channels exist only from Android O on; older versions skip this and rely on the
        // builder's own priority settings. The id must match the one GCMIntentService passes to
        // its notification builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // Define o nome e descrição
            String notificationChannelName = "Notificações gerais";
            String notificationChannelDescription = "Avisos e alertas da corrida em andamento";

            int notificationChannelImportance = NotificationManager.IMPORTANCE_HIGH;
            // Registra o canal de notificação
            NotificationChannel notificationChannel = new NotificationChannel("TXM_NOTIFICATION_CHANNEL_ID", notificationChannelName, notificationChannelImportance);
            notificationChannel.setShowBadge(false);
            notificationChannel.setDescription(notificationChannelDescription);

            NotificationManager notificationManager =
                    getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);
        }

    }

    /**
     * Synchronized so concurrent first calls create just one instance, which every later call
     * returns.
     */
    public synchronized FirebaseAnalytics getDefaultFirebaseAnalyticsInstance() {
        if (mFirebaseAnalytics == null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        }
        return mFirebaseAnalytics;
    }

    private static final int GA_DISPATCH_PERIOD = 30;
    private static final String TRACKING_PREF_KEY = "trackingPreference";
    private static final boolean DRY_RUN = false;
}
