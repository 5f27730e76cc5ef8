// Stand-in for the Firebase client's FirebaseInstanceId, because the real one needs Google Play
// services, which do not exist here. The token is a random UUID made once on this device and
// kept in the SharedPreferences file "firebase_stub" (key "token").
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import java.util.UUID;

public class FirebaseInstanceId {
	private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

	public static FirebaseInstanceId getInstance() {
		FirebaseApp.getInstance();
		return INSTANCE;
	}

	public synchronized Task<InstanceIdResult> getInstanceId() {
		SharedPreferences prefs = FirebaseApp.getInstance().getApplicationContext()
				.getSharedPreferences("firebase_stub", Context.MODE_PRIVATE);
		String token = prefs.getString("token", null);
		if (token == null) {
			token = UUID.randomUUID().toString();
			prefs.edit().putString("token", token).commit();
		}
		String t = token;
		// Already complete; Firebase's task finishes after a network fetch.
		return Tasks.forResult(() -> t);
	}
}
