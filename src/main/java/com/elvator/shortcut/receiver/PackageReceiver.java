/*
 * Handles two kinds of broadcast: a custom repeating alarm action and package-added events. On
 * each alarm it compares the last send time kept in UserRecord with now and posts a generic
 * reminder. The first reminder needs 3 days, and later ones need 5. For a fresh install that is
 * not a replacement, it posts a notification naming the installed app, gated to once per day by
 * UserRecord. Every post goes through showNotification, which creates the channel on API 26+ and
 * builds the notification by reflection in buildNotification. It then calls
 * NotificationPermission.cancelAllNotifications and posts under id 0, so a new post replaces the
 * previous one.
 */
package com.elvator.shortcut.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.NonNull;

import com.elvator.shortcut.R;

import app.info.AppInfo;
import app.util.ChannelUtils;
import app.permission2.NotificationPermission;
import h.x.j.prefs.UserRecord;
import app.support.util.ResourceUtils;
import app.util.DateParser;
import app.support.log.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * @FileName:com.elvator.shortcut.receiver.PackageReceiver.java
 * @Function: 广播
 */
public class PackageReceiver extends BroadcastReceiver {
    /**
     * NoticeService schedules a repeating broadcast with this action and registers this receiver
     * for it at runtime.
     */
    public static final String ACTION_ALARM_WAKE = "com.elvator.wallpapers.ACTION_ALARM_WAKE";

    /**
     * buildNotification writes the literal "from_notification" instead of this constant, so the
     * two strings must stay equal.
     */
    public static final String EXTRA_FROM_NOTIFICATION = "from_notification";

    public static Class<?> homeClass;



    /**
     * Builds "#Name#" plus the install string and colours only the label. Package name, today's
     * marker and the notification all come from this one try. If lookup or posting throws, the
     * error is logged and nothing is recorded, so the daily gate stays open for the next install.
     */
    private void notifyPackageInstalled(@NonNull Context context, @NonNull String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        try {
            final ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
            final AppInfo appInfo = AppInfo.fromApplication(context, info);
            String label = "#" + appInfo.getName() + "#";
            String text = label.concat(context.getResources().getString(R.string.notification_install));
            SpannableString spanStr = new SpannableString(text);
            // The span covers characters 0 to label.length() exclusive; for an app named "Maps"
            // the label "#Maps#" colours the first 6 characters.
            spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#009FFF")), 0, label.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            showNotification(context, spanStr, appInfo.getIcon());
            UserRecord.setNotifiedPackageName(context, packageName);
            UserRecord.markPopupNotifiedToday(context);
        } catch (final Exception e) {
            Logger.e("", e.getMessage());
        }


    }

    /**
     * Renders the drawable at its intrinsic size into a new bitmap, using ARGB_8888 unless
     * getOpacity() returns -1. Bitmap.createBitmap throws for a width or height of 0 or less.
     * Because this is called inside buildNotification's try, such a drawable yields a null
     * notification instead of a crash.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap.Config config;
        if (drawable.getOpacity() != -1) {
            config = Bitmap.Config.ARGB_8888;
        } else {
            config = Bitmap.Config.RGB_565;
        }

        bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

 /**
  * Resolves every builder method by reflection before creating the builder. Any missing method or
  * failed invoke lands in the catch, which logs the error and returns null.
  */
 private Notification buildNotification(Context context, SpannableString contentText, Drawable largeIcon) {
     String builderClassName = null;
     int resId = 0;
     int smallIcon = 0;
     Notification notification = null;
     Class homeActivity = getHomeClass();
     // The extra marks launches that come from this notification, and FLAG_ACTIVITY_CLEAR_TOP
     // reuses an existing home activity instance in the task.
     Intent intent = (new Intent(context, homeActivity)).putExtra("from_notification", true).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
     int flags;
     // PendingIntent flags are chosen by SDK level as raw numeric values: API 31 and above gets
     // one value, and earlier versions get the other.
     if(Build.VERSION.SDK_INT >= 31) {
         flags = 67108864;
     } else {
         flags = 1073741824;
     }

     PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, flags);
     resId = ResourceUtils.getIdentifier(context, "string", "app_name");
     context.getResources().getString(resId);
     // The small icon is looked up by resource name ("ic_launcher" in mipmap) rather than through
     // R.
     resId = ResourceUtils.getIdentifier(context, "mipmap", "ic_launcher");
     smallIcon = resId;
     String title = (String) context.getResources().getText(R.string.tips);
     Uri sound = RingtoneManager.getDefaultUri(2);
     // Both builder classes offer a (Context, String) constructor, so the same reflective lookups
     // work for each.
     if(Build.VERSION.SDK_INT >= 26) {
         builderClassName = "android.app.Notification$Builder";
     } else {
         builderClassName = "androidx.core.app.NotificationCompat$Builder";
     }

