package app.ad.request;

/**
 * An app of the request: the host app, an installed app or an app store.
 */
public class AppInfo {
    private String appId;
    private String name;
    private String bundleId;
    private int system;
    private String version;
    private int versionCode;
    private long installTime;
    private long updateTime;
    private String md5;
    private String sha1;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBundleId() {
        return bundleId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getMd5() {
        return md5;
    }

    /** The app label, the same field as the builder's name. */
    public String getAppLabel() {
        return name;
    }

    public void setAppName(String appName) {
        this.name = appName;
    }

    public void setPackageName(String packageName) {
        this.bundleId = packageName;
    }

    public String getVersionName() {
        return version;
    }

    public static class AppInfoBuilder {
        private final AppInfo target = new AppInfo();

        public AppInfoBuilder name(String name) {
            target.name = name;
            return this;
        }

        public AppInfoBuilder bundleId(String bundleId) {
            target.bundleId = bundleId;
            return this;
        }

        public AppInfoBuilder system(int system) {
            target.system = system;
            return this;
        }

        public AppInfoBuilder version(String version) {
            target.version = version;
            return this;
        }

        public AppInfoBuilder versionCode(int versionCode) {
            target.versionCode = versionCode;
            return this;
        }

        public AppInfoBuilder installTime(long installTime) {
            target.installTime = installTime;
            return this;
        }

        public AppInfoBuilder updateTime(long updateTime) {
            target.updateTime = updateTime;
            return this;
        }

        public AppInfoBuilder md5(String md5) {
            target.md5 = md5;
            return this;
        }

        public AppInfoBuilder sha1(String sha1) {
            target.sha1 = sha1;
            return this;
        }

        public AppInfo build() {
            return target;
        }
    }
}
