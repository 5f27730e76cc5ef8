// Stand-in for the Firebase client's FirebaseApp, because the real one needs google-services
// configuration and Google Play services, which do not exist here. It only remembers the context.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
	private static FirebaseApp instance;
	private final Context context;

	private FirebaseApp(Context context) { this.context = context; }

	public static synchronized FirebaseApp initializeApp(Context context) {
		Context app = context.getApplicationContext();
		// Replaces it; real Firebase keeps the first.
		instance = new FirebaseApp(app != null ? app : context);
		return instance;
	}

	public static synchronized FirebaseApp getInstance() {
		if (instance == null) throw new IllegalStateException("Default FirebaseApp is not initialized");
		return instance;
	}

	public Context getApplicationContext() { return context; }
}
