// Stand-in for the JD ad SDK (com.jd.ad.sdk), which no registry serves: called members only.
// A load answers later on the main thread with a blank ad, or with no fill after JADYunSdk.setStandInNoFill(true).
package com.jd.ad.sdk.bl.initsdk;

public class JADYunSdkConfig {
    private String appId;
    private boolean enableLog;
    private JADPrivateController privateController;

    public String getAppId() {
        return appId;
    }

    public JADPrivateController getPrivateController() {
        return privateController;
    }

    public static class Builder {
        private final JADYunSdkConfig config = new JADYunSdkConfig();

        public Builder setAppId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder setEnableLog(boolean enableLog) {
            config.enableLog = enableLog;
            return this;
        }

        public Builder setPrivateController(JADPrivateController controller) {
            config.privateController = controller;
            return this;
        }

        public JADYunSdkConfig build() {
            return config;
        }
    }
}
