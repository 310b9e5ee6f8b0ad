/*
 * Asks one app store, picked by the build's channel, for the listed version of this app and
 * compares it with the installed version name. The outcome goes into static flags on ChannelUtils.
 * checkUpdate enters through checkChannel, which starts one HTTP GET. The response or error
 * arrives in a NetworkCallback, where Gson parses the body into a bean and isVersionAvailable does
 * the comparison. Each query writes its own flag: queryHuaweiChannel sets forceFlag,
 * queryXiaomiChannel sets extraFlagA, and queryVivoChannel sets extraFlagB.
 */
package app.update;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import ad.callback.NetworkCallback;
import ad.model.HttpRequest;
import app.support.log.Logger;
import app.update.bean.DetailResponse;
import app.update.bean.LayoutResponse;
import app.update.bean.VivoResponse;
import app.util.ChannelUtils;
import app.util.CollectionUtils;
import ad.render.PackageInfoUtils;

import java.util.List;

/**
 * 各渠道检测
 */
public class UpdateChecker {

  /**
   * The single log tag for every Logger call in this class; getTag returns it.
   */
  private static final String tag = "a";

  public static String getTag() {
    return tag;
  }

  // 判断在线版本号是否大于等于当前版本号
  public static boolean isVersionAvailable(String onlineVersion, String currentVersion) {
    // Delegates to isOnlineVersionAtLeast. Every response handler passes the store version first
    // and the installed version name second.
    return isOnlineVersionAtLeast(onlineVersion, currentVersion);
  }

