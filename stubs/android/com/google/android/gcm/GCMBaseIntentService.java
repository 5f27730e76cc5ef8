// Stand-in for GCMBaseIntentService from Google's old GCM client jar, because no registry serves it.
// Dispatches GCM registration and message intents to the subclass callbacks as that library did.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {

	protected GCMBaseIntentService(String... senderIds) { super("GCMIntentService"); }

	@Override protected final void onHandleIntent(Intent intent) {
		if (intent == null) return;
		Context context = getApplicationContext();
		// Unlike the library, this stub stores no registration ID and sends every error straight
		// to onError; the library first offers SERVICE_NOT_AVAILABLE to onRecoverableError and
		// retries.
		if ("com.google.android.c2dm.intent.REGISTRATION".equals(intent.getAction())) {
			String regId = intent.getStringExtra("registration_id");
			String unregistered = intent.getStringExtra("unregistered");
			if (regId != null) onRegistered(context, regId);
			else if (unregistered != null) onUnregistered(context, unregistered);
			else onError(context, intent.getStringExtra("error"));
		} else if ("com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
			if ("deleted_messages".equals(intent.getStringExtra("message_type"))) {
				int total = 0;
				try { total = Integer.parseInt(intent.getStringExtra("total_deleted")); } catch (NumberFormatException e) {}
				onDeletedMessages(context, total);
			} else {
				onMessage(context, intent);
			}
		}
	}

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onError(Context context, String errorId);

	protected void onDeletedMessages(Context context, int total) {}

	protected boolean onRecoverableError(Context context, String errorId) { return true; }
}
