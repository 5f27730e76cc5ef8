/*
 * Drives GCMIntentService with Google Cloud Messaging intents. A registration sends the device id
 * and the logged-in user name to the server, and an unregistration removes that entry. A received
 * message plays a sound and posts a notification that opens PushMessageActivity. Each intent goes
 * to a newly built service through create and startCommand, and the test waits with idleUntil
 * until the effect is visible.
 */
package com.ralviren.pestcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class GCMIntentServiceTest extends LeadTestBase {

	/**
	 * A registration intent carries registration_id or unregistered, and that extra decides which
	 * case the service runs.
	 */
	private static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void registrationAndUnregistrationReachServer() {
		logIn();
		// The registration reports ANDROID_ID as DeviceId, so the test sets a known value first.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
		start(new Intent(REGISTRATION).putExtra("registration_id", "reg-1"));
		// server.devices() is keyed by registration id, and each entry holds the fields that were
		// posted.
		idleUntil(() -> server.devices().containsKey("reg-1"));
		assertEquals("device-1", server.devices().get("reg-1").get("DeviceId"));
		assertEquals("demo", server.devices().get("reg-1").get("Uname"));
		// The service also broadcasts DISPLAY_MESSAGE_ACTION with its confirmation text in
		// EXTRA_MESSAGE.
		assertTrue(shadowOf(app).getBroadcastIntents().stream()
				.anyMatch(i -> CommonUtilities.DISPLAY_MESSAGE_ACTION.equals(i.getAction())
						&& "Your device registred with GCM".equals(i.getStringExtra(ExistingCustomerActivity.EXTRA_MESSAGE))));
		start(new Intent(REGISTRATION).putExtra("unregistered", "reg-1"));
		idleUntil(() -> !server.devices().containsKey("reg-1"));
	}

	@Test
	public void messagePlaysSoundAndPostsNotification() {
		List<ShadowMediaPlayer> players = new ArrayList<>();
		// Every source gets empty media info so ShadowMediaPlayer can prepare and start without
		// real audio; the create listener collects each player's shadow.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		NotificationManager manager = app.getSystemService(NotificationManager.class);
		Robolectric.buildService(GCMIntentService.class, new Intent("com.google.android.c2dm.intent.RECEIVE")
				.putExtra("revertMsg", "m").putExtra("title", "t")).create().startCommand(0, 1);
		idleUntil(() -> !shadowOf(manager).getAllNotifications().isEmpty());
		// The first player created must have reached STARTED.
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
		Notification posted = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("m", shadowOf(posted).getContentText());
		// getSavedIntent returns the intent wrapped in the notification's PendingIntent.
		Intent opens = shadowOf(posted.contentIntent).getSavedIntent();
		assertEquals(PushMessageActivity.class.getName(), opens.getComponent().getClassName());
		assertEquals("m", opens.getStringExtra("msg"));

		// each notice opens its own message, not the latest one
		Robolectric.buildService(GCMIntentService.class, new Intent("com.google.android.c2dm.intent.RECEIVE")
				.putExtra("revertMsg", "n").putExtra("title", "t")).create().startCommand(0, 1);
		idleUntil(() -> shadowOf(manager).getAllNotifications().stream()
				.anyMatch(notice -> "n".equals(String.valueOf(shadowOf(notice).getContentText()))));
		// With two notices, m and n, each one's intent must carry its own msg extra, equal to its
		// content text.
		for (Notification notice : shadowOf(manager).getAllNotifications()) {
			assertEquals(String.valueOf(shadowOf(notice).getContentText()),
					shadowOf(notice.contentIntent).getSavedIntent().getStringExtra("msg"));
		}
	}

	/**
	 * Builds a new service instance for each intent, with start id 1 every time.
	 */
	private static void start(Intent intent) {
		Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1);
	}
}
