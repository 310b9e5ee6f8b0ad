/*
 * Creates launcher shortcuts that open either NavigationActivity, with the chosen package passed
 * as extras, or a lock or screen app's own launcher activity directly. createShortcut picks the
 * legacy INSTALL_SHORTCUT broadcast for old or listed ROM and version combinations, and otherwise
 * uses createPinShortcut, which tries ShortcutManager on API 26+ and then ShortcutManagerCompat.
 * createShortcutIntent builds the same target intent but returns an install intent made through
 * reflection instead of requesting the pin. The static activityName is read at call time by the
 * NavigationActivity targets, so callers must set it before calling. Every label passes through
 * toShortcutLabel first.
 */
package app.feature;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import app.pendingintent.PendingIntentFlags;
import app.support.log.Logger;
import h.x.j.rom.RomUtils;

import com.elvator.shortcut.NavigationActivity;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Random;

/**
 * 桌面快捷方式创建工具类
 *
 * 实现思路：先判断当前ROM支持Pin API创建快捷方式，否则通过发送广播创建
 */
@SuppressLint("ObsoleteSdkInt")
public final class ShortcutHelper {
    /**
     * Used as the Logger tag in findLauncherActivity.
     */
    public static final String TAG = "d";

    //快捷方式创建结果回调Action
    public final static String ACTION_CREATE_APP_SHORTCUT = "action_create_app_shortcut";

    /**
     * Extra key under which the pin callback broadcast carries the shortcut label.
     */
    public static final String EXTRA_APP_NAME = "app_name";

    //广播Action
    private static final String INSTALL_SHORTCUT_ACTION = "com.android.launcher.action.INSTALL_SHORTCUT";

    /**
     * Shared mutable value copied into the "activity_name" extra of every NavigationActivity
     * target when a shortcut is built; if callers never set it, the extra is an empty string.
     */
    public static String activityName = "";


    //android 8.0支持Pin API创建快捷方式
    private static boolean createPinShortcut(final Context context, final Bitmap p_bitmap, String p_label, Intent p_intent) {

        // The launcher fires this broadcast through the IntentSender only after the user accepts
        // the pin, so a receiver of ACTION_CREATE_APP_SHORTCUT learns which label was placed.
        Intent callbackIntent = new Intent(ACTION_CREATE_APP_SHORTCUT).putExtra(EXTRA_APP_NAME, p_label);
        PendingIntent creationCallback = PendingIntent.getBroadcast(context, 0, callbackIntent, PendingIntentFlags.getPendingIntentFlags());

        // On API 26+ the platform manager is tried first; a null manager returns false at once,
        // but an exception falls through to the compat attempt below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutManager shortcutManager = (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);
            if (shortcutManager == null) {
                return false;
            }

            shortcutManager.isRequestPinShortcutSupported();
            try {

                // The padded label doubles as the shortcut id, so requesting a pin again with the
                // same label reuses the same id.
                ShortcutInfo.Builder builder = new ShortcutInfo.Builder(context, p_label)
                        .setIcon(Icon.createWithBitmap(p_bitmap))
                        .setIntent(p_intent)
                        .setShortLabel(p_label);


                // True when RomUtils.isOppoBrand() holds and the secure setting
                // "launcher_shortcut_permission_settings" is empty or absent.
                boolean isOppoPlatformError = (RomUtils.isOppoBrand() && TextUtils.isEmpty(Settings.Secure.getString(context.getContentResolver(), "launcher_shortcut_permission_settings")));

                // Reads a ROM display-id property; isVivoQ needs RomUtils.isVivo(), API 29+, and
                // one of the two exact display-id strings.
                String vivoDisplayId = RomUtils.getSystemProperty("ro.vivo.os.build.display.id");
                boolean isVivoQ = RomUtils.isVivo() && android.os.Build.VERSION.SDK_INT >= 29 && (TextUtils.equals(vivoDisplayId, "OriginOS Ocean") || TextUtils.equals(vivoDisplayId, "OriginOS 2.0"));

                // 以上情况及部分ROM不指定快捷方式所属的Activity
                if (!isOppoPlatformError && !isVivoQ && !RomUtils.isMeitu() && !RomUtils.isDoov() && !RomUtils.isGoogle() && !RomUtils.isNokia()) {
                    // Ties the shortcut to NavigationActivity as its owning activity, which is
                    // skipped for each ROM excluded by the condition above.
                    builder.setActivity(new ComponentName(context, NavigationActivity.class));
                }


                ShortcutInfo shortcutInfo = builder.build();

                // The result only says whether the request was handed to the launcher; the actual
                // placement is reported later through creationCallback.
                return shortcutManager.requestPinShortcut(shortcutInfo, creationCallback.getIntentSender());
            } catch (final Exception e) {
                // The failure message is shown and control continues to the compat request rather
                // than returning.
                showToast(context, e.getMessage());
            }
        }

