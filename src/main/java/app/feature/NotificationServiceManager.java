/*
 * Starts or stops a fixed set of services by class name. Which services are included depends on
 * the runtime permissions currently granted, and whether they are started or stopped depends on a
 * stored user setting. An analytics event labelled with the device brand, model and OS release is
 * recorded either way.
 */
package app.feature;

import android.app.Service;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import app.analytics2.EventTracker;
import app.permission2.NotificationPermission;
import app.permission2.OverlayPermission;
import app.permission2.UsageAccessUtils;
import app.util.ServiceUtil;
import h.x.j.prefs.UserRecord;

import java.util.ArrayList;
import java.util.List;

public class NotificationServiceManager {


    /**
     * Loads each name with Class.forName and keeps only Service subclasses. Names that fail to
     * load are printed and skipped, other classes are dropped silently, and null input gives an
     * empty list.
     */
    public static List<Class<?>> resolveServiceClasses(List<String> serviceNames) {
        List<Class<?>> result = new ArrayList<>();
        if (serviceNames == null) {
            return result;
        }
        for (String name : serviceNames) {
            try {
                Class<?> aClass = Class.forName(name);
                if (Service.class.isAssignableFrom(aClass)) {
                    result.add(aClass);
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static void toggleNotificationService(@NonNull Context context) {
        // The event label holds the brand, model and Android release, with Chinese field labels.
        String deviceInfo =  "设备品牌："+ Build.BRAND + " - 设备型号：" + Build.MODEL + " - 安卓版本：" + Build.VERSION.RELEASE;
        List<String> serviceKeys = new ArrayList<>();
        // The first service needs notification permission; the second also needs overlay and
        // usage-access permission, so the list can be empty.
        if (NotificationPermission.isNotificationEnabled(context)) {
            serviceKeys.add("com.elvator.shortcut.service.NoticeService");
            if (OverlayPermission.canDrawOverlays(context)&&UsageAccessUtils.checkUsagePermission(context)){
                serviceKeys.add("com.elvator.wallpapers.service.ForegroundService");
            }
        }

        List<Class<?>> classes = resolveServiceClasses(serviceKeys);
        // Both branches act on the same permission-filtered list, so a service whose permission is
        // currently missing is neither started nor stopped here.
        if (UserRecord.isNotificationEnabled(context)) {
            for (Class clazz : classes){
                ServiceUtil.startService(context,clazz);
            }
            EventTracker.trackEventWithLabel(context,"event_id_start_notification_service",deviceInfo);
        } else {
            for (Class clazz : classes){
                ServiceUtil.stopService(context,clazz);
            }
            EventTracker.trackEventWithLabel(context,"event_id_stop_notification_service",deviceInfo);
        }
    }
}
