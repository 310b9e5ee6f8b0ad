package app.launcher.compat.settings.drawer;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import app.permission.ManufacturerPermissionIntents;

/**
 * The launcher's "desktop / drawer mode" settings: in drawer mode new shortcuts land in the app
 * drawer, not on the home screen.
 */
public class DrawerModeHelper {

    public static Intent drawerModeIntent() {
        return new Intent(Settings.ACTION_HOME_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public static boolean isIntentAvailable(Context context, Intent intent) {
        return ManufacturerPermissionIntents.hasActivity(context, intent);
    }
}