     try {
         Class builderClass = Class.forName(builderClassName);
         Class[] constructorTypes = new Class[2];
         constructorTypes[0] = Context.class;
         constructorTypes[1] = String.class;
         Constructor constructor = builderClass.getConstructor(constructorTypes);
         Class[] smallIconTypes = new Class[1];
         smallIconTypes[0] = Integer.TYPE;
         Method setSmallIcon = builderClass.getMethod("setSmallIcon", smallIconTypes);
         Class[] contentIntentTypes = new Class[1];
         contentIntentTypes[0] = PendingIntent.class;
         Method setContentIntent = builderClass.getMethod("setContentIntent", contentIntentTypes);
         Class[] titleTypes = new Class[1];
         titleTypes[0] = CharSequence.class;
         Method setContentTitle = builderClass.getMethod("setContentTitle", titleTypes);
         Class[] textTypes = new Class[1];
         textTypes[0] = CharSequence.class;
         Method setContentText = builderClass.getMethod("setContentText", textTypes);
         Class[] soundTypes = new Class[1];
         soundTypes[0] = Uri.class;
         Method setSound = builderClass.getMethod("setSound", soundTypes);
         Class[] autoCancelTypes = new Class[1];
         Class booleanType = Boolean.TYPE;
         autoCancelTypes[0] = booleanType;
         Method setAutoCancel = builderClass.getMethod("setAutoCancel", autoCancelTypes);
         Class[] largeIconTypes = new Class[1];
         largeIconTypes[0] = Bitmap.class;
         Method setLargeIcon = builderClass.getMethod("setLargeIcon", largeIconTypes);
         Class[] showWhenTypes = new Class[1];
         showWhenTypes[0] = booleanType;
         Method setShowWhen = builderClass.getMethod("setShowWhen", showWhenTypes);
         Method build = builderClass.getMethod("build");
         Object[] constructorArgs = new Object[2];
         constructorArgs[0] = context;
         // The channel id passed to the builder is the same ChannelUtils string that
         // showNotification uses to create the channel, so the notification lands on that channel
         // on API 26+.
         constructorArgs[1] = ChannelUtils.getUmengChannel(context);
         Object builder = constructor.newInstance(constructorArgs);
         Object[] smallIconArgs = new Object[1];
         smallIconArgs[0] = smallIcon;
         setSmallIcon.invoke(builder, smallIconArgs);
         Object[] showWhenArgs = new Object[1];
         showWhenArgs[0] = true;
         setShowWhen.invoke(builder, showWhenArgs);
         Object[] titleArgs = new Object[1];
         titleArgs[0] = title;
         setContentTitle.invoke(builder, titleArgs);
         Object[] textArgs = new Object[1];
         textArgs[0] = contentText;
         setContentText.invoke(builder, textArgs);
         // Only install notifications pass a drawable; alarm reminders pass null and get no large
         // icon.
         if(largeIcon != null) {
             Object[] largeIconArgs = new Object[1];
             largeIconArgs[0] = this.drawableToBitmap(largeIcon);
             setLargeIcon.invoke(builder, largeIconArgs);
         }

         Object[] contentIntentArgs = new Object[1];
         contentIntentArgs[0] = contentIntent;
         setContentIntent.invoke(builder, contentIntentArgs);
         Object[] soundArgs = new Object[1];
         soundArgs[0] = sound;
         setSound.invoke(builder, soundArgs);
         Object[] autoCancelArgs = new Object[1];
         autoCancelArgs[0] = true;
         setAutoCancel.invoke(builder, autoCancelArgs);
         Object built = build.invoke(builder);
         notification = (Notification)built;
     } catch (Exception e) {
         String tag = "getNotification";
         String message = e.getMessage();
         Logger.e(tag, message);
     }

