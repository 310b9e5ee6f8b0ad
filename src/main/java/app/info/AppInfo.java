/*
 * Holds one installed app's label, icon, package, APK path, optional activity name, version data
 * and system flag. Two factories fill it from PackageManager activity or application info.
 * Equality compares package names only, so different activities of one package count as equal.
 */
package app.info;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * Desc: 应用信息
 */
public final class AppInfo {

    private Drawable icon;//图标

    private String name;//应用名

    private String iconUrl;//图标地址

    private String packageName;//包名

    private String apkPath;//apk路径
    private String activityName;

    private int    versionCode;//版本code
    private String versionName;//版本名称

    private boolean isSystem; //是否是系统应用

    public String getActivityName() {
        return activityName;
    }

    public String getApkPath() {
        return apkPath;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isSystem() {
        return isSystem;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setSystem(boolean system) {
        isSystem = system;
    }

    @Override
    public boolean equals(Object o) {
        // Another AppInfo is equal when its packageName matches; anything else falls back to
        // identity. packageName must be set on this object before comparing.
        return (o instanceof AppInfo) ? this.packageName.equals(((AppInfo) o).getPackageName()) : super.equals(o);
    }


    /**
     * Builds from an activity: label and icon are loaded through PackageManager, and the APK path
     * and system flag come from the activity's owning application. iconUrl, versionCode and
     * versionName are left unset.
     */
    public static AppInfo fromActivity(Context context, ActivityInfo aInfo) {
        PackageManager pm = context.getPackageManager();
        AppInfo appInfo = new AppInfo();
        String label = String.valueOf(aInfo.loadLabel(pm));
        appInfo.setName(label.startsWith("\u00a0") ? label.replace("\u00a0", "") : label);
        appInfo.setPackageName(aInfo.packageName);
        appInfo.setApkPath(aInfo.applicationInfo.sourceDir);
        appInfo.setActivityName(aInfo.name);
        appInfo.setIcon(aInfo.loadIcon(pm));
        //是否是系统应用
        if ((aInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
            // Reached only when the FLAG_SYSTEM bit is set; otherwise isSystem keeps its default
            // of false.
            appInfo.isSystem = true;
        }
        return appInfo;
    }

    /**
     * Works like fromActivity but from application info, so activityName stays null and the APK
     * path is the application's sourceDir.
     */
    public static AppInfo fromApplication(Context context, final ApplicationInfo ai) {
        PackageManager pm = context.getPackageManager();
        AppInfo appInfo = new AppInfo();
        String label = String.valueOf(ai.loadLabel(pm));
        appInfo.setName(label.startsWith("\u00a0") ? label.replace("\u00a0", "") : label);
        appInfo.setPackageName(ai.packageName);
        appInfo.setApkPath(ai.sourceDir);
        appInfo.setIcon(ai.loadIcon(pm));
        //是否是系统应用
        if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
           // Set only when the application's FLAG_SYSTEM bit is set.
           appInfo.isSystem=true;
        }
        return appInfo;
    }



}
