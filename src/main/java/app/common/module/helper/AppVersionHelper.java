package app.common.module.helper;

import android.content.Context;
import android.content.pm.PackageManager;

import com.elvator.wallpapers.app.AppApplication;

/**
 * The app's own version, read from the package manager.
 */
public final class AppVersionHelper {

    /** The manifest's versionName, or "" when it cannot be read. */
    public static String getVersionName() {
        Context context = AppApplication.getContext();
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
