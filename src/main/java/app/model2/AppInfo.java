/*
 * Plain holder for an activity name, app name, icon label, icon URL and package name. Each setter
 * returns this, so calls chain, as in new AppInfo().setPackageName(p).setAppName(n). Getters
 * return the last value set, or null for a field never set. It is a separate type from the
 * app.info.AppInfo that AppListManager builds.
 */
package app.model2;

public class AppInfo {
    private String activityName;// Activity 名称
    private String appName;     // APP 名称
    private String iconLabel;   // 图标文字
    private String iconUrl;     // 图片地址
    private String packageName; // 包名

    public String getActivityName() {
        return activityName;
    }

    public String getAppName() {
        return appName;
    }

    public String getIconLabel() {
        return iconLabel;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public AppInfo setActivityName(String activityName) {
        this.activityName = activityName;
        return this;
    }

    public AppInfo setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public AppInfo setIconLabel(String iconLabel) {
        this.iconLabel = iconLabel;
        return this;
    }

    public AppInfo setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        return this;
    }

    public AppInfo setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }
}
