/*
 * Checks whether the app may post notifications, opens the right system settings page for each API
 * level, cancels posted notifications and reads which packages have notification-listener access
 * enabled. openNotificationSettings starts settings with REQUEST_CODE. The caller must forward its
 * onActivityResult here so the state is checked again and the listener hears the outcome.
 * getEnabledListenerPackages keeps the last parsed settings string and its package set in static
 * fields guarded by LOCK, and parses again only when that string changes.
 */
package app.permission2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

import app.support.log.Logger;

/**
 * 通知权限
 */
public class NotificationPermission {

    private static final String TAG = "d";
    public static final int REQUEST_CODE = 10;
    private static final String OP_NAME = "OP_POST_NOTIFICATION";
    private static final String CHECK_OP_METHOD_NAME = "checkOpNoThrow";
    /**
     * Holds the raw settings string that produced enabledListenerPackages. It stays null until the
     * first non-null read, so the first read always parses.
     */
    private static String cachedListenerString = null;
    private static final Object LOCK = new Object();
    /**
     * Replaced by a new set, never changed in place, whenever the settings string changes; callers
     * receive this same reference.
     */
    private static Set<String> enabledListenerPackages = new HashSet<>();


    public interface NotificationListener {
        void onSuccess();

        void onFailure();
    }

    @SuppressLint("ObsoleteSdkInt")
    public static boolean isNotificationEnabled(Context context) {
        // Below KITKAT no check is made and notifications count as allowed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return true;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // From O on, a missing manager or an app importance of IMPORTANCE_NONE ends the check
            // with false; otherwise control falls through to the app-ops check.
            if (mNotificationManager == null || mNotificationManager.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                return false;
            }
        }

        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo mAppInfo = context.getApplicationInfo();
        String packageName = context.getPackageName();
        int mUid = mAppInfo.uid;
        try {
            // The op code is read by reflection from the static OP_POST_NOTIFICATION field; get
            // ignores its argument for a static field. The code is then passed to checkOpNoThrow
            // with this app's uid and package.
            Class<?> mAppOpsManagerClass = Class.forName(AppOpsManager.class.getName());
            Method mMethod = mAppOpsManagerClass.getMethod(CHECK_OP_METHOD_NAME, int.class, int.class, String.class);
            Field mField = mAppOpsManagerClass.getDeclaredField(OP_NAME);
            Object mFiledValue = mField.get(Integer.class);
            if (mFiledValue instanceof Integer) {
                Object mResult = mMethod.invoke(mAppOps, (int) mFiledValue, mUid, packageName);
                if (mResult instanceof Integer) {
                    // Only MODE_ALLOWED counts. Any other mode, a non-Integer result or a caught
                    // reflection exception gives false.
                    return (int) mResult == AppOpsManager.MODE_ALLOWED;
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
        return false;
    }

    public static void cancelAllNotifications(Context context) {
        // A null context or a missing notification service makes this a no-op.
        if (null == context) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (null == notificationManager) {
            return;
        }
        notificationManager.cancelAll();
    }

    public static Set<String> getEnabledListenerPackages(Context context) {
        // The value is a colon-separated list of flattened component names; for example
        // "a.b/.Svc:c.d/.Other" yields the package set {a.b, c.d}.
        final String enabledListeners = Settings.Secure.getString(context.getContentResolver(),
                "enabled_notification_listeners");

        synchronized (LOCK) {
            //Only change the Set if the String has changed
            if ((null != enabledListeners) && (!enabledListeners.equals(cachedListenerString))) {
                final String[] listeners = enabledListeners.split(":");
                final Set<String> packages = new HashSet<>(listeners.length);

                for (String listener : listeners) {
                    final ComponentName componentName = ComponentName.unflattenFromString(listener);

                    // Entries that do not parse as a component name are skipped rather than
                    // failing the whole read.
                    if (componentName == null) {
                        continue;
                    }

                    packages.add(componentName.getPackageName());
                }
                enabledListenerPackages = packages;
                cachedListenerString = enabledListeners;
            }
            return enabledListenerPackages;
        }
    }

    /**
     * resultCode and data are not read; the outcome comes only from checking the current state
     * again, with the activity as context.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, NotificationListener listener) {
        if (requestCode == REQUEST_CODE) {
            if (isNotificationEnabled(activity)) {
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

    @SuppressLint("ObsoleteSdkInt")
    public static void openNotificationSettings(Activity activity) {
        if(activity == null){
            return;
        }
        String packageName = activity.getPackageName();
        Intent intent = new Intent();
        // From O, the target package goes in the APP_PACKAGE extra; from LOLLIPOP up to O it goes
        // in app_package plus app_uid instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS")
                    .putExtra("android.provider.extra.APP_PACKAGE", packageName);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS")
                    .putExtra("app_package", packageName)
                    .putExtra("app_uid", activity.getApplicationInfo().uid);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS")
                    .addCategory("android.intent.category.DEFAULT")
                    .setData(Uri.parse("package:" + packageName));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            // API levels 9 to 18 and level 20 reach this branch, because only level 19 matches the
            // exact KITKAT test.
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS")
                    .setData(Uri.fromParts("package", packageName, null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW).setClassName("com.android.settings", "com.android.setting.InstalledAppDetails")
                    .putExtra("com.android.settings.ApplicationPkgName", packageName);
        }

        // Together the branches cover every API level, so the intent always has an action. The
        // result comes back through onActivityResult with REQUEST_CODE.
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

}
