package com.obtenia.sdk.config;

/**
 * The host's settings for the SDK, made with the Builder.
 */
public class ObteniaAdConfig {
    private final String appId;
    private final String appName;
    private final boolean debug;
    private final boolean allowNotify;
    private final ObteniaDefaultCustomController customController;

    private ObteniaAdConfig(Builder builder) {
        this.appId = builder.appId;
        this.appName = builder.appName;
        this.debug = builder.debug;
        this.allowNotify = builder.allowNotify;
        this.customController = builder.customController == null ? new ObteniaDefaultCustomController() : builder.customController;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isAllowNotify() {
        return allowNotify;
    }

    public ObteniaDefaultCustomController getCustomController() {
        return customController;
    }

    @Override
    public String toString() {
        return "ObteniaAdConfig{appId='" + appId + "', appName='" + appName + "', debug=" + debug + ", allowNotify=" + allowNotify + "}";
    }

    public static class Builder {
        private String appId;
        private String appName;
        private boolean debug;
        private boolean allowNotify;
        private ObteniaDefaultCustomController customController;

        public Builder withAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder withAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder withDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder withAllowNotify(boolean allowNotify) {
            this.allowNotify = allowNotify;
            return this;
        }

        public Builder withCustomController(ObteniaDefaultCustomController customController) {
            this.customController = customController;
            return this;
        }

        public ObteniaAdConfig build() {
            return new ObteniaAdConfig(this);
        }
    }
}
