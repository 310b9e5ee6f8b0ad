/*
 * Gson target for the JSON body of the store request in queryHuaweiChannel. layoutData holds
 * groups, and each group's dataList holds app items. UpdateChecker walks every group and every
 * item in order and reads getVersionName and getName from each; the remaining fields are carried
 * but unread there.
 */
package app.update.bean;

import java.util.List;

public class LayoutResponse {

  /**
   * Null when the key is absent. UpdateChecker checks it with CollectionUtils.isListEmpty before
   * iterating.
   */
  private List<LayoutGroup> layoutData;

  public List<LayoutGroup> getLayoutData() { return layoutData; }

  public void setLayoutData(List<LayoutGroup> layoutData) { this.layoutData = layoutData; }

  public static class LayoutGroup {

    /**
     * Null for a group without a dataList key. UpdateChecker iterates it inside a try, so a null
     * here ends the whole scan through the catch.
     */
    private List<AppItem> dataList;

    public List<AppItem> getDataList() { return dataList; }

    public void setDataList(List<AppItem> dataList) { this.dataList = dataList; }

    /**
     * Default Gson binds each field to the JSON key of identical name, so a key that differs in
     * case or spelling leaves the field null.
     */
    public static class AppItem {

      private String icon;
      private String name;
      /**
       * The dotted version string compared with the installed one. An item with an empty value
       * counts as not available, and the scan moves on to the next item.
       */
      private String versionName;
      /**
       * Kept as a String. Gson's reader also accepts a JSON number here and stores its text, so
       * "2100" and 2100 both load.
       */
      private String versionCode;

      /**
       * These getters sit in the middle of the field list; field order has no effect on Gson
       * binding.
       */
      public String getVersionCode() { return versionCode; }

      public String getVersionName() { return versionName; }

      private String appid;
      private String appoid;
      private Integer commentCount;
      private Integer commentStatus;
      private String detailId;
      private String editorDescribe;
      /**
       * For the Integer fields here, parsing fails if the JSON gives a number beyond the int range
       * under that key, while missing keys just leave null.
       */
      private Integer fullSize;
      private Integer isFavoriteApp;
      private Integer isGradeAdapt;
      private String md5;
      private Integer minAge;
      private String originalUri;
      /**
       * Binds only to a JSON key spelled packageX, since no name mapping is declared.
       */
      private String packageX;
      private String portalUrl;
      private String price;
      private String relatedDetailId;
      private String sha256;
      private String shareContent;
      private Integer shareType;
      private String shareUri;
      private Integer shellApkVer;
      private Integer size;
      private String sizeDesc;
      private Integer targetSDK;

      public void setAppid(String appid) { this.appid = appid; }

      public void setAppoid(String appoid) { this.appoid = appoid; }

      public void setCommentCount(Integer commentCount) { this.commentCount = commentCount; }

      public void setCommentStatus(Integer commentStatus) { this.commentStatus = commentStatus; }

      public void setDetailId(String detailId) { this.detailId = detailId; }

      public void setEditorDescribe(String editorDescribe) { this.editorDescribe = editorDescribe; }

      public void setFullSize(Integer fullSize) { this.fullSize = fullSize; }

      public void setIcon(String icon) { this.icon = icon; }

      public void setIsFavoriteApp(Integer isFavoriteApp) { this.isFavoriteApp = isFavoriteApp; }

      public void setIsGradeAdapt(Integer isGradeAdapt) { this.isGradeAdapt = isGradeAdapt; }

      public void setMd5(String md5) { this.md5 = md5; }

      public void setMinAge(Integer minAge) { this.minAge = minAge; }

      public void setName(String name) { this.name = name; }

      public void setOriginalUri(String originalUri) { this.originalUri = originalUri; }

      public void setPackageX(String packageX) { this.packageX = packageX; }

      public void setPortalUrl(String portalUrl) { this.portalUrl = portalUrl; }

      public void setPrice(String price) { this.price = price; }

      public void setRelatedDetailId(String relatedDetailId) { this.relatedDetailId = relatedDetailId; }

      public void setSha256(String sha256) { this.sha256 = sha256; }

      public void setShareContent(String shareContent) { this.shareContent = shareContent; }

      public void setShareType(Integer shareType) { this.shareType = shareType; }

      public void setShareUri(String shareUri) { this.shareUri = shareUri; }

      public void setShellApkVer(Integer shellApkVer) { this.shellApkVer = shellApkVer; }

      public void setSize(Integer size) { this.size = size; }

      public String getAppid() { return appid; }

      public void setSizeDesc(String sizeDesc) { this.sizeDesc = sizeDesc; }

      public String getAppoid() { return appoid; }

      public void setTargetSDK(Integer targetSDK) { this.targetSDK = targetSDK; }

      public Integer getCommentCount() { return commentCount; }

      /**
       * Setters take the same types as their fields, so versionCode is set as text.
       */
      public void setVersionCode(String versionCode) { this.versionCode = versionCode; }

      public Integer getCommentStatus() { return commentStatus; }

      public void setVersionName(String versionName) { this.versionName = versionName; }

      public String getDetailId() { return detailId; }

      public String getEditorDescribe() { return editorDescribe; }

      public Integer getFullSize() { return fullSize; }

      public String getIcon() { return icon; }

      public Integer getIsFavoriteApp() { return isFavoriteApp; }

      public Integer getIsGradeAdapt() { return isGradeAdapt; }

      public String getMd5() { return md5; }

      public Integer getMinAge() { return minAge; }

      public String getName() { return name; }

      public String getOriginalUri() { return originalUri; }

      public String getPackageX() { return packageX; }

      public String getPortalUrl() { return portalUrl; }

      public String getPrice() { return price; }

      public String getRelatedDetailId() { return relatedDetailId; }

      public String getSha256() { return sha256; }

      public String getShareContent() { return shareContent; }

      public Integer getShareType() { return shareType; }

      public String getShareUri() { return shareUri; }

      public Integer getShellApkVer() { return shellApkVer; }

      public Integer getSize() { return size; }

      public String getSizeDesc() { return sizeDesc; }

      /**
       * Like every getter in AppItem, this returns null when the JSON had no such key.
       */
      public Integer getTargetSDK() { return targetSDK; }
    }
  }
}
