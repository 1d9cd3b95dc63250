/*
 * Turns incoming Firebase Cloud Messaging pushes into system notifications that open
 * MainMenuActivity when tapped. onMessageReceived first makes sure the shared StorageUtils.prefs
 * exists and that the notification switch allows notifications. It then sends messages with a data
 * map to handleDataPayload and all others to showNotificationPayload. Both paths end in
 * showNotification, which registers the channel on Android 8+, wraps the intent in a back-stack
 * PendingIntent and posts the notification. The notificationId field is set for each message
 * before either path runs, and showNotification uses it as both the PendingIntent request code and
 * the notification id.
 */
package com.valnolor.funtoosh.Firebase_Notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.valnolor.funtoosh.App.FunToosh;
import com.valnolor.funtoosh.Main_Menu.MainMenuActivity;
import com.valnolor.funtoosh.R;
import com.valnolor.funtoosh.storage.StorageUtils;

import java.util.Date;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * The same id names the channel created on Android O and later and is passed to the builder.
     * Changing it creates a separate channel rather than altering the existing one.
     */
    String channelId = "funtoosh_01";
    CharSequence channelName = "funtoosh";
    /**
     * The starting value of 1 stays only until the first message arrives; after that each message
     * overwrites it with a seconds-based value.
     */
    public int notificationId = 1;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // A push can start the process before any screen has loaded the prefs.
        if (StorageUtils.prefs == null)
            StorageUtils.prefs = getSharedPreferences("pref_name", Context.MODE_PRIVATE);
        // The default of true means notifications are shown until the user turns them off; when
        // the key is false the message is dropped without any log.
        if (StorageUtils.prefs.getBoolean(StorageUtils.offNotificationKey, true)) {
            // A non-empty data map goes to handleDataPayload; otherwise remoteMessage.getNotification() is
            // passed to showNotificationPayload.
            if (remoteMessage.getData().size() > 0) {
                Log.e("MyFirebaseMsgService", "@@@ Data Payload: " + remoteMessage.getData().toString());
                try {
                    // Seconds since epoch keep each notification id distinct
                    Date d = new Date();
                    long now = d.getTime();
                    // Example: a clock of 1,700,000,000,123 ms gives 1,700,000,000 s, which is
                    // below Integer.MAX_VALUE (2,147,483,647), so the modulo leaves it unchanged.
                    // Two messages within the same second get the same id, so the later one
                    // replaces the earlier notification.
                    notificationId = (int) ((now / 1000l) % Integer.MAX_VALUE);
                    handleDataPayload(remoteMessage.getData());
                } catch (Exception e) {
                    Log.e("MyFirebaseMsgService", "Exception: " + e.getMessage());
                }
            } else {
                Log.e("MyFirebaseMsgService", "@@@ Data Payload: " + remoteMessage.getNotification().toString());
                try {
                    // The id is built the same way as in the data branch, so both kinds of push
                    // share one id space.
                    Date d = new Date();
                    long now = d.getTime();
                    notificationId = (int) ((now / 1000l) % Integer.MAX_VALUE);
                    showNotificationPayload(remoteMessage.getNotification());
                } catch (Exception e) {
                    Log.e("MyFirebaseMsgService", "Exception: " + e.getMessage());
                }
            }
        }

    }

    @Override
    public void onNewToken(String token) {
        // Only defers to the base class; the new token is not stored or sent anywhere in this
        // class.
        super.onNewToken(token);
    }

    /**
     * Title and body come from the message's notification block. The tap opens MainMenuActivity
     * without a "type" extra, so the home fragment gets no type argument. Any exception is logged
     * and the push is dropped.
     */
    private void showNotificationPayload(RemoteMessage.Notification notification) {
        try {
            String title = notification.getTitle();
            String message = notification.getBody();
            Intent intent;
            intent = new Intent(this, MainMenuActivity.class);
            showNotification(title, message, intent);
        } catch (Exception e) {
            Log.e("MyFirebaseMsgService", "Exception: " + e.getMessage());
        }

    }

    /**
     * Reads "title", "body" and an optional "type" from the data map and raises the persisted
     * unread counter before showing the notification. A missing title or body is passed on as
     * null.
     */
    private void handleDataPayload(Map<String, String> data) {
        try {

            String title = data.get("title");
            String body = data.get("body");
            // The in-memory StorageUtils.unreadCount gets the stored value before the increment
            // below, so it lags the stored count by this message.
            StorageUtils.unreadCount =  StorageUtils.prefs.getInt(String.valueOf(StorageUtils.notificationCountKey),0);
            // commit() writes synchronously, so the new count is on disk before the notification
            // appears. Example: a stored 4 leaves unreadCount at 4 and stores 5.
            StorageUtils.prefs.edit().putInt(StorageUtils.notificationCountKey, StorageUtils.prefs.getInt(StorageUtils.notificationCountKey,0)+ 1).commit();
            Intent intent;
            String type = data.get("type");
            // Only the comment, like and follow types are copied into the intent as "type". Any
            // other non-null type still opens MainMenuActivity, but without the extra.
            // MainMenuActivity passes this extra on as the MainMenuFragment "type" argument.
            if (type != null) {
                intent = new Intent(this, MainMenuActivity.class);
                if (type.equalsIgnoreCase(StorageUtils.commentNotificationType)) {
                    intent.putExtra("type", type);
                } else if (type.equalsIgnoreCase(StorageUtils.likeNotificationType)) {
                    intent.putExtra("type", type);
                } else if (type.equalsIgnoreCase(StorageUtils.followNotificationType)) {
                    intent.putExtra("type", type);
                }
            } else {
                intent = new Intent(this, MainMenuActivity.class);
            }

            showNotification(title, body, intent);
        } catch (Exception e) {
            Log.e("MyFirebaseMsgService", "Exception: " + e.getMessage());
        }

    }

    /**
     * Registers the channel on every call. Creating a channel whose id already exists does not
     * reset the settings the user chose for it, so repeated calls are harmless.
     */
    public void showNotification(String title, String body, Intent intent) {
        NotificationManager notificationManager = (NotificationManager)
                this.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{
                    100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationChannel.setShowBadge(true);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }

        // addNextIntentWithParentStack also adds the parent activities declared for
        // MainMenuActivity, so Back from the opened screen leads up through them instead of
        // leaving the app.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(FunToosh.getAppContext());
        stackBuilder.addNextIntentWithParentStack(intent);
        // Using notificationId as the request code keeps PendingIntents of different notifications
        // apart. Under FLAG_UPDATE_CURRENT, an equal id would replace the extras of the earlier
        // pending intent.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(FunToosh.getAppContext(), channelId);
        builder.setSmallIcon(R.drawable.ic_notification);
        builder.setTicker(title);
        builder.setWhen(0);
        builder.setAutoCancel(true);
        builder.setContentIntent(pendingIntent);
        builder.setContentTitle(title);
        builder.setContentText(body);
        builder.setColor(FunToosh.getAppContext().getResources().getColor(R.color.colorPrimary));
        // PRIORITY_MAX affects devices below Android O; on O and later the channel's
        // IMPORTANCE_HIGH applies instead.
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        builder.setDefaults(23);
        // The launcher icon is decoded again for every notification shown.
        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        builder.setLargeIcon(largeIcon);
        Notification notification = builder.build();
        if (notificationManager != null) {
            // Posting with the id of a notification that is still visible replaces it.
            notificationManager.notify(notificationId, notification);
        }

    }
}
