/*
 * Stand-in for the Umeng push SDK, which no registry serves: the default channel of pushed notifications.
 */
package com.umeng.message.common;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

public class UPushNotificationChannel {

    public static NotificationChannel getDefaultMode(Context context) {
        NotificationChannel channel = new NotificationChannel("upush_default", "Push", NotificationManager.IMPORTANCE_DEFAULT);
        context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        return channel;
    }
}