     return notification;
 }

    /**
     * Looks the home activity up by fully qualified name at run time; if it is absent, the error
     * is logged and null is returned.
     */
    public Class<?> getHomeClass() {
        Class<?> cls = null;

        try {
            cls = Class.forName("com.elvator.wallpapers.ui.activity.HomeActivity");

        } catch (Exception e) {
            Logger.e("getHomeClass", e.getMessage());
        }

        return cls;
    }

    /**
     * Posts a notification through a fixed sequence: create the channel, build the notification,
     * call cancelAllNotifications, then notify under id 0.
     */
    public void showNotification(Context context, SpannableString contentText, Drawable largeIcon) {
        NotificationManager notificationManager = (NotificationManager)context.getSystemService("notification");
        String channelId = ChannelUtils.getUmengChannel(context);
        if(Build.VERSION.SDK_INT >= 26) {
            // Recreating the channel on every call is harmless, because createNotificationChannel
            // with an existing id does not create a second channel.
            NotificationChannel channel = new NotificationChannel(channelId, context.getResources().getString(R.string.notification_message), 4);
            notificationManager.createNotificationChannel(channel);
        }

        Notification notification = this.buildNotification(context, contentText, largeIcon);
        NotificationPermission.cancelAllNotifications(context);
        notificationManager.notify(0, notification);
    }

    @Override
    public void onReceive(Context context, @NonNull Intent intent) {

        final String action = intent.getAction();
        if (TextUtils.equals(ACTION_ALARM_WAKE, action)) {
            long send = UserRecord.getNotificationSendTime(context);
            long now = System.currentTimeMillis();
            // Whole days between the stored send time and now, as computed by DateParser.
            int day = DateParser.daysBetween(send, now);
            String label;
            SpannableString spanStr;
            // While the first-reminder flag is set, 3 days are enough; for example, a send on day
            // 0 and an alarm on day 3 posts and clears the flag. On day 2 neither branch posts,
            // because the else branch needs 5.
            if (UserRecord.isFirstReminder(context) && day >= 3) {
                UserRecord.clearFirstReminder(context);
                UserRecord.setNotificationSendTime(context, now);
                label = context.getResources().getString(R.string.notification_new_app);
                spanStr = new SpannableString(label);
                showNotification(context, spanStr, null);
            }else {
                if (day >= 5) {
                    // The time is stamped before posting, so the next 5-day interval counts from
                    // this alarm.
                    UserRecord.setNotificationSendTime(context, now);
                    label = context.getResources().getString(R.string.notification_new_app);
                    spanStr = new SpannableString(label);
                    showNotification(context, spanStr, null);
                }
            }
            return;
        } else {
            String data = intent.getDataString();
            final Uri uri = intent.getData();
            if(TextUtils.equals(action, Intent.ACTION_PACKAGE_ADDED)) {
                // Package broadcasts carry a "package:<name>" URI, so the scheme-specific part is
                // the bare package name.
                final String packageName = uri.getSchemeSpecificPart();
                // Skips updates of an existing app (EXTRA_REPLACING set) and any install after a
                // popup has already been shown today.
                if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false) || UserRecord.hasPopupNotificationToday(context)) {
                    return;
                }

                notifyPackageInstalled(context, packageName);
            } else if(TextUtils.equals(action, Intent.ACTION_PACKAGE_REMOVED)) {
                final String packageName = uri.getSchemeSpecificPart();
            } else if(TextUtils.equals(action, Intent.ACTION_PACKAGE_REPLACED)) {
                final String packageName = uri.getSchemeSpecificPart();
            }
        }

    }
}