        try {
            // Reached below API 26 or after the platform request threw; the compat library chooses
            // its own mechanism for older versions and uses the same callback.
            return ShortcutManagerCompat.requestPinShortcut(context, new ShortcutInfoCompat
                    .Builder(context, p_label)
                    .setIcon(IconCompat.createWithBitmap(p_bitmap))
                    .setIntent(p_intent)
                    .setShortLabel(p_label)
                    .build(), creationCallback.getIntentSender());
        } catch (final Exception e) {
            showToast(context, e.getMessage());
        }
        return false;
    }

    //通过发送广播创建快捷方式
    private static void createShortcutByBroadcast(final Context context, final Bitmap bitmap, final String p_label, final String p_pkgName) {
        // The legacy broadcast always targets NavigationActivity, even for apps that
        // isLockOrScreenApp would route directly, and gives no result, so createShortcut reports
        // true unconditionally on this path.
        context.sendBroadcast(new Intent().setAction(INSTALL_SHORTCUT_ACTION)

                .putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap)

                .putExtra(Intent.EXTRA_SHORTCUT_NAME, p_label)

                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent()
                        .setAction(Intent.ACTION_MAIN)
                        .addCategory(Intent.CATEGORY_LAUNCHER)
                        .putExtra("package_name", p_pkgName)
                        .putExtra("activity_name", activityName)
                        .putExtra("app_name", p_label)

                        //指定targetIntent#component
                        .setClassName(context.getPackageName(),
                                NavigationActivity.class.getName())));
    }

    public static boolean createShortcut(Context context, String appName, Bitmap bitmap, String pkgName, String label) {
        String shortcutLabel = toShortcutLabel(label);

        // Example: with RomUtils.isVivo() true and Build.MODEL "vivo Y67", the broadcast path is
        // taken even on API 23, because any one of the three groups is enough.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ||

                //vivo部分机型通过广播创建
                (RomUtils.isVivo() && (Build.MODEL.contains("Y67") ||
                        Build.MODEL.contains("X6Plus") ||
                        Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1)) ||

                //OPPO 8.0以下且系统设置中无快捷方式权限记录时通过广播创建
                (RomUtils.isOppoBrand() && Build.VERSION.SDK_INT < 26 && TextUtils.isEmpty(Settings.Secure.getString(context.getContentResolver(), "launcher_shortcut_permission_settings")))) {

            createShortcutByBroadcast(context, bitmap, shortcutLabel, pkgName);
            return true;
        } else {
            Intent targetIntent = new Intent();
            // Lock or screen apps skip NavigationActivity and launch their own launcher activity;
            // if none is found the class name is empty.
            if (isLockOrScreenApp(pkgName, appName)) {
                // Two random letters prefix the action, e.g. "qk" plus the package name gives
                // "qkcom.huawei.hwonekeylock", so successive target intents differ in action.
                targetIntent.setAction("" + randomLetter() + randomLetter() + pkgName)
                        .setComponent(new ComponentName(pkgName, findLauncherActivity(context, pkgName)));
            } else {
                // Here the action is just two random letters, such as "mv", and NavigationActivity
                // receives the package, activityName and appName as extras.
                targetIntent.setAction("" + randomLetter() + randomLetter())
                        .putExtra("package_name", pkgName)
                        .putExtra("activity_name", activityName)
                        .putExtra("app_name", appName)

                        .setComponent(new ComponentName(context.getPackageName(),
                                NavigationActivity.class.getName()));
            }

            return createPinShortcut(context, bitmap, shortcutLabel, targetIntent);
        }
    }

    /**
     * Both arguments must be non-null; the check applies only when RomUtils.isEmui() holds and
     * appName contains "锁" or "屏" or the package is com.huawei.hwonekeylock.
     */
    private static boolean isLockOrScreenApp(String pkgName, String appName) {
        return RomUtils.isEmui() && (appName.contains("锁") || appName.contains("屏") || pkgName.equals("com.huawei.hwonekeylock"));
    }

    /**
     * Builds the same target intent as createShortcut's pin branch but never requests a pin; the
     * result is null when the reflective build in buildInstallShortcutIntent fails.
     */
    public static Intent createShortcutIntent(Context context, String appName, Bitmap bitmap, String pkgName, String label) {
        String shortcutLabel = toShortcutLabel(label);

        Intent targetIntent = new Intent();
        if (isLockOrScreenApp(pkgName, appName)) {
            targetIntent.setAction("" + randomLetter() + randomLetter() + pkgName)
                    .setComponent(new ComponentName(pkgName, findLauncherActivity(context, pkgName)));
        } else {
            targetIntent.setAction("" + randomLetter() + randomLetter())
                    .putExtra("package_name", pkgName)
                    .putExtra("activity_name", activityName)
                    .putExtra("app_name", appName)

                    .setComponent(new ComponentName(context.getPackageName(),
                            NavigationActivity.class.getName()));
        }

        return buildInstallShortcutIntent(context, bitmap, targetIntent, shortcutLabel);
    }

    /**
     * Scans every launcher activity on the device and returns the class name of the first one
     * whose package matches, or "" when none does.
     */
    private static String findLauncherActivity(Context context, String pkgName) {
        PackageManager packageManager = context.getPackageManager();
        Intent launcherIntent = new Intent(Intent.ACTION_MAIN, null);
        launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        launcherIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED).addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        Logger.log(TAG, "getActivityName: 查询已安装应用列表");
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(launcherIntent, 0);
        for (ResolveInfo resolveInfo : resolveInfos) {
            if (resolveInfo.activityInfo.packageName.equals(pkgName)) {
                return resolveInfo.activityInfo.name;
            }
        }
        return "";
    }


    /**
     * Calls ShortcutInfoCompat's non-public addToIntent to fill a fresh INSTALL_SHORTCUT intent
     * from the built shortcut info; any failure, such as the method being absent, leaves the
     * result null.
     */
    private static Intent buildInstallShortcutIntent(final Context context, final Bitmap p_bitmap, Intent p_intent, String p_label) {

        Intent intent = null;
        try {
            ShortcutInfoCompat shortcutInfo = new ShortcutInfoCompat
                    .Builder(context, p_label)
                    .setIcon(androidx.core.graphics.drawable.IconCompat.createWithBitmap(p_bitmap))
                    .setIntent(p_intent)
                    .setShortLabel(p_label)
                    .build();
            Method listMethod = ShortcutInfoCompat.class.getDeclaredMethod("addToIntent", Intent.class);
            listMethod.setAccessible(true);

            intent = (Intent) listMethod.invoke(shortcutInfo, new Intent(INSTALL_SHORTCUT_ACTION));

        } catch (final Exception e) {

            //反射失败时返回null
        }

        return intent;

    }

    /**
     * 处理快捷方式名称，空名称按空字符串处理
     */
    private static String toShortcutLabel(String str) {
        // Null and empty labels both become "" before padding, so the padder never receives null.
        if (TextUtils.isEmpty(str)) {
            str = "";
        }

        // The returned label is the padded text, not the caller's text unchanged, and it is used
        // both as the visible label and as the shortcut id.
        str = ZeroWidthPadder.insertZeroWidthChars(str);

        return str;
    }


    private static final char[] ALPHABET = {'a', 'b', 'c', 'd',
            'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p',
            'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z'};

    private static char randomLetter() {
        // Picks an index from 0 to 25 uniformly with a new Random on every call.
        return ALPHABET[new Random().nextInt(ALPHABET.length)];
    }

    /**
     * 消息通知
     */
    public static void showToastRes(Context context, int resId) {
        // Resolves the string resource and shows it as a short toast.
        Toast.makeText(context, context.getResources().getString(resId), Toast.LENGTH_SHORT).show();
    }

    /**
     * 消息通知
     */
    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
