package app.update.bean;

/**
 * Gson model of the vivo store's detailInfo response. The update check reads only versionName.
 */
public class VivoResponse {

  private String versionName;

  public String getVersionName() { return versionName; }

  public void setVersionName(String versionName) { this.versionName = versionName; }
}
