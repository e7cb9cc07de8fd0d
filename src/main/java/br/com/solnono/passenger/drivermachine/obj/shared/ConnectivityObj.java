package br.com.solnono.passenger.drivermachine.obj.shared;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import br.com.solnono.passenger.drivermachine.obj.GCM.INetworkStatusChangeReceiver;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Watches the network for one context (a screen implementing INetworkStatusChangeReceiver) and
 * reports every change to its networkStatusChangeCallback. The receiver is registered once per
 * context, on the application context, and holds the screen only weakly; it unregisters itself
 * once the screen is gone.
 */
public class ConnectivityObj {

	private static final Map<Context, ConnectivityObj> instances = new WeakHashMap<Context, ConnectivityObj>();

	private final WeakReference<Context> contexto;
	private final BroadcastReceiver receiver;

	@SuppressWarnings("deprecation")
	private ConnectivityObj(Context context) {
		this.contexto = new WeakReference<Context>(context);
		this.receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context ctx, Intent intent) {
				if (contexto.get() == null) {
					try {
						ctx.getApplicationContext().unregisterReceiver(this);
					} catch (Exception e) {
					}
					return;
				}
				notificar();
			}
		};
		context.getApplicationContext().registerReceiver(receiver,
				new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/**
	 * Registers the watcher for this context on the first call. With informarAgora the current
	 * state is reported to the context at once.
	 */
	public static synchronized ConnectivityObj getInstance(Context context, boolean informarAgora) {
		ConnectivityObj obj = instances.get(context);
		if (obj == null) {
			obj = new ConnectivityObj(context);
			instances.put(context, obj);
		}
		if (informarAgora) {
			obj.notificar();
		}
		return obj;
	}

	/**
	 * True when the active network is connected (or connecting).
	 */
	@SuppressWarnings("deprecation")
	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnectedOrConnecting();
	}

	private void notificar() {
		Context context = contexto.get();
		if (context instanceof INetworkStatusChangeReceiver) {
			((INetworkStatusChangeReceiver) context).networkStatusChangeCallback(isOnline(context));
		}
	}
}
