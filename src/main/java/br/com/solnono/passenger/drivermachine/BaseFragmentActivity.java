/*
 * Shared base for the app's fragment activities. onCreate applies the client's saved color theme
 * and prepares a main-thread Handler and the analytics instance. onResume reloads setup and
 * connectivity, acts on a pending forced logout, and tags crash reports with the current screen.
 * It also restarts the activity if the app color changed meanwhile. Logout clears session state
 * through the handler and returns to the login screen, and network callbacks toggle an offline
 * banner.
 */
package br.com.solnono.passenger.drivermachine;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import br.com.solnono.passenger.drivermachine.obj.GCM.INetworkStatusChangeReceiver;
import br.com.solnono.passenger.drivermachine.obj.enumerator.InAppAcaoPendenteEnum;
import br.com.solnono.passenger.drivermachine.obj.enumerator.NPSAcaoPendenteEnum;
import br.com.solnono.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.solnono.passenger.drivermachine.obj.shared.ConnectivityObj;
import br.com.solnono.passenger.drivermachine.obj.telas.EnderecoObj;
import br.com.solnono.passenger.drivermachine.servico.core.ICallback;
import br.com.solnono.passenger.drivermachine.util.CheckApp;
import br.com.solnono.passenger.drivermachine.util.CrashUtil;
import br.com.solnono.passenger.drivermachine.util.LocationGooglePlayRetriever;
import br.com.solnono.passenger.drivermachine.util.RefreshDataUtil;
import br.com.solnono.passenger.drivermachine.util.Util;

import com.facebook.login.LoginManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.Serializable;

/**
 * 
 * Classe base para personalização de activity com suporte a Fragments
 *
 */

public abstract class BaseFragmentActivity extends FragmentActivity implements INetworkStatusChangeReceiver {

	protected ConnectivityObj connObj;
	protected Handler handler;
	private ClienteSetupObj clienteSetupObj;
	protected FirebaseAnalytics mFirebaseAnalytics;
	private boolean mDestroyed;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		clienteSetupObj = ClienteSetupObj.carregar(this);
		final int idTheme = clienteSetupObj.getCorAppTheme(this);
		setTheme(idTheme);
		// Remembers the color the theme was built from; onResume compares it with the stored value
		// to detect a change that needs a restart.
		corAtual = clienteSetupObj.getCorApp();
		handler = new Handler();
		mFirebaseAnalytics = ((CustomApplication)getApplication()).getDefaultFirebaseAnalyticsInstance();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with setRunning(true) in onResume, so the flag is true only between a resume and
		// the next pause.
		CheckApp.setRunning(false);
	}

	String corAtual = null;

	@SuppressWarnings("deprecation")
	@Override
	protected void onResume() {
		super.onResume();
		CheckApp.setRunning(true);
		// Setup is normally loaded in onCreate; reloading here guards against a null reference.
		if (clienteSetupObj == null) {
			clienteSetupObj = ClienteSetupObj.carregar(this);
		}
		connObj = ConnectivityObj.getInstance(this, true);

		int currentApiVersion = Build.VERSION.SDK_INT;
		ImageView imgNavbar = findViewById(R.id.imgNavbar);

		// The flag is reset before the message is shown, so later resumes of this instance do not
		// trigger the logout again; the actual logout runs only after the user dismisses the
		// message.
		if (clienteSetupObj.isForceLogout()) {
			clienteSetupObj.setForceLogout(false);
			logout(clienteSetupObj.getMessageLogout());
		}
		// Tags crash reports with part of the app key plus the class name: characters from index 2
		// up to the first hyphen, or to the end if there is none. For example, key "abcd-9" in
		// MainActivity gives "cd - MainActivity". The key must be at least two characters long
		// with no hyphen before index 2.
		String key = Util.getAppKey(this);
		int loc = key.indexOf("-");
		CrashUtil.setString("Screen", key.substring(2, loc < 0 ? key.length() : loc) + " - " + getClass().getSimpleName());

		// recria a tela quando a cor do app mudou
		if (corAtual != null && !corAtual.equalsIgnoreCase(clienteSetupObj.getCorApp())) {
			finish();
			overridePendingTransition(0, 0);
			startActivity(getIntent());
			overridePendingTransition(0, 0);
		}

	}

	/**
	 * Reports the flag set in onDestroy rather than the framework state; it becomes true before
	 * super.onDestroy() runs, so code called during teardown already sees the activity as
	 * destroyed.
	 */
	@Override
	public boolean isDestroyed() {
		return mDestroyed;
	}

	@Override
	protected void onDestroy() {
		mDestroyed = true;
		super.onDestroy();
	}

	protected String getActivityName() {
		return this.getClass().getSimpleName();
	}

	protected void logout() {
		doLogout();
	}

	protected void logout(String message) {
		Util.showMessageAviso(this, message, new ICallback() {

			@Override
			public void callback(String erro, Serializable obj) {
				doLogout();
			}
		});

	}

	/**
	 * The Facebook session is closed at once, and everything else is posted to the handler, which
	 * exists only after onCreate. The run stops location updates and clears login, pending in-app
	 * and NPS actions, and FCM topics. It then resets config and saves setup, clears origin and
	 * destination addresses, cancels notifications, and opens the login screen with CLEAR_TOP.
	 */
	private void doLogout() {

		LoginManager.getInstance().logOut();

		handler.post(new Runnable() {
			@Override
			public void run() {
				LocationGooglePlayRetriever.getInstance(BaseFragmentActivity.this).stopRetrieval();
				ClienteSetupObj setupLogout = ClienteSetupObj.carregar(BaseFragmentActivity.this);
				setupLogout.setLogado(false);
				setupLogout.setInAppAcaoPendente(BaseFragmentActivity.this, InAppAcaoPendenteEnum.NONE);
				setupLogout.setNPSAcaoPendente(BaseFragmentActivity.this, NPSAcaoPendenteEnum.NONE);

				//unsubscribe from FCM topics
				if (setupLogout.getFcmTopics() != null) {
					for (String topic : setupLogout.getFcmTopics()) {
						// Each topic is unsubscribed in its own try, so one failure does not skip
						// the rest; the stored list is emptied afterwards regardless.
						try {
							FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
						} catch (Exception e) {
							// ignore
						}
					}
				}

				setupLogout.setFcmTopics(new String[]{});
				setupLogout.setConfigPosition(null);
				RefreshDataUtil.refreshConfigData(BaseFragmentActivity.this, false, null);
				setupLogout.setFb_access_token(null);
				setupLogout.setExigirAtivacaoCliente(true);
				setupLogout.salvar(BaseFragmentActivity.this);

				EnderecoObj.getInstanceOrigem().apagar();
				EnderecoObj.getInstanceDestino().apagar();

				((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();

				Intent i = new Intent(BaseFragmentActivity.this, LoginActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
			}
		});

	}

	private View layNoNet;

	@Override
	public void networkStatusChangeCallback(Boolean isOnline) {
		// A null isOnline fails on unboxing and is swallowed by the catch, leaving the banner as
		// it was; screens without the banner view are skipped by the null check.
		try {
			layNoNet = findViewById(R.id.incHeaderNoNet);
			if (layNoNet != null) {
				if (isOnline)
					layNoNet.setVisibility(View.GONE);
				else
					layNoNet.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
		}


	}



}
