/*
 * Checks that MyFirebaseMessagingService posts a notification only for a LeadScheduled push, and
 * that the notification opens PushMessageActivity with the push text in the msg extra.
 */
package com.ralviren.FireBase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.ralviren.pestcontrol.PushMessageActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

	@Test
	public void onlyLeadScheduledPushPostsNotificationOpeningMessage() {
		MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
		NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
		// A LeadUpdated push must post nothing; the count is checked before the second message so
		// that the two cases stay apart.
		service.onMessageReceived(new RemoteMessage(push("LeadUpdated", "x")));
		assertEquals(0, shadowOf(manager).getAllNotifications().size());

		service.onMessageReceived(new RemoteMessage(push("LeadScheduled", "m")));
		List<Notification> posted = shadowOf(manager).getAllNotifications();
		assertEquals(1, posted.size());
		// Robolectric's PendingIntent shadow returns the Intent it was built from, so the target
		// and extras can be read without sending it.
		Intent opens = shadowOf(posted.get(0).contentIntent).getSavedIntent();
		assertEquals(PushMessageActivity.class.getName(), opens.getComponent().getClassName());
		assertEquals("m", opens.getStringExtra("msg"));
	}

	private static Bundle push(String type, String message) {
		// PushType and message are the data keys the service reads to choose and fill the
		// notification.
		Bundle data = new Bundle();
		data.putString("PushType", type);
		data.putString("message", message);
		return data;
	}
}
