package com.lordatro.acharyakaushikproject.Services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the player notification's buttons (CreateNotification's PendingIntents) and hands each
 * one on as the broadcast "TRACKS_TRACKS" with the button's action under "actionname", which
 * HomeFragment2's receiver reads.
 */
public class NotificationActionService extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.sendBroadcast(new Intent("TRACKS_TRACKS").putExtra("actionname", intent.getAction()));
    }
}
