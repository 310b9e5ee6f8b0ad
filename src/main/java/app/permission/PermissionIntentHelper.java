package app.permission;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Intents for the manufacturers' "start in background" (pop-up from background) permission screens.
 */
public class PermissionIntentHelper {

    /**
     * The screen where this app may be allowed to start activities from the background, or null
     * when the device has none.
     */
    public static Intent getPermissionIntent(Context context) {
        String brand = Build.BRAND;
        Intent intent;
        if (brand.equalsIgnoreCase("xiaomi") || brand.equalsIgnoreCase("redmi")) {
            intent = new Intent("miui.intent.action.APP_PERM_EDITOR")
                    .putExtra("extra_pkgname", context.getPackageName());
        } else if (brand.equalsIgnoreCase("vivo") || brand.equalsIgnoreCase("iqoo")) {
            intent = new Intent().setComponent(new ComponentName("com.vivo.permissionmanager",
                    "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity"))
                    .putExtra("packagename", context.getPackageName());
        } else if (brand.equalsIgnoreCase("oppo") || brand.equalsIgnoreCase("realme")) {
            intent = new Intent().setComponent(new ComponentName("com.coloros.safecenter",
                    "com.coloros.privacypermissionsentry.PermissionTopActivity"));
        } else {
            return null;
        }
        if (!ManufacturerPermissionIntents.hasActivity(context, intent)) {
            return null;
        }
        return intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public static Intent appDetailsIntent(Context context) {
        return ManufacturerPermissionIntents.appDetailsIntent(context);
    }
}
