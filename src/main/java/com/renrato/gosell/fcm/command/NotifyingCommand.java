package com.renrato.gosell.fcm.command;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.fcm.FCMCommand;
import com.renrato.gosell.ui.MainActivity;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A command whose message shows in the notification bar on its own channel, with the payload's "title" and
 * "body"; a tap brings MainActivity up with the payload (FCMCommandCenter.handleFcmMessagePendingIntent).
 */
abstract class NotifyingCommand extends FCMCommand {
    // One id per message, so a message neither replaces an earlier one nor takes over its tap payload.
    private static final AtomicInteger NEXT_ID = new AtomicInteger((int) (System.currentTimeMillis() / 1000));

    private final String channelId;
    private final int channelName;

    NotifyingCommand(String channelId, int channelName) {
        this.channelId = channelId;
        this.channelName = channelName;
    }

    @Override
    protected void displayNotification(Context context, Map<String, String> messageData) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(channelId, context.getString(channelName),
                    NotificationManager.IMPORTANCE_HIGH));
        }
        Intent intent = generatePushNotificationIntent(context, messageData, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        int id = NEXT_ID.incrementAndGet();
        String title = messageData.get("title");
        manager.notify(id, new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.mipmap.ic_tab_notification)
                .setContentTitle(title != null ? title : context.getString(R.string.app_name))
                .setContentText(messageData.get("body"))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .build());
    }

    /** The screen to open a target from: the listener when it is one (MainActivity), else the app. */
    static Context screenOf(FCMCommandListener listener) {
        return listener instanceof Context ? (Context) listener : GoSellApplication.getInstance();
    }

    /** The number in the payload field, or null when it is missing or not a number. */
    static Long number(Map<String, String> messageData, String key) {
        try {
            return Long.valueOf(messageData.get(key));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
