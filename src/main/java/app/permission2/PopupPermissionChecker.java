/*
 * Decides whether the app may show pop-up screens by matching Build.BRAND and Build.MANUFACTURER
 * against four vendor groups and running that group's check; any other device counts as allowed.
 * The checks use reflection on a vendor AppOps class, the standard app-ops call with a vendor op
 * code, Settings.canDrawOverlays, or a vendor content provider. They lean toward true: a null
 * result, a missing cursor or a caught exception returns true. Only an explicit state that is not
 * allowed returns false.
 */
package app.permission2;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import androidx.annotation.NonNull;

import java.lang.reflect.Method;

import app.support.log.Logger;

public class PopupPermissionChecker {
    public static final String TAG = "b";

    /**
     * 判断悬浮窗权限
     */
    public static boolean checkPermission(@NonNull Context context) {
        Logger.debug(TAG, "checkPermissionForResult");
        boolean result = true;
        String brand = Build.BRAND;
        String manufacturer = Build.MANUFACTURER;
        // Brand and manufacturer are compared case-insensitively, and a match on either picks the
        // group. Groups are tried in order, so the first match wins.
        if (brand.equalsIgnoreCase("huawei") || brand.equalsIgnoreCase("honor")
                || manufacturer.equalsIgnoreCase("huawei") || manufacturer.equalsIgnoreCase("honor")) {
            result = checkHuaweiPermission(context);
        } else if (brand.equalsIgnoreCase("xiaomi") || brand.equalsIgnoreCase("redmi")
                || manufacturer.equalsIgnoreCase("xiaomi") || manufacturer.equalsIgnoreCase("redmi")) {
            result = checkXiaomiPermission(context);
        } else if (brand.equalsIgnoreCase("oppo") || brand.equalsIgnoreCase("realme")
                || manufacturer.equalsIgnoreCase("oppo") || manufacturer.equalsIgnoreCase("realme")) {
            result = checkOppoPermission(context);
        } else if (brand.equalsIgnoreCase("vivo") || brand.equalsIgnoreCase("iqoo")
                || manufacturer.equalsIgnoreCase("vivo") || manufacturer.equalsIgnoreCase("iqoo")) {
            result = checkVivoPermission(context);
        } else {
            result = true;
        }

        return result;
    }

    private static boolean checkHuaweiPermission(Context context) {
        Logger.debug(TAG, "checkPermissionForHUAWEI");
        AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        try {
            Class<?> cls = Class.forName("com.huawei.android.app.AppOpsManagerEx");
            Method checkHwOpNoThrowMethod = cls.getDeclaredMethod("checkHwOpNoThrow", AppOpsManager.class, int.class, int.class, String.class);
            String packageName = context.getPackageName();

            // The op code is passed as is. It is checked for Binder.getCallingUid(), which is this
            // process's uid when not inside a binder call.
            int op = 100000;
            int uid = Binder.getCallingUid();
            // The vendor method is called on a new instance made with the class's no-argument
            // constructor; a null return counts as allowed.
            Object obj = checkHwOpNoThrowMethod.invoke(cls.newInstance(), manager, op, uid, packageName);
            if (obj == null) {
                Logger.debug(TAG, "checkPermissionForHUAWEI value is null");
                return true;
            }
            int result = (int) obj;
            Logger.debug(TAG, "checkPermissionForHUAWEI check result: " + result + " op: " + op + " uid: " + uid + " packageName: " + packageName);
            // Only MODE_ALLOWED passes; for example, a result of MODE_IGNORED (1) returns false.
            return result == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            Logger.error(TAG, "e", e);
        }
        return true;
    }

    private static boolean checkXiaomiPermission(Context context) {
        Logger.debug(TAG, "checkPermissionForXiaomi");
        AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        try {
            String packageName = context.getPackageName();
            int op = 10021;
            int uid = Process.myUid();

            // The vendor op code goes through checkOpNoThrow(int, int, String), found by
            // reflection on the manager's runtime class. A missing method, or a null manager,
            // lands in the catch and returns true.
            Method checkOpNoThrowMethod = manager.getClass().getMethod("checkOpNoThrow", int.class, int.class, String.class);
            Object obj = checkOpNoThrowMethod.invoke(manager, op, uid, packageName);
            if (obj == null) {
                Logger.debug(TAG, "checkPermissionForXiaomi value is null");
                return true;
            }

            int result = (int) obj;
            Logger.debug(TAG, "checkPermissionForXiaomi check result: " + result + " op: " + op + " uid: " + uid + " packageName: " + packageName);

            return result == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    private static boolean checkOppoPermission(Context context) {
        Logger.debug(TAG, "checkPermissionForOPPO");
        // This group uses the platform overlay check from M on and counts as allowed before M.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? (Settings.canDrawOverlays(context)) : true;
    }

    @SuppressLint("Range")
    private static boolean checkVivoPermission(Context context) {
        Logger.debug(TAG, "checkPermissionForVIVO");
        // 设置禁止后台弹出界面
        Uri uri = Uri.parse("content://com.vivo.permissionmanager.provider.permission/start_bg_activity");
        String selection = "pkgname = ?";
        String packageName = context.getPackageName();
        String[] selectionArgs = new String[]{packageName};
        try {
            // Asks the vendor provider for rows whose pkgname equals this package.
            Cursor cursor = context.getContentResolver().query(uri, null, selection, selectionArgs, null);
            if (cursor == null) {
                Logger.debug(TAG, "checkPermissionForVIVO query is null");
                return true;
            }

            // Because the state starts at 1, an empty cursor returns false. With several rows, the
            // last row's currentstate wins.
            int currentState = 1; //0表示可以弹窗，1表示不可以弹窗
            try {
                while (cursor.moveToNext()) {
                    currentState = cursor.getInt(cursor.getColumnIndex("currentstate"));
                }
            } finally {
                cursor.close();
            }

            Logger.debug(TAG, "checkPermissionForVIVO state: " + currentState + " packageName: " + packageName);


            return currentState == 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;

    }


}
