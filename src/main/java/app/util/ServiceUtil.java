/*
 * Starts or stops an Android service by class, first asking ActivityManager whether a service with
 * that class name is running. A start is skipped when one is already listed, and a stop is only
 * sent when one is. From API 26 the start goes through startForegroundService, so the service must
 * then call startForeground promptly.
 */
package app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;

public class ServiceUtil {

    /**
     * Matches the fully qualified class name against at most 100 services reported by
     * ActivityManager. If the manager is unavailable it answers true, which makes startService
     * skip the start and stopService send a stop.
     */
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager systemService = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (systemService == null) {
            return true;
        }
        // From API 26 this call reports only the calling app's own services, so only this app's
        // classes can match.
        for (ActivityManager.RunningServiceInfo runningServiceInfo : systemService.getRunningServices(100)) {
            if (runningServiceInfo.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    public static void startService(@NonNull Context context, @NonNull Class<?> clazz) {
        if (isServiceRunning(context, clazz.getName())) {
            return;
        }

        final Intent intent = new Intent(context, clazz);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * Does nothing when the service is not listed as running.
     */
    public static void stopService(@NonNull Context context, @NonNull Class<?> clazz) {
        if (isServiceRunning(context, clazz.getName())) {
            context.stopService(new Intent(context, clazz));
        }
    }

}
