package app.ad.request;

import java.util.List;

/**
 * User targeting of a request: the installed apps.
 */
public class UserTargeting {
    private List<AppInfo> apps;

    public void setApps(List<AppInfo> apps) {
        this.apps = apps;
    }

    public static class UserTargetingBuilder {
        private final UserTargeting target = new UserTargeting();

        public UserTargetingBuilder setApps(List<AppInfo> apps) {
            target.apps = apps;
            return this;
        }

        public UserTargeting build() {
            return target;
        }
    }
}
