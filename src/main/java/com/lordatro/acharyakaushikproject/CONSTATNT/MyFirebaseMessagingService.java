/*
 * Receives Firebase Cloud Messaging callbacks. A new registration token is only printed. A message
 * with a notification payload has its body shown as a local notification that opens
 * ShowNoticationActivity when tapped. A message without a notification payload is logged by sender
 * and otherwise ignored.
 */
package com.lordatro.acharyakaushikproject.CONSTATNT;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.lordatro.acharyakaushikproject.ACTIVITY.ShowNoticationActivity;
import com.lordatro.acharyakaushikproject.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMessagingService";

    @Override
    public void onNewToken(String refreshedToken) {


        System.out.println("Refreshed token=" + refreshedToken);

    }


    @Override
    public void onMessageReceived
            (RemoteMessage remoteMessage) {

        System.out.println("From=" + remoteMessage.getFrom());
        // getNotification() returns null for data-only messages, so both checks guard against that
        // case.
        if (remoteMessage.getNotification() != null) {
            System.out.println("Message Notification Body1: =" + remoteMessage.getNotification().getBody());
        }

        if (remoteMessage.getNotification() != null) {
            sendNotification(remoteMessage.getNotification().getBody());
            System.out.println("Message Notification Body2: =" + remoteMessage.getNotification().getBody());
        }
    }

    private void sendNotification(String msg) {

        // CLEAR_TOP brings an existing ShowNoticationActivity forward by finishing the activities
        // above it, instead of starting another copy.
        Intent intent = new Intent(this, ShowNoticationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this PendingIntent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);

        // The channel id comes from a string resource, so the builder and the channel created
        // below use the same id.
        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId);
        notificationBuilder.setSmallIcon(R.drawable.logooo);
        notificationBuilder.setContentTitle(getString(R.string.fcm_message));
        notificationBuilder.setContentText(msg);
        // Auto-cancel removes the notification once the user taps it.
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSound(defaultSoundUri);
        notificationBuilder.setContentIntent(pendingIntent);


        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not fail, so this step can run on
            // every message.
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // Id 0 means a newer message replaces the previous one's notification rather than adding a
        // second.
        notificationManager.notify(0, notificationBuilder.build());
    }


}
