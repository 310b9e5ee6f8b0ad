package app.permission;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * Intents for the manufacturers' "create desktop shortcut" permission screens.
 */
public class ManufacturerPermissionIntents {

    /**
     * True when some activity can handle the intent.
     */
    public static boolean hasActivity(Context context, Intent intent) {
        return !context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    /**
     * The system screen with this app's details, where every permission can be changed.
     */
    public static Intent appDetailsIntent(Context context) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setData(Uri.fromParts("package", context.getPackageName(), null))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * The manufacturer's permission screen for this app, or the app details screen when the brand
     * has none or its screen is not present.
     */
    public static Intent getPermissionIntent(Context context) {
        String brand = Build.BRAND;
        String packageName = context.getPackageName();
        Intent intent = null;
        if (brand.equalsIgnoreCase("xiaomi") || brand.equalsIgnoreCase("redmi")) {
            intent = new Intent("miui.intent.action.APP_PERM_EDITOR")
                    .putExtra("extra_pkgname", packageName);
        } else if (brand.equalsIgnoreCase("huawei") || brand.equalsIgnoreCase("honor")) {
            intent = new Intent().setComponent(new ComponentName("com.huawei.systemmanager",
                    "com.huawei.permissionmanager.ui.MainActivity"));
        } else if (brand.equalsIgnoreCase("oppo") || brand.equalsIgnoreCase("realme")) {
            intent = new Intent().setComponent(new ComponentName("com.coloros.safecenter",
                    "com.coloros.privacypermissionsentry.PermissionTopActivity"));
        } else if (brand.equalsIgnoreCase("vivo") || brand.equalsIgnoreCase("iqoo")) {
            intent = new Intent().setComponent(new ComponentName("com.vivo.permissionmanager",
                    "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity"))
                    .putExtra("packagename", packageName);
        }
        if (intent == null || !hasActivity(context, intent)) {
            return appDetailsIntent(context);
        }
        return intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
