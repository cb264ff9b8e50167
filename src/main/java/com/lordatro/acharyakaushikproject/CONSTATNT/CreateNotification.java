/*
 * Builds and posts the media-control notification with previous, play and next buttons. Each
 * button tap is broadcast to NotificationActionService, carrying one of the ACTION_ strings as the
 * intent action. Each call rebuilds the whole notification from the caller's text, image,
 * play-button icon and track position, then posts it under the same id so it replaces the earlier
 * one. One media session is kept in a static field across calls. Below Android O the method does
 * nothing.
 */
package com.lordatro.acharyakaushikproject.CONSTATNT;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.core.app.NotificationManagerCompat;
import androidx.media.app.NotificationCompat;

import com.lordatro.acharyakaushikproject.R;
import com.lordatro.acharyakaushikproject.Services.NotificationActionService;

public class CreateNotification {
    public static final String CHANNEL_ID="channel1";
    public static final String ACTION_PREVIUOS="actionprevious";
    public static final String ACTION_PLAY="actionplay";
    public static final String ACTION_NEXT="actionnext";

    /**
     * Holds the last notification built by createNotification; it stays null until the first call
     * on Android O or later.
     */
    public static Notification notification;
    // One media session for the whole app, made on the first call.
    static MediaSessionCompat mediaSessionCompat;

    /**
     * pos and last decide which skip buttons are live: pos 0 hides previous, and pos equal to last
     * hides next. For a one-item list (pos 0, last 0) only play responds. playBtn is an icon
     * resource picked by the caller, so the same slot can show play or pause.
     */
    public static void createNotification(Context context,String txt,String cat,int image,int playBtn,int pos,int last)
    {
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
        {
            NotificationManagerCompat notificationManagerCompat=NotificationManagerCompat.from(context);
            if(mediaSessionCompat==null)
            {
                mediaSessionCompat=new MediaSessionCompat(context.getApplicationContext(),"tag");
            }
            Bitmap icon= BitmapFactory.decodeResource(context.getResources(),image);
            int previuosBtn=0;
            PendingIntent previuousPenddingIntent=null;
            // A hidden button is still added below with icon 0 and a null intent, so the action
            // count stays at three.
            if(pos==0)
            {
                previuosBtn=0;
                previuousPenddingIntent=null;
            }
            else
            {
                Intent intent1=new Intent(context,NotificationActionService.class).setAction(ACTION_PREVIUOS);
                // All three PendingIntents share request code 0. They stay distinct because their
                // intents differ in action, and FLAG_UPDATE_CURRENT refreshes an existing match
                // instead of creating a new one.
                previuousPenddingIntent=PendingIntent.getBroadcast(context,0
                        ,intent1,PendingIntent.FLAG_UPDATE_CURRENT);
                previuosBtn= R.drawable.ic_skip_previous_black_24dp;
            }

            Intent intent2=new Intent(context,NotificationActionService.class).setAction(ACTION_PLAY);
            PendingIntent playPenddingIntent=PendingIntent.getBroadcast(context,0
                    ,intent2,PendingIntent.FLAG_UPDATE_CURRENT);

            int nextBtn=0;
            PendingIntent nextPenddingIntent=null;
            if(pos==last)
            {
                nextBtn=0;
                nextPenddingIntent=null;
            }
            else
            {
                Intent intent3=new Intent(context,NotificationActionService.class).setAction(ACTION_NEXT);
                nextPenddingIntent=PendingIntent.getBroadcast(context,0
                        ,intent3,PendingIntent.FLAG_UPDATE_CURRENT);
                nextBtn= R.drawable.ic_skip_next_black_24dp;
            }

                 // The MediaStyle compact view indices 0, 1 and 2 are valid only because exactly
                 // three actions are always added, hidden ones included.
                 notification=  new androidx.core.app.NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_music_note)
                    .setContentTitle(txt)
                    .setContentText(txt)
                     .setLargeIcon(icon)
                     .setOnlyAlertOnce(true)
                     .setShowWhen(false)
                    .addAction(previuosBtn,"Previous",previuousPenddingIntent)
                    .addAction(playBtn,"Play",playPenddingIntent)
                    .addAction(nextBtn,"Next",nextPenddingIntent)
                    .setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                            .setShowActionsInCompactView(0,1,2))
                    .setPriority(Notification.PRIORITY_LOW).build();

            // The fixed id 1 makes every call update the one notification instead of stacking new
            // ones.
            notificationManagerCompat.notify(1,notification);
        }
    }
}
