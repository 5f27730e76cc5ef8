// Stand-in for the Firebase client's RemoteMessage, because the real Firebase needs Google Play
// services, which do not exist here. Built from the Bundle the push service delivers.
package com.google.firebase.messaging;

import android.os.Bundle;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
	private final Bundle bundle;

	public RemoteMessage(Bundle bundle) { this.bundle = bundle != null ? bundle : new Bundle(); }

	/** The bundle's string entries, without the keys the push service reserves for itself. */
	public Map<String, String> getData() {
		Map<String, String> data = new HashMap<>();
		for (String key : bundle.keySet()) {
			Object value = bundle.get(key);
			if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
					&& !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key"))
				data.put(key, (String) value);
		}
		return data;
	}

	/** The notification part, present when the push service sent one; the app only logs it. */
	public Notification getNotification() {
		return bundle.containsKey("gcm.notification.title") || bundle.containsKey("gcm.notification.body")
				? new Notification() : null;
	}

	/**
	 * Has no getters, unlike Firebase's getTitle() and getBody().
	 */
	public static class Notification {
	}
}
