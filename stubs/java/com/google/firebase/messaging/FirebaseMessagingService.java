/*
 * Stand-in for Firebase's FirebaseMessagingService: the real one receives pushes from Google's
 * servers through Google Play services. A plain Service whose callbacks the app overrides; code
 * (or a test) calls them directly.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public void onNewToken(String token) {
	}

	public void onMessageReceived(RemoteMessage remoteMessage) {
	}
}