  // 判断在线版本号是否大于等于当前版本号
  private static boolean isOnlineVersionAtLeast(String onlineVersion, String currentVersion) {
    // An empty or null version on either side counts as not available. Both values are logged so
    // it shows which one was missing.
    if (TextUtils.isEmpty(onlineVersion) || TextUtils.isEmpty(currentVersion)) {
      Logger.log(tag, "availableVersion onlineVersion: " + onlineVersion);
      Logger.log(tag, "availableVersion currentVersion: " + currentVersion);
      return false;
    } else {
      try {
        // Dots are stripped and the rest is read as one integer, so "1.2.3" becomes 123 and counts
        // as at least "1.2.0" (120). Any non-digit left over, such as a letter suffix, makes
        // parseInt throw, which is caught and gives false.
        int onlineVersionCode = Integer.parseInt(onlineVersion.replace(".", ""));
        int currentVersionCode = Integer.parseInt(currentVersion.replace(".", ""));
        Logger.log(tag, "availableVersion onlineVersionCode: " + onlineVersionCode);
        Logger.log(tag, "availableVersion currentVersionCode: " + currentVersionCode);
        if (onlineVersionCode >= currentVersionCode) {
          return true;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      return false;
    }
  }

  private static void checkChannel(Context context) {
    // Only the three matching channel tags start a query. Any other channel returns without a
    // request and leaves the flags untouched. The channel value is the receiver of equals, so it
    // must not be null.
    String umengChannel = ChannelUtils.getUmengChannel(context);
    if (umengChannel.equals(ChannelUtils.HUAWEI_TAG)) {
      queryHuaweiChannel(context);
    } else if (umengChannel.equals(ChannelUtils.XIAOMI_TAG)) {
      queryXiaomiChannel(context);
    } else if (umengChannel.equals(ChannelUtils.VIVO_TAG)) {
      queryVivoChannel(context);
    }
  }

  // 华为应用市场url路径
  private static final String huaweiDetailUrl
          = "https://web-drcn.hispace.dbankcloud.cn/uowap/index?method=internal.getTabDetail&serviceType=20"
          + "&reqPageNum=1&maxResults=25&uri=app|HUAWEI_APP_ID&shareTo"
          + "=&currentUrl=https://appstore.huawei.com/app/HUAWEI_APP_ID&accessId=&appid=HUAWEI_APP_ID&zone=&locale=zh";
  private static final String huaweiDetailUrlAlt
          = "https://web-drcn.hispace.dbankcloud.cn/uowap/index?method=internal.getTabDetail&serviceType=20"
          + "&reqPageNum=1&maxResults=25&uri=app|HUAWEI_APP_ID&shareTo"
          + "=&currentUrl=https://appstore.huawei.com/app/HUAWEI_APP_ID&accessId=&appid=HUAWEI_APP_ID&zone=&locale=zh";

  /**
   * A network error sets forceFlag to true. On a response, items in every layout group are checked
   * in order. The first item whose version is at least the installed one sets the flag to false
   * and ends the scan, while each item before it sets the flag to true, so with no match it ends
   * true. An empty layoutData also sets true, and a null parsed bean leaves the flag as it was.
   */
  private static void queryHuaweiChannel(Context context) {
    HttpRequest.getInstance(context).get(huaweiDetailUrl, null, new NetworkCallback() {
      @Override
      public void onError(final Exception e) {
        Logger.log(tag, "getHuaweiAppInfo error: " + e.getMessage());
        ChannelUtils.forceFlag = true;
        e.printStackTrace();
      }

      @Override
      public void onResponse(String respond) {
        Logger.log(tag, "getHuaweiAppInfo respond: " + respond);
        Gson gson = new Gson();
        // Gson returns null for a null or empty body, which leads to the else branch below.
        // Malformed JSON makes fromJson throw instead.
        LayoutResponse bean = gson.fromJson(respond, LayoutResponse.class);
        if (bean != null) {
          Logger.log(tag, "getHuaweiAppInfo bean is not null");
          List<LayoutResponse.LayoutGroup> layoutData = bean.getLayoutData();
          if (CollectionUtils.isListEmpty(layoutData)) {
            Logger.log(tag, "getHuaweiAppInfo layoutData is empty.");
            ChannelUtils.forceFlag = true;
            Logger.log(tag, "getHuaweiAppInfo huaweiChannelValue: " + ChannelUtils.forceFlag);
          } else {
            Logger.log(tag, "getHuaweiAppInfo layoutData is not null");
            // A failure while walking the groups, such as a group with a null dataList, is caught
            // and logged. forceFlag then keeps the value set by the last item checked.
            try {
              for (LayoutResponse.LayoutGroup layoutGroup : layoutData) {
                List<LayoutResponse.LayoutGroup.AppItem> dataList = layoutGroup.getDataList();
                for (LayoutResponse.LayoutGroup.AppItem appItem : dataList) {
                  String name = appItem.getName();
                  String versionName = appItem.getVersionName();
                  Logger.log(tag,
                          "getHuaweiAppInfo versionName: " + versionName + ", name: " + name);
                  boolean versionAvailable = isVersionAvailable(versionName, PackageInfoUtils.getVersionName(context, context.getPackageName()));
                  if (versionAvailable) {
                    ChannelUtils.forceFlag = false;
                    Logger.log(tag, "getHuaweiAppInfo return huaweiChannelValue: " + ChannelUtils.forceFlag);
                    // Returning here leaves the remaining items and groups unchecked.
                    return;
                  } else {
                    ChannelUtils.forceFlag = true;
                    Logger.log(tag, "getHuaweiAppInfo continue huaweiChannelValue: " + ChannelUtils.forceFlag);
                  }
                }
              }
            } catch (Exception e) {
              e.printStackTrace();
              Logger.log(tag, "getHuaweiAppInfo Exception: " + e.getMessage());
            }
          }
        } else {
          Logger.log(tag, "getHuaweiAppInfo bean: " + bean);
        }
      }
    });
  }

  // vivo应用商店url路径
  private static final String vivoDetailUrl
          = "https://h5-api.appstore.vivo.com.cn/detailInfo"
          + "?&appId=VIVO_APP_ID&imei=1234567890&av=18&app_version=2100&pictype=webp"
          + "&h5_websource=h5appstore&frompage=messageh5";
  private static final String vivoDetailUrlAlt
          = "https://h5-api.appstore.vivo.com.cn/detailInfo"
          + "?&appId=VIVO_APP_ID&imei=1234567890&av=18&app_version=2100&pictype=webp"
          + "&h5_websource=h5appstore&frompage=messageh5";

  /**
   * Unlike queryHuaweiChannel, this only ever sets extraFlagB to true: on a network error, or when
   * the listed version is older than the installed one. An available version or a null bean leaves
   * the flag unchanged, so a true value set earlier stays.
   */
  private static void queryVivoChannel(Context context) {
    HttpRequest.getInstance(context).get(vivoDetailUrl, null, new NetworkCallback() {
      @Override
      public void onError(final Exception e) {
        Logger.log(tag, "getVivoAppInfo error: " + e.getMessage());
        ChannelUtils.extraFlagB = true;
        e.printStackTrace();
      }

      @Override
      public void onResponse(String respond) {
        Logger.log(tag, "getVivoAppInfo respond: " + respond);
        Gson gson = new Gson();
        VivoResponse bean = gson.fromJson(respond, VivoResponse.class);
        if (bean != null) {
          String versionName = bean.getVersionName();
          Logger.log(tag, "getVivoAppInfo versionName: " + versionName);
          boolean versionAvailable = isVersionAvailable(versionName, PackageInfoUtils.getVersionName(context, context.getPackageName()));
          if (!versionAvailable) {
            ChannelUtils.extraFlagB = true;
            Logger.log(tag, "getVivoAppInfo vivoChannelValue: " + ChannelUtils.extraFlagB);
          }
        } else {
          Logger.log(tag, "getVivoAppInfo bean: " + bean);
        }
      }
    });
  }

  // 小米应用商店url路径
  private static final String xiaomiDetailUrl
          = "https://app.market.xiaomi.com/apm/app/package/com.elvator.wallpapers?" +
          "os=1.1.1&model=unknown&ro=unknown&marketVersion=1914102&imei" +
          "=cfcd208495d565ef66e7dff9f98764da&miuiBigVersionName" +
          "=unknown&resolution=1080*1920&webResVersion" +
          "=0&clientId=cfcd208495d565ef66e7dff9f98764da&densityScaleFactor" +
          "=3&co=CN&pageConfigVersion=0&session" +
          "=cfcd208495d565ef66e7dff9f98764da&deviceType" +
          "=0&la=zh&sdk=19&mobileWeb=1&newUser=false&page=0&combine=1&h5=1&supportSlide" +
          "=0&ref=&refs=";

  /**
   * Works like queryVivoChannel but with extraFlagA: an error or a listed version older than the
   * installed one sets it to true, and nothing here sets it to false. The version name is read
   * from the nested app object of DetailResponse.
   */
  private static void queryXiaomiChannel(Context context) {
    HttpRequest.getInstance(context).get(xiaomiDetailUrl, null, new NetworkCallback() {
      @Override
      public void onError(final Exception e) {
        Logger.log(tag, "getXiaomiAppInfo error: " + e.getMessage());
        ChannelUtils.extraFlagA = true;
        e.printStackTrace();
      }

      @Override
      public void onResponse(String respond) {
        Logger.log(tag, "getXiaomiAppInfo respond: " + respond);
        Gson gson = new Gson();
        DetailResponse bean = gson.fromJson(respond, DetailResponse.class);
        if (bean != null) {
          String versionName = bean.getApp().getVersionName();
          Logger.log(tag, "getXiaomiAppInfo versionName: " + versionName);
          boolean versionAvailable = isVersionAvailable(versionName, PackageInfoUtils.getVersionName(context, context.getPackageName()));
          if (!versionAvailable) {
            ChannelUtils.extraFlagA = true;
            Logger.log(tag, "getXiaomiAppInfo xiaomiChannelValue: " + ChannelUtils.extraFlagA);
          }
        } else {
          Logger.log(tag, "getXiaomiAppInfo bean: " + bean);
        }
      }
    });
  }

  /**
   * Results are written to the ChannelUtils flags from the callbacks, not returned, so callers
   * read those flags rather than a return value.
   */
  public static void checkUpdate(Context context) {
    checkChannel(context);
  }
}
