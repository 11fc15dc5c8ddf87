/*
 * Stand-in for Firebase Cloud Messaging's service (firebase-messaging): a push reaches the app when its RemoteMessage
 * is handed to onMessageReceived, as the platform would do.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

	public void onMessageReceived(RemoteMessage message) {
	}

	public void onNewToken(String token) {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
