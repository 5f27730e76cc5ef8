/*
 * Handles GCM callbacks for the app. On registration it shows a message and passes the device's
 * ANDROID_ID and registration id to ServerUtilities.register, and on unregistration it passes the
 * id to ServerUtilities.unregister. Each incoming message plays a quiet sound and posts a
 * notification that opens PushMessageActivity carrying the message, title and image. Errors are
 * only logged.
 */
package com.ralviren.pestcontrol;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.android.gcm.GCMBaseIntentService;

import java.io.IOException;

public class GCMIntentService extends GCMBaseIntentService {

	public GCMIntentService() {
		super(
				"YOUR_GCM_SENDER_ID");
	}

	private static final String TAG = "GCMIntentService";

	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.e(TAG, "Device registered: regId = " + registrationId);

		String msg = "Your device registred with GCM";

		CommonUtilities.displayMessage(context, msg);

		TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// The id that is logged and sent to the server is Settings.Secure.ANDROID_ID.
		String android_id = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);

		Log.e("imei No. is", "imei No. is " + android_id);
		ServerUtilities.register(context, android_id, registrationId);
	}

	/**
	 * Method called on device unregistred
	 * */
	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i(TAG, "Device unregistered");
		ServerUtilities.unregister(context, registrationId);
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		// Math.random() returns a value in [0, 1), so this gives 0 to 99; for example 0.437 gives
		// 43. The number becomes both the PendingIntent request code and the notification id.
		int randomInt = (int) (Math.random() * 100);
		// These read the payload's revertMsg, title and img extras; any extra that is absent reads
		// as null.
		String message = intent.getStringExtra("revertMsg");
		Log.e("message:", "message:--" + message);

		String title = intent.getStringExtra("title");
		String image = intent.getStringExtra("img");
		playAudio(context);
		displayNotification(context, message, title, image, randomInt);

	}

	private void displayNotification(Context context, String message,
			String title, String image, int Require_CODE) {

		// The notification's title is always the app name; the message's own title travels only as
		// an extra.
		String notificationTitle = context.getString(R.string.app_name);
			
		Intent notificationIntent = new Intent(this,
				PushMessageActivity.class);
		// CLEAR_TOP closes any activities above an existing PushMessageActivity in the task.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		notificationIntent.putExtra("msg", message);
		notificationIntent.putExtra("tit", title);
		notificationIntent.putExtra("img", image);
		notificationIntent.putExtra("where", "Push");
		PendingIntent intent = PendingIntent.getActivity(context, Require_CODE,
				notificationIntent,
				PendingIntent.FLAG_ONE_SHOT);
		// The notification's own request code gives each one its own PendingIntent, so tapping it
		// opens the extras of its own message.
		PendingIntent contentIntent = PendingIntent.getActivity(this, Require_CODE,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		// Set the icon, scrolling text and timestamp
		Bitmap l_bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon);
		// setAutoCancel(true) removes the notification once it is tapped.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				this)
				.setSmallIcon(getNotificationIcon())
				.setContentTitle(notificationTitle)
				.setContentText(message)
				.setAutoCancel(true)
				.setContentIntent(contentIntent)

				.setWhen(System.currentTimeMillis()).setLargeIcon(l_bitmap)

				.setAutoCancel(true);

		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		Notification notify = builder.build();

		// Posting under the random code means a new message usually adds a notification rather
		// than replacing the last one; two messages that draw the same number share one slot, and
		// the later one replaces the earlier.
		notificationManager.notify(Require_CODE, notify);
	}

	private int getNotificationIcon() {
		// API 21 (Lollipop) and above uses notification_icon, and older versions use the full
		// icon.
		boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
		return useWhiteIcon ? R.drawable.notification_icon : R.drawable.icon;
	}

	private void playAudio(Context context) {
		MediaPlayer mp = MediaPlayer.create(context, R.raw.abcd);
		try {
			mp.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Both channels play at a fifth of the stream volume.
		mp.setVolume(0.2f, 0.2f);
		// The player is released once the sound has played
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer player) {
				player.release();
			}
		});
		// Playback starts only after the completion listener is set, so the player is released
		// when playback ends.
		mp.start();
	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
		Log.i(TAG, "Received deleted messages notification");
	}

	@Override
	public void onError(Context context, String errorId) {
		Log.i(TAG, "Received error: " + errorId);
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		// log message
		Log.i(TAG, "Received recoverable error: " + errorId);
		// Returns the base class's default answer to whether the library should retry.
		return super.onRecoverableError(context, errorId);
	}
}
