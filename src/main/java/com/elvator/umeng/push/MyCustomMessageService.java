/*
 * Receives push messages delivered as an intent extra named body, parses that JSON into a UMessage
 * and routes it by display type. Notification messages are posted as a system notification built
 * here, and custom messages are only logged. The posted notification carries a click intent that
 * opens MfrMessageActivity with the raw body and a dismiss intent from Umeng's handler. Its
 * display is reported to UTrack after posting.
 */
package com.elvator.umeng.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import com.elvator.umeng.R;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengMessageService;
import com.umeng.message.common.UPushNotificationChannel;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

import app.support.log.Logger;

/**
 * Custom message service
 */
public class MyCustomMessageService extends UmengMessageService {

    private static final String TAG = "MyCustomMessageService";

    /**
     * 接收透传消息的业务处理
     */
    private void handleCustomMessage(UMessage msg) {
        Logger.info(TAG, "handleCustomMessage: " + msg.getRaw().toString());
    }

    /**
     * 自定义通知栏样式的消息
     */
    private void showNotification(UMessage msg) {
        Notification.Builder receiver = null;
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        // From Android O a notification needs a channel id, so the SDK's default channel is used;
        // older versions build without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = UPushNotificationChannel.getDefaultMode(MyCustomMessageService.this);
            receiver = new Notification.Builder(MyCustomMessageService.this, channel.getId());
        } else {
            receiver = new Notification.Builder(MyCustomMessageService.this);
        }
        receiver.setContentTitle(msg.title).setContentText(msg.text).setTicker(msg.ticker)
                .setWhen(System.currentTimeMillis()).setAutoCancel(true)
                .setSmallIcon(R.mipmap.ic_launcher);

        Notification notification = receiver.getNotification();
        PendingIntent pendingIntent = createClickIntent(this, msg);
        notification.deleteIntent = createDismissIntent(this, msg);
        notification.contentIntent = pendingIntent;

        // The id comes from time since boot, so successive messages normally post as separate
        // notifications instead of replacing one another.
        notificationManager.notify((int) SystemClock.elapsedRealtime(), notification);
        UTrack.getInstance().trackMsgShow(msg, notification);
    }

    public PendingIntent createClickIntent(Context context, UMessage msg) {
        Intent clickIntent = new Intent(context, MfrMessageActivity.class);
        clickIntent.setPackage(context.getPackageName());
        clickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        clickIntent.putExtra("body", msg.getRaw().toString());

        int flag = PendingIntent.FLAG_CANCEL_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flag |= PendingIntent.FLAG_IMMUTABLE;
        }
        // The request code comes from the current time so each message gets its own PendingIntent,
        // and FLAG_CANCEL_CURRENT replaces any existing one with the same code. FLAG_IMMUTABLE is
        // added from Android M because newer releases require a mutability flag.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), clickIntent, flag);

        return pendingIntent;
    }

    public PendingIntent createDismissIntent(Context context, UMessage msg) {
        return new UmengMessageHandler().getDismissPendingIntent(context, msg);
    }

    @Override
    public void onMessage(Context context, Intent intent) {
        Logger.info(TAG, "onMessage");
        try {
            String message = intent.getStringExtra("body");
            UMessage msg = new UMessage(new JSONObject(message));
            // Any other display type is ignored; a missing body or bad JSON throws and is only
            // printed by the catch below.
            if ("notification".equals(msg.display_type)) {
                // 走系统消息处理
                showNotification(msg);
            } else if ("custom".equals(msg.display_type)) {
                // 走自定义消息处理
                handleCustomMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
