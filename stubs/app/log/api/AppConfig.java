/*
 * Stand-in for the AppLog analytics SDK's start config, which no registry serves: it holds what the
 * app sets (app id, channel, app name, mode, debug).
 */
package app.log.api;

public class AppConfig {
    private final String appId;
    private final String channel;
    private String appName;
    private int mode;
    private boolean debugMode;

    public AppConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }
}
