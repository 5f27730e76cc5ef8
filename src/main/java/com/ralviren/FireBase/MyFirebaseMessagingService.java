/*
 * Receives Firebase Cloud Messaging messages and posts a system notification for data payloads
 * whose PushType is "LeadScheduled". onMessageReceived reads PushType and message from the data
 * map into instance fields and sets title to the app name. It then calls sendNotification, which
 * reads those same fields (message, title) for the intent extras rather than only its parameters.
 * On Android O and later it registers the notification channel before posting. Messages without a
 * data payload are only logged.
 */
package com.ralviren.FireBase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ralviren.pestcontrol.PushMessageActivity;
import com.ralviren.pestcontrol.R;
import com.ralviren.pestcontrol.TabBarActivity;

import java.util.Map;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    /**
     * Overwritten with each incoming data map, so it only ever holds the latest message's payload.
     */
    Map<String, String> data;
    /**
     * Set in onMessageReceived and read back by sendNotification as the "msg" extra, so it must be
     * assigned before sendNotification runs.
     */
    String message = "";
    String title = "";
    String body = "";
    String push_type = "";
    String user_id = "";
    String pan_number = "";
    String PushType,CategoryId,QuestionId;
    /**
     * The same ID is used to create the channel and to build the notification; if they differ, the
     * notification has no channel on Android O and later.
     */
    String CHANNEL_ID = "DEFAULT_NEWS_CHANNEL";
    String GROUP_KEY_WORK_EMAIL = "com.info.salonapp.FireBase";
    String Question;

    int EventId = 0;
    int UserId = 0;


    /**
     * Only logs the refreshed registration token; no code here stores it or sends it anywhere.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.e("NEW_TOKEN", token);
    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e(TAG, "remoteMessage response " + remoteMessage);
        Log.e("FirebaseMessagin received-----alex here", "FirebaseMessagin received-----alex here");

        // Notification-only messages skip this block and reach just the logging below.
        if (remoteMessage.getData().size() > 0) {
            Log.e(TAG, "Data Payload: " + remoteMessage.getData().toString());
            try {
                data = remoteMessage.getData();

                // The map is wrapped as a JSON object, so a missing "PushType" or "message" key
                // makes getString throw JSONException, which the catch below swallows, and no
                // notification is posted.
                JSONObject jsonObject = new JSONObject(data);
                JSONObject jsonObject_body = new JSONObject(data);

                PushType = jsonObject.getString("PushType");
                message = jsonObject.getString("message");

                Log.e("Firebase  jsonObject", jsonObject + "");

                Math.random();

                Log.e("Firebase  PushType", PushType);

                // The title always comes from the app_name resource, never from the payload.
                title = getResources().getString(R.string.app_name);

                // Any other PushType value produces no notification.
                if (PushType.equals("LeadScheduled")) {
                    sendNotification(title, message, PushType);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }


        if (remoteMessage.getNotification() != null) {
            Log.e(TAG, "Notification Body: " + remoteMessage.getNotification());
        } else {
            Log.e(TAG, "Notification Body: NULL");

        }
    }


    /**
     * Picks the target activity by push_type, wraps it in a PendingIntent, makes sure the channel
     * exists, then builds and posts an auto-cancelling notification with big-text style so long
     * bodies expand.
     */
    private void sendNotification(String messageTitle, String messageBody, String push_type) {


        Intent intent = null;
        PendingIntent pendingIntent = null;


        if (push_type.equals("LeadScheduled")) {
            intent = new Intent(this, PushMessageActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Uses the message field rather than messageBody; both hold the same text when called
            // from onMessageReceived.
            intent.putExtra("msg", message);
            intent.putExtra("tit", title);
            intent.putExtra("img", "");
            intent.putExtra("where", "Push");
        } else {
            intent = new Intent(this, TabBarActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        // FLAG_CANCEL_CURRENT cancels any existing PendingIntent matching this request code and
        // intent, so the new extras replace stale ones.
        pendingIntent = PendingIntent.getActivity(this, NotificationID.getID() /* Request code */, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.icon);


        // Build notification
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose ID already exists changes nothing but its name and
            // description, so repeating this for every message is harmless.
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "News Channel", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription("Default Notification News Channel");

            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setSmallIcon(getNotificationIcon())
                        .setContentTitle(messageTitle)
                        .setContentText(messageBody)
                        .setSound(defaultSoundUri)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
                        .setContentIntent(pendingIntent)
                        .setWhen(System.currentTimeMillis())
                        .setLargeIcon(icon)
                        .setAutoCancel(true)
                        .setGroup(GROUP_KEY_WORK_EMAIL)
                        .setGroupSummary(false);


        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // A notification posted with an ID that is already showing replaces it instead of adding a
        // new one.
        notificationManager.notify(NotificationID.getID()/* ID of notification */, notificationBuilder.build());

    }


    private int getNotificationIcon() {
        // Lollipop and later get the notification_icon drawable, and older versions get the full
        // app icon.
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.notification_icon : R.drawable.icon;
    }


}
