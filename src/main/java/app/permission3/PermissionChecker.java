/*
 * Decides whether the app may place launcher shortcuts by dispatching on Build.BRAND to one of
 * four brand-specific checkers, each returning one of three status codes. hasShortcutPermission
 * treats only STATUS_GRANTED as allowed, so an unknown result counts as denied, while any brand
 * outside the four families is always allowed. The checkers read a call on the app's own provider,
 * a reflected system class, a secure setting read through a cursor, a launcher favourites table,
 * and a reflected AppOps check. getSettingsPermissionStatus separately reads that secure setting
 * with its own return codes.
 */
package app.permission3;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.elvator.shortcut.provider.PermissionProvider;

import java.lang.reflect.Method;
import java.util.Objects;

/**
 * 权限检测工具类，检测是否授予权限
 */
@SuppressLint("ObsoleteSdkInt")
public class PermissionChecker {

    /**
     * Internal results of the checkers; callers outside only ever see the boolean from
     * hasShortcutPermission.
     */
    private static final int STATUS_DENIED = 0;
    private static final int STATUS_GRANTED = 1;
    private static final int STATUS_UNKNOWN = 2;


    /**
     * 华为/荣耀快捷方式权限检测
     */
    private static int checkPermission(@NonNull Context context) {


        //华为特殊处理
        if (Build.MODEL.equals("DUA-AL00") || Build.MODEL.equals("DRA-AL00")) {
            // These two exact models are reported as granted without any query.
            return STATUS_GRANTED;
        }

        if (Build.VERSION.SDK_INT >= 29) {
            //android 10.0+
            try {
                ContentResolver resolver = context.getContentResolver();
                // On API 29+ this calls method "mp" on PermissionProvider's authority and reads
                // boolean "kp"; a null bundle makes requireNonNull throw, which the catch turns
                // into STATUS_UNKNOWN.
                Bundle bundle = resolver.call(Uri.parse(PermissionProvider.getAuthority(context)),
                        "mp", null, null);
                return Objects.requireNonNull(bundle)
                        .getBoolean("kp") ? STATUS_GRANTED : STATUS_DENIED;
            } catch (Throwable e) {

            }

            return STATUS_UNKNOWN;
        } else {
            try {

                Intent install = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
                // Below API 29 the static canSendBroadcast is invoked reflectively with an
                // INSTALL_SHORTCUT intent; a missing class or method is caught and yields
                // STATUS_UNKNOWN.
                Class AbstractPermission = Class.forName("com.huawei.hsm.permission.PermissionManager");
                Method method = AbstractPermission.getMethod("canSendBroadcast", Context.class, Intent.class);
                Object result = method.invoke(AbstractPermission, context, install);
                if (result == null) {
                    return STATUS_UNKNOWN;
                }
                return (Boolean) result ? STATUS_GRANTED : STATUS_DENIED;
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return STATUS_UNKNOWN;
        }
    }

    /**
     * OPPO/realme 快捷方式权限检测
     */
    private static int checkOppoPermission(@NonNull Context context) {

        // Below API 21 the permission is assumed granted.
        if (Build.VERSION.SDK_INT < 21) {

            return STATUS_GRANTED;
        }
        ContentResolver resolver = context.getContentResolver();

        //未知
        if (resolver == null) {

            return STATUS_UNKNOWN;
        }

        // oppo权限
        String authority = "content://settings/secure/launcher_shortcut_permission_settings";
        String packageName = context.getPackageName();
        try {
            // Rows hold entries like "pkg, 1" or "pkg, 0" in the "value" column. For package
            // "a.b", a value containing "a.b, 0" returns STATUS_DENIED; a cursor with no entry for
            // the package falls through to the default grant.
            Cursor cursor = resolver.query(Uri.parse(authority), null, null, null, null);

            if (cursor == null) {

                return STATUS_UNKNOWN;
            }
            try {
                while (cursor.moveToNext()) {
                    String str = cursor.getString(cursor.getColumnIndex("value"));
                    if (!TextUtils.isEmpty(str)) {

                        //授权
                        if (str.contains(packageName + ", 1")) {

                            return STATUS_GRANTED;
                        }
                        //禁止
                        if (str.contains(packageName + ", 0")) {

                            return STATUS_DENIED;
                        }

                    }
                }
            } finally {
                cursor.close();
            }
            //默认授权
            return STATUS_GRANTED;
        } catch (Throwable e) {

            e.printStackTrace();
        }

        return STATUS_UNKNOWN;
    }

    /**
     * 检测是否有快捷方式权限
     */
    public static boolean hasShortcutPermission(@NonNull Context context) {

        String brand = Build.BRAND;
        //华为、荣耀
        if ((brand.equalsIgnoreCase("huawei")
                || (brand.equalsIgnoreCase("honor")))
        ) {

            // Every brand branch requires exactly STATUS_GRANTED, so STATUS_UNKNOWN from a failed
            // lookup denies.
            return checkPermission(context) == STATUS_GRANTED;
        } else if ((brand.equalsIgnoreCase("xiaomi") || brand.equalsIgnoreCase("redmi"))) {

            return checkXiaomiPermission(context) == STATUS_GRANTED;
        }
        //OPPO、realme
        else if ((brand.equalsIgnoreCase("oppo") || brand.equalsIgnoreCase("realme"))

        ) {
            return checkOppoPermission(context) == STATUS_GRANTED;
        }
        //vivo、iQOO
        else if ((brand.equalsIgnoreCase("vivo") || brand.equalsIgnoreCase("iqoo"))
        ) {
            return checkVivoPermission(context) == STATUS_GRANTED;
        }
        return true;
    }

    /**
     * vivo
     *
     * @param context Context
     * @return 权限状态
     */
    private static int checkVivoPermission(@NonNull final Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return STATUS_GRANTED;
        }
        // API 28 is treated like pre-21 and reported as granted without querying.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            return STATUS_GRANTED;
        }
        ContentResolver resolver = context.getContentResolver();
        if (resolver == null) {
            return STATUS_UNKNOWN;
        }
        // The favourites row is matched by this app's own "app_name" string resource as its title.
        int resID = context.getResources().getIdentifier("app_name", "string", context.getPackageName());

