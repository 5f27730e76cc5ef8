// Stand-in for the Firebase client's FirebaseMessagingService, because the real one needs Google
// Play services, which do not exist here. A started intent is handed on as the real service does:
// a push (RECEIVE / MESSAGING_EVENT) to onMessageReceived, a NEW_TOKEN to onNewToken.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {

	public void onNewToken(String token) {}

	public void onMessageReceived(RemoteMessage message) {}

	@Override public final IBinder onBind(Intent intent) { return null; }

	@Override public int onStartCommand(Intent intent, int flags, int startId) {
		String action = intent == null ? null : intent.getAction();
		if ("com.google.firebase.messaging.NEW_TOKEN".equals(action)) onNewToken(intent.getStringExtra("token"));
		else if (action != null) onMessageReceived(new RemoteMessage(intent.getExtras()));
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}
