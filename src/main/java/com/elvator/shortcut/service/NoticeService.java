/*
 * A started, never-bound service that runs in the foreground, registers PackageReceiver at runtime
 * and drives it with a repeating alarm. onCreate registers the receiver for package-added and
 * alarm broadcasts. onStartCommand goes foreground and schedules the alarm, and onDestroy
 * unregisters the receiver. START_STICKY asks the system to recreate the service after it is
 * killed.
 */
package com.elvator.shortcut.service;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.format.DateUtils;

import androidx.annotation.RequiresApi;

import com.elvator.shortcut.R;
import com.elvator.shortcut.receiver.PackageReceiver;

import app.support.log.Logger;
import app.pendingintent.PendingIntentFlags;
import app.util.ChannelUtils;
import app.support.util.ResourceUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * @FileName:com.elvator.shortcut.service.NoticeService.java
 * @Function:  提示服务
 */
public class NoticeService extends Service {

    private static final String TAG = NoticeService.class.getSimpleName();

    /**
     * Assigned in registerReceiver() during onCreate; onDestroy unregisters only when it is
     * non-null.
     */
    private PackageReceiver packageReceiver;

    /**
     * The same foreground id is used by both this service and InnerService.
     */
    private static final int NOTIFICATION_ID = -2020;

    public NoticeService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The PendingIntent keeps the same action and request code 0 on every call, so each
     * onStartCommand replaces the earlier alarm for it instead of adding another.
     */
    private void scheduleAlarm() {
        // An implicit broadcast carrying only the action; it reaches receivers registered for that
        // action, including the one registered in onCreate.
        final Intent intent = new Intent(PackageReceiver.ACTION_ALARM_WAKE);
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0,
                intent, PendingIntentFlags.getPendingIntentFlags());
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        // First fire is 30 minutes from now on the elapsed-realtime clock, which keeps counting
        // during sleep. It then repeats roughly every 30 minutes, and the WAKEUP type wakes the
        // device. The inexact form lets the system shift each delivery.
        final long FIRST_TRIGGER_TIME = SystemClock.elapsedRealtime() + DateUtils.MINUTE_IN_MILLIS * 30;
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, FIRST_TRIGGER_TIME,
                DateUtils.MINUTE_IN_MILLIS * 30, pendingIntent);

    }

    /**
     * Creates a low-importance channel whose id is the package name and whose name comes from
     * ChannelUtils, with lights, vibration and sound off and lock-screen visibility set to secret.
     * It then builds a matching notification by reflection and returns null if any reflective step
     * fails.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private Notification createForegroundNotification() {
        final String channelId = getPackageName();
        final String name = ChannelUtils.getUmengChannel(getApplicationContext());
        NotificationChannel notificationChannel = new NotificationChannel(channelId, name,
                NotificationManager.IMPORTANCE_LOW);
        notificationChannel.setDescription("");
        notificationChannel.enableLights(false);
        notificationChannel.setShowBadge(true);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
        notificationChannel.enableVibration(false);
        notificationChannel.setVibrationPattern(new long[]{0});
        notificationChannel.setSound(null, null);
        NotificationManager service = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (service != null) {
            service.createNotificationChannel(notificationChannel);
        }
        Notification notification = null;
        String builderClassName ;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builderClassName = "android.app.Notification$Builder";
        } else {
            builderClassName = "androidx.core.app.NotificationCompat$Builder";
        }

        try {
            Class builderClass = Class.forName(builderClassName);
            Constructor constructor = builderClass.getConstructor(new Class[]{Context.class, String.class});
            Method setContentTitle = builderClass.getMethod("setContentTitle", new Class[]{CharSequence.class});
            Method setContentText = builderClass.getMethod("setContentText", new Class[]{CharSequence.class});
            Method setSmallIcon = builderClass.getMethod("setSmallIcon", new Class[]{Integer.TYPE});
            Method build = builderClass.getMethod("build", new Class[0]);
            Object builder = constructor.newInstance(new Object[]{this, channelId});
            setContentTitle.invoke(builder, new Object[]{this.getResources().getText(R.string.mine_mine_notification_bar)});
            setContentText.invoke(builder, new Object[]{this.getResources().getText(R.string.mine_avoid_software_being_closed)});
            setSmallIcon.invoke(builder, new Object[]{ResourceUtils.getIdentifier(getApplicationContext(), "mipmap", "ic_launcher")});
            Object built = build.invoke(builder, new Object[0]);
            notification = (Notification) built;
        } catch (Exception e) {
            String tag = TAG;
            Logger.e(tag, e.getMessage());
        }

        return notification;
    }

    private void registerReceiver() {
        packageReceiver = new PackageReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // Package broadcasts carry a "package:" data URI, and a filter with no data scheme does
        // not match intents that have data, so this scheme is required for the filter to match.
        filter.addDataScheme("package");
        // A second filter with no data, matching the alarm broadcast from scheduleAlarm().
        IntentFilter filter2 = new IntentFilter(PackageReceiver.ACTION_ALARM_WAKE);
        registerReceiver(packageReceiver, filter);
        registerReceiver(packageReceiver, filter2);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(packageReceiver == null) {
            return;
        } else {
            unregisterReceiver(packageReceiver);
        }
    }

    @SuppressLint("ObsoleteSdkInt")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Below API 18 the service goes foreground with an empty Notification. From 18 to 25 it
        // first starts InnerService and then does the same. From 26 on it uses the channel-backed
        // notification from createForegroundNotification().
        if (Build.VERSION.SDK_INT < 18) {
            startForeground(NOTIFICATION_ID,new Notification());
        } else if (Build.VERSION.SDK_INT < 26) {
            startService(new Intent(this,InnerService.class));
            startForeground(NOTIFICATION_ID,new Notification());
        } else {
            startForeground(NOTIFICATION_ID,createForegroundNotification());
        }
        scheduleAlarm();
        return START_STICKY ;
    }

    /**
     * A helper service that goes foreground under NOTIFICATION_ID with an empty Notification and
     * then stops itself in the same start call.
     */
    public static class InnerService extends Service {

        @Override
        public void onCreate() {
            super.onCreate();
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            startForeground(NOTIFICATION_ID,new Notification());
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

}
