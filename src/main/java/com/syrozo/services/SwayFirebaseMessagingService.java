/*
 * Handles incoming Firebase data messages by their type field. An unread-notification count, and a
 * chat message while a conversation screen is in front, are relayed as in-app local broadcasts.
 * Other chat messages, trip updates and in-app notification alerts become system notifications
 * that open the matching screen. The foreground activity is read from the application object, and
 * every system notification is posted on a single channel created on demand.
 */
package com.syrozo.services;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.syrozo.R;
import com.syrozo.SwayApplication;
import com.syrozo.activities.ConvMessagesActivity;
import com.syrozo.activities.NotificationsActivity;
import com.syrozo.activities.TripInformationActivity;

import java.util.Map;

public class SwayFirebaseMessagingService extends FirebaseMessagingService
{
    /**
     * Channel id shared by every notification this service posts; users see the channel under the
     * drawer_notifications string.
     */
    private static final String NOTIFICATION_CHANNEL_ID = "notifications";

    public SwayFirebaseMessagingService() {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);

        // Read once per message, this decides whether a chat message is shown in place or raised
        // as a notification. The cast requires the application class to be SwayApplication.
        Activity currentActivity = ((SwayApplication)getApplicationContext()).getCurrentActivity();
        //get message data
        Map<String, String> data = remoteMessage.getData();

        //see plugin type to handle
        if("UnreadNotificationsCount".equals(data.get("type"))) {
            //broadcast unread count
            Intent intent = new Intent("UNREAD_NOTIFICATIONS_COUNT");
            // The count stays the raw string from the payload and is not parsed, so receivers must
            // read it with getStringExtra.
            intent.putExtra("count", data.get("count"));
            localBroadcastManager.sendBroadcast(intent);
        } else if("NewMessage".equals(data.get("type"))) {
            //new message
            //if a conversation screen is open, only broadcast it
            if(currentActivity instanceof ConvMessagesActivity) {
                Intent intent = new Intent("NEW_MESSAGE");
                intent.putExtra("fullMessage", data.get("fullMessage"));
                intent.putExtra("conversationId", data.get("conversationId"));
                intent.putExtra("messageId", data.get("messageId"));
                intent.putExtra("senderId", data.get("senderId"));
                intent.putExtra("senderName", data.get("senderName"));
                intent.putExtra("sentTime", data.get("sentTime"));
                // Every payload field goes out as a string extra; a key missing from the payload
                // yields a null extra.
                localBroadcastManager.sendBroadcast(intent);
            } else {//send a notification
                //opens conversation
                Intent notificationIntent = new Intent(this, ConvMessagesActivity.class);
                notificationIntent.putExtra("conversationId",data.get("conversationId"));
                // getNotification() is null for a data-only message, so this path needs the sender
                // to include a notification block.
                sendSystemNotification(remoteMessage.getNotification().getTitle(),remoteMessage.getNotification().getBody(), notificationIntent);
            }
        } else if("Trip".equals(data.get("type"))) {
            Intent notificationIntent = new Intent(this, TripInformationActivity.class);
            // tripId stays a string extra, exactly as sent in the payload.
            notificationIntent.putExtra("tripId", data.get("tripId"));
            sendSystemNotification(remoteMessage.getNotification().getTitle(),remoteMessage.getNotification().getBody(), notificationIntent);
        } else if("InAppNotifications".equals(data.get("type"))) {
            //open notifications list
            Intent notificationIntent = new Intent(this, NotificationsActivity.class);
            // This intent carries no extras. A message whose type matches none of these branches,
            // or has no type, produces nothing.
            sendSystemNotification(remoteMessage.getNotification().getTitle(),remoteMessage.getNotification().getBody(), notificationIntent);
        }

    }

    /**
     * Creates the channel that the app's system notifications are posted on, since Android 8 and
     * later drop a notification without one, and returns its id. Creating it again changes nothing.
     */
    public static String notificationChannel(Context context) {
        // Below API 26 no channel is created, and the builder ignores the returned id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(NOTIFICATION_CHANNEL_ID, context.getString(R.string.drawer_notifications),
                            NotificationManager.IMPORTANCE_DEFAULT));
        }
        return NOTIFICATION_CHANNEL_ID;
    }

    private void sendSystemNotification(String title, String body, Intent notificationIntent){

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, notificationChannel(this))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(body)
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI);

        // Request code 0 plus FLAG_UPDATE_CURRENT makes intents for the same activity share one
        // PendingIntent. Each new notification overwrites its extras, so an older notification
        // opens with the newest conversationId or tripId.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(contentIntent);
        NotificationManager mNotificationManager =
                (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = builder.build();
        // Auto-cancel removes the notification once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Fixed id 0 makes each new notification replace the previous one, so at most one from
        // this service is shown at a time.
        mNotificationManager.notify(0, notification);
    }
}
