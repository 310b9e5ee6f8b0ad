/*
 * Gson target for the JSON body of the store request made by queryXiaomiChannel. The top-level
 * "app" object becomes an AppDetail. The shown code reads only getApp().getVersionName(); the
 * other fields, getters and setters carry the rest of the payload as parsed.
 */
package app.update.bean;

public class DetailResponse {

  /**
   * Stays null when the JSON has no "app" key.
   */
  private AppDetail app;

  public AppDetail getApp() { return app; }

  public void setApp(AppDetail app) { this.app = app; }

  /**
   * With default Gson settings, each field is bound to the JSON key of the same name, so renaming
   * a field changes which key it reads.
   */
  public static class AppDetail {

    /**
     * All numbers and flags are boxed, so keys absent from the JSON stay null instead of 0 or
     * false. Check them before unboxing.
     */
    private Integer addTime;
    private Integer apkSize;
    private Integer appDetailJumpInType;
    private Integer appId;
    private String categoryId;
    private String changeLog;
    private Boolean commentable;
    private String detailHeaderImage;
    private Integer diffFileSize;
    private String displayName;
    private Boolean isFavorite;
    private Integer fitness;
    private Integer grantCode;
    private Boolean hasSameDevApp;
    private Integer id;
    private String introduction;
    private Integer openLinkGrantCode;
    private String packageName;
    private String permissionIds;
    private String publisherName;
    private Integer ratingTotalCount;
    private Boolean relateAppHasMore;
    private Boolean samDevAppHasMore;
    private String securityInfo;
    private Integer unfitnessType;
    /**
     * updateTime is the only Long. For the Integer fields, Gson's parse fails if the JSON puts a
     * number outside the int range under their key, such as 3000000000.
     */
    private Long updateTime;
    /**
     * versionCode is an Integer here but a String in LayoutResponse.AppItem. The comparison uses
     * versionName, not this code.
     */
    private Integer versionCode;
    /**
     * The dotted version string that isVersionAvailable receives as the store side.
     */
    private String versionName;
    private Boolean voiceAssistTag;

    /**
     * Default Gson fills the fields directly and uses none of these accessors. They let code
     * outside the parser read or set values by hand, and their order has no effect.
     */
    public Integer getVersionCode() { return versionCode; }

    public String getVersionName() { return versionName; }

    public Boolean getVoiceAssistTag() { return voiceAssistTag; }

    public void setAddTime(Integer addTime) { this.addTime = addTime; }

    public void setApkSize(Integer apkSize) { this.apkSize = apkSize; }

    public void setAppDetailJumpInType(Integer appDetailJumpInType) { this.appDetailJumpInType = appDetailJumpInType; }

    public void setAppId(Integer appId) { this.appId = appId; }

    public void setCategoryId(String categoryId) { this.categoryId = categoryId; }

    public void setChangeLog(String changeLog) { this.changeLog = changeLog; }

    public void setCommentable(Boolean commentable) { this.commentable = commentable; }

    public void setDetailHeaderImage(String detailHeaderImage) { this.detailHeaderImage = detailHeaderImage; }

    public void setDiffFileSize(Integer diffFileSize) { this.diffFileSize = diffFileSize; }

    public void setDisplayName(String displayName) { this.displayName = displayName; }

    /**
     * The parameter is named favorite but writes the isFavorite field, which is the one bound to
     * the JSON key.
     */
    public void setIsFavorite(Boolean favorite) { isFavorite = favorite; }

    public void setFitness(Integer fitness) { this.fitness = fitness; }

    public void setGrantCode(Integer grantCode) { this.grantCode = grantCode; }

    public void setHasSameDevApp(Boolean hasSameDevApp) { this.hasSameDevApp = hasSameDevApp; }

    public void setId(Integer id) { this.id = id; }

    public void setIntroduction(String introduction) { this.introduction = introduction; }

    public void setOpenLinkGrantCode(Integer openLinkGrantCode) { this.openLinkGrantCode = openLinkGrantCode; }

    public void setPackageName(String packageName) { this.packageName = packageName; }

    public void setPermissionIds(String permissionIds) { this.permissionIds = permissionIds; }

    public void setPublisherName(String publisherName) { this.publisherName = publisherName; }

    public void setRatingTotalCount(Integer ratingTotalCount) { this.ratingTotalCount = ratingTotalCount; }

    public void setRelateAppHasMore(Boolean relateAppHasMore) { this.relateAppHasMore = relateAppHasMore; }

    public void setSamDevAppHasMore(Boolean samDevAppHasMore) { this.samDevAppHasMore = samDevAppHasMore; }

    public Integer getAddTime() { return addTime; }

    public void setSecurityInfo(String securityInfo) { this.securityInfo = securityInfo; }

    public Integer getApkSize() { return apkSize; }

    public void setUnfitnessType(Integer unfitnessType) { this.unfitnessType = unfitnessType; }

    public Integer getAppDetailJumpInType() { return appDetailJumpInType; }

    public void setUpdateTime(Long updateTime) { this.updateTime = updateTime; }

    public Integer getAppId() { return appId; }

    public void setVersionCode(Integer versionCode) { this.versionCode = versionCode; }

    public String getCategoryId() { return categoryId; }

    public void setVersionName(String versionName) { this.versionName = versionName; }

    public String getChangeLog() { return changeLog; }

    public void setVoiceAssistTag(Boolean voiceAssistTag) { this.voiceAssistTag = voiceAssistTag; }

    public Boolean getCommentable() { return commentable; }

    public String getDetailHeaderImage() { return detailHeaderImage; }

    public Integer getDiffFileSize() { return diffFileSize; }

    public String getDisplayName() { return displayName; }

    /**
     * The getter keeps the field's "is" prefix, giving getIsFavorite.
     */
    public Boolean getIsFavorite() { return isFavorite; }

    public Integer getFitness() { return fitness; }

    public Integer getGrantCode() { return grantCode; }

    public Boolean getHasSameDevApp() { return hasSameDevApp; }

    public Integer getId() { return id; }

    public String getIntroduction() { return introduction; }

    public Integer getOpenLinkGrantCode() { return openLinkGrantCode; }

    public String getPackageName() { return packageName; }

    public String getPermissionIds() { return permissionIds; }

    public String getPublisherName() { return publisherName; }

    public Integer getRatingTotalCount() { return ratingTotalCount; }

    public Boolean getRelateAppHasMore() { return relateAppHasMore; }

    public Boolean getSamDevAppHasMore() { return samDevAppHasMore; }

    public String getSecurityInfo() { return securityInfo; }

    public Integer getUnfitnessType() { return unfitnessType; }

    /**
     * Returns null when the JSON had no updateTime key, as every getter here does for a missing
     * key.
     */
    public Long getUpdateTime() { return updateTime; }
  }
}
