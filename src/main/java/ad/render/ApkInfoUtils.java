/*
 * Reads package metadata, including declared activities, from an APK file on disk without
 * installing it, returning null when the archive cannot be parsed.
 */
package ad.render;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class ApkInfoUtils {
    public static PackageInfo getApkPackageInfo(Context context, String apkFilePath) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageArchiveInfo(apkFilePath, PackageManager.GET_ACTIVITIES);
        if (null == packageInfo) {
            return null;
        }
        String packageName = packageInfo.applicationInfo.packageName;
        return packageInfo;
    }
}