        String name = context.getResources().getString(resID);

        try {
            String authority = "content://com.bbk.launcher2.settings/favorites?notify=true";

            // Selects favourites whose title is the app name and whose itemType is "30"; any such
            // row whose shortcutPermission equals 16 grants.
            Cursor cursor = resolver.query(Uri.parse(authority), null, "title = ? and itemType = ? ", new String[]{name, "30"}, null);

            if (cursor == null) {
                return STATUS_UNKNOWN;
            }

            try {
                while (cursor.moveToNext()) {
                    int shortcutPermission = cursor.getInt(cursor.getColumnIndex("shortcutPermission"));
                    if (shortcutPermission == 16) {
                        return STATUS_GRANTED;
                    }
                }
            } finally {
                cursor.close();
            }
            // No matching row, or none with 16, means denied rather than unknown.
            return STATUS_DENIED;
        } catch (Throwable e) {
            return STATUS_UNKNOWN;
        }
    }

    /**
     * 判断是否有创建快捷方式权限
     *
     * @param context Context
     * @return 权限状态
     */
    private static int checkXiaomiPermission(@NonNull Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

            return STATUS_GRANTED;
        }
        try {
            Object appOptsManager = context.getSystemService(Context.APP_OPS_SERVICE);
            if (appOptsManager == null) {
                return STATUS_UNKNOWN;
            }

            // The hidden checkOp(int, int, String) is looked up reflectively, so a manager without
            // it throws and yields STATUS_UNKNOWN.
            Method method = appOptsManager.getClass().getMethod("checkOp", int.class, int.class, String.class);
            int message = 10017; // 小米自定义的 AppOps 操作码
            // Outside a binder transaction Binder.getCallingUid() returns this process's own uid,
            // so the op is checked for this app.
            Object result = method.invoke(appOptsManager, message, Binder.getCallingUid(), context.getPackageName());
            if (result == null) {
                return STATUS_UNKNOWN;
            }
            // Only MODE_ALLOWED grants; every other mode, such as MODE_IGNORED or MODE_DEFAULT,
            // counts as denied.
            return ((Integer) result) == AppOpsManager.MODE_ALLOWED ? STATUS_GRANTED : STATUS_DENIED;
        } catch (Throwable e) {
            return STATUS_UNKNOWN;
        }

    }

    /**
     * 读取系统设置中的快捷方式权限：0 授权，-1 禁止，否则返回 1
     */
    public static int getSettingsPermissionStatus(@NonNull Context context) {

        // Returns 0 for granted and -1 for denied; a missing resolver, an empty setting, no entry
        // for the package, or an exception all return STATUS_GRANTED, which is 1.
        ContentResolver contentResolver = context.getContentResolver();
        if (contentResolver == null) {
            return STATUS_GRANTED;
        }

        try {
            String packageName = context.getApplicationContext().getPackageName();
            String settingValue = Settings.Secure.getString(contentResolver, "launcher_shortcut_permission_settings");
            if (!TextUtils.isEmpty(settingValue)) {
                // 授权
                if (settingValue.contains(packageName + ", 1")) {
                    // Example: for package "a.b", a setting containing "a.b, 1" returns 0, one
                    // containing "a.b, 0" returns -1, and the granted entry is checked first.
                    return 0;
                }
                // 禁止
                if (settingValue.contains(packageName + ", 0")) {
                    return -1;
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return STATUS_GRANTED;
    }
}
