/*
 * Checks and requests the usage access (GET_USAGE_STATS) app-op, and reads which package is in the
 * foreground. requestUsageAccess opens the usage access settings screen with USAGE_REQUEST_CODE.
 * The caller forwards the activity result to handleActivityResult, which checks again through
 * checkUsagePermission and calls the listener. hasUsageAccess is a separate, broader check that
 * also accepts the manifest permission when the app-op is in its default mode. getTopPackageName
 * reads recent usage events on newer releases and the running process list on older ones.
 */
package app.permission2;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import app.support.log.Logger;

import app.util.CollectionUtils;

import java.util.List;

/**
 * 用户应用权限
 */
public class UsageAccessUtils {

    public static final String TAG = "f";
    public static final int USAGE_REQUEST_CODE = 50;

    public interface UsageAccessListener {

        void onSuccess();

        void onFailure();
    }

    /**
     * usage access permission
     *
     * @param context context
     * @return 是否开启权限
     */
    public static boolean hasUsageAccess(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        int mode;
        // unsafeCheckOpNoThrow is used from Q on and checkOpNoThrow before it; both return the
        // mode without throwing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mode = appOps.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
        } else {
            mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
        }
        // && binds tighter than ?:, so the manifest permission decides only when the mode is
        // MODE_DEFAULT on API 23 and later; in every other case only MODE_ALLOWED counts as
        // granted.
        boolean granted = mode == AppOpsManager.MODE_DEFAULT && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? context.checkCallingOrSelfPermission(Manifest.permission.PACKAGE_USAGE_STATS) == PackageManager.PERMISSION_GRANTED
                : mode == AppOpsManager.MODE_ALLOWED;
        return granted;
    }

    public static boolean checkUsagePermission(Context context) {
        boolean granted = false;
        try {
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            // The uid comes from this package's ApplicationInfo, not from the calling process.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, applicationInfo.uid, packageName);
            // Only MODE_ALLOWED counts, so MODE_DEFAULT reads as not granted here, unlike
            // hasUsageAccess; any exception is logged and gives false.
            granted = (mode == AppOpsManager.MODE_ALLOWED);
        } catch (Exception e) {
            Logger.e(TAG, "checkPermission: error is " + e.getMessage());
            e.printStackTrace();
        }
        return granted;
    }

    public static String getTopPackageName(Context context) {
        String topPackageName = "";
        //APP用量统计API仅在5.0以上版本中提供
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            // This branch runs only above LOLLIPOP, so API 21 itself takes the process-list branch
            // below.
            long time = System.currentTimeMillis();
            UsageEvents usageEvents = null;
            // We get usage stats for the last 10 seconds
            UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            // Without the usage stats service the result is an empty string.
            if (usageStatsManager == null) {
                return "";
            }
            // The window covers the last 10 000 ms up to now; if no resumed event falls inside it,
            // the result stays empty.
            usageEvents = usageStatsManager.queryEvents(time - 1000 * 10, time);
            // One Event object is reused, and each getNextEvent call refills it.
            UsageEvents.Event event = new UsageEvents.Event();
            //遍历event
            while (usageEvents.hasNextEvent()) {
                usageEvents.getNextEvent(event);
                int type = event.getEventType();
                final String currentPackageName = event.getPackageName();
                // The last ACTIVITY_RESUMED event the iterator yields wins, since events come
                // oldest first. Paused events are only logged.
                if (type == UsageEvents.Event.ACTIVITY_RESUMED) {
                    topPackageName = currentPackageName;
                    Logger.debug(TAG, "getTopActivity: Android 21+ topPackageName is " + topPackageName + ", eventType is ACTIVITY_RESUMED");
                    continue;
                } else if (type == UsageEvents.Event.ACTIVITY_PAUSED) {
                    Logger.debug(TAG, "getTopActivity: Android 21+ topPackageName is " + currentPackageName + ", eventType is ACTIVITY_PAUSED");
                }
            }
        } else {
            // Older releases take the first running process marked IMPORTANCE_FOREGROUND and
            // return its process name, which can differ from a package name; an empty list gives
            // an empty string.
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            final List<ActivityManager.RunningAppProcessInfo> infos = activityManager.getRunningAppProcesses();
            if (CollectionUtils.isListNotEmpty(infos)) {
                for (ActivityManager.RunningAppProcessInfo info : infos) {
                    if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        topPackageName = info.processName;
                        Logger.debug(TAG, "getTopActivity: Android 21 and under topPackageName is " + topPackageName);
                        break;
                    }
                }
            }
        }
        return topPackageName;
    }

    public static void handleActivityResult(Activity context, int requestCode,
            int resultCode, Intent data, UsageAccessListener listener) {
        // Other request codes are ignored; resultCode and data are not read, and the permission is
        // checked again with the application context instead.
        if (requestCode == USAGE_REQUEST_CODE) {
            if (checkUsagePermission(context.getApplicationContext())) {
                if (listener != null) {
                    listener.onSuccess();
                }
            } else {
                if (listener != null) {
                    listener.onFailure();
                }
            }
        }
    }

    public static void requestUsageAccess(Activity activity) {
        if (activity == null) {
            return;
        }
        // This package is passed as the intent data, and the result returns to the caller's
        // onActivityResult with USAGE_REQUEST_CODE, which handleActivityResult matches.
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, USAGE_REQUEST_CODE);
    }

}
