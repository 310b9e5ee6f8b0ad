package app.ad.sdk.http.model;

/**
 * A WeChat mini program to open on click.
 */
public class MiniProgramInfo {
    private String appId;
    private String userName;
    private String path;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getUserName() {
        return userName;
    }

    public String getPath() {
        return path;
    }

}
