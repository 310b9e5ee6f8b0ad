/*
 * Looks up installed apps by package name in the PackageManager, returning the version name or
 * whether the package exists; a null context, an empty name or a failed lookup yields "" or false.
 */
package ad.render;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageInfoUtils {
    private static final String TAG = "e";

    public static String getVersionName(Context context, String packName) {
        if (context == null || StringUtils.isEmpty(packName)) return "";
        PackageManager pm = context.getPackageManager();
        PackageInfo packInfo = null;
        try {
            // An app that is not installed makes getPackageInfo throw, which the catch turns into
            // "".
            packInfo = pm.getPackageInfo(packName, 0);
            // versionName may itself be null when the app's manifest sets none, and that null is
            // returned as is.
            String version = packInfo.versionName;
            return version;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 判断指定包名的APP是否安装
     *
     * @param context     上下文
     * @param packagename 包名
     * @return 是否安装指定包名的APP
     */
    public static boolean isPackageInstalled(final Context context, final String packagename) {
        if (context == null || StringUtils.isEmpty(packagename)) return false;
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // Reaching here means the lookup did not throw; a missing package ends in the catch
        // instead.
        return packageInfo != null;
    }
}
