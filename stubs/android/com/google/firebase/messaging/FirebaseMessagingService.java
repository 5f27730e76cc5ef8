// Stand-in for the Firebase client's FirebaseMessagingService, because the real one needs Google
// Play services, which do not exist here. Only the callbacks the app overrides.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Nothing here calls either callback.
 */
public abstract class FirebaseMessagingService extends Service {

	public void onNewToken(String token) {}

	public void onMessageReceived(RemoteMessage message) {}

	@Override public final IBinder onBind(Intent intent) { return null; }
}
