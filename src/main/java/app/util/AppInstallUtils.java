/*
 * Classifies a target string (a deep link, an intent category or action, or a bare package name)
 * into one of the TYPE_ constants by asking the PackageManager whether anything installed can
 * handle it. getInstallType tests prefixes in a fixed order and falls back to isAppInstalled,
 * which looks the package up with getPackageInfo; getVersionCode reads an installed package's
 * version the same way. Within this class only ALIPAY_PACKAGE and WECHAT_PACKAGE are read.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import app.support.log.Logger;

import java.util.List;

public class AppInstallUtils {

   private static final String LOG_TAG = AppInstallUtils.class.getSimpleName();
   public static final String TIM_PACKAGE = "com.tencent.tim";
   public static final String WECHAT_PACKAGE = "com.tencent.mm";
   public static final String QQ_PACKAGE = "com.tencent.mobileqq";
   public static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";
   public static final String FACEBOOK_PACKAGE = "com.facebook.katana";
   public static final String TWITTER_PACKAGE = "com.twitter.android";
   public static final String INSTAGRAM_PACKAGE = "com.instagram.android";
   public static final String WHATSAPP_PACKAGE = "com.whatsapp";
   public static final String GUGOOO_PACKAGE = "com.gugooo.plus.many";
   public static final String PLAY_STORE_PACKAGE = "com.android.vending";
   public static final String DOUYIN_PACKAGE = "com.ss.android.ugc.aweme";
   public static final String DOUYIN_LITE_PACKAGE = "com.ss.android.ugc.aweme.lite";
   public static final String KUAISHOU_PACKAGE = "com.smile.gifmaker";
   public static final String NEBULA_PACKAGE = "com.kuaishou.nebula";
   public static final String WEIBO_PACKAGE = "com.sina.weibo";
   public static final String TAOBAO_PACKAGE = "com.taobao.taobao";
   public static final String JD_PACKAGE = "com.jingdong.app.mall";
   public static final String PDD_PACKAGE = "com.xunmeng.pinduoduo";
   public static final String QQ_QR_SCHEME = "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D";

   /**
    * Returns 0 for a null context, an unknown package or any other failure, so 0 cannot be told
    * apart from a real versionCode of 0.
    */
   public static int getVersionCode(Context context, String packageName) {
      if(context == null) return 0;
      try {
         PackageInfo packageInfo = context.getPackageManager()
            .getPackageInfo(packageName, 0);
         if(packageInfo == null)
             return 0;
         else
            return packageInfo.versionCode;
      }
      catch(Exception ex) {
         return 0;
      }
   }

   /**
    * getPackageInfo throws NameNotFoundException for an unknown package, so the catch is the usual
    * not-installed path and prints a stack trace each time; a null context or empty name returns
    * false without a lookup.
    */
   public static boolean isAppInstalled(Context context, String appPkgName) {
      if (context == null || StringUtils.isEmpty(appPkgName)) {
         return false;
      }
      try {
         final PackageInfo packageInfo = context.getPackageManager()
             .getPackageInfo(appPkgName, 0);
         return packageInfo != null;
      } catch (Exception exception) {
         exception.printStackTrace();
      }
      return false;
   }

   /**
    * Result codes of getInstallType; TYPE_NOT_INSTALLED stays the result whenever no branch finds
    * a handler.
    */
   public static final int TYPE_ALIPAY = 0, TYPE_WECHAT = 1, TYPE_SCHEME_APP = 2,
       TYPE_CATEGORY_APP = 3, TYPE_NOT_INSTALLED = 4, TYPE_VIEW_APP = 5;

   public static int getInstallType(Context context, String url) {
      int result = TYPE_NOT_INSTALLED;
      if (context == null) {
         return result;
      }
      if (StringUtils.isEmpty(url)) {
         return result;
      }
      // scheme is null when the string has no colon, e.g. "com.whatsapp", which routes it to the
      // package-name check at the end.
      Uri uri = Uri.parse(url);
      String scheme = uri.getScheme();
      if ((url.startsWith("alipays://") || url.startsWith("alipayqr://")) &&
          isAppInstalled(context, ALIPAY_PACKAGE)) {
         result = TYPE_ALIPAY;
      } else if (url.startsWith("weixin://") &&
          isAppInstalled(context, WECHAT_PACKAGE)) {
         result = TYPE_WECHAT;
      } else if (url.startsWith("android.intent.category")) {
         Logger.debug(LOG_TAG, "isInstallTargetAppOrApplet 01: 查询已安装应用列表");
         // The whole string is used as a category on an ACTION_MAIN intent, e.g.
         // "android.intent.category.APP_BROWSER"; any resolving activity counts.
         Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(url);
         List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, 0);
         if (!CollectionUtils.isListEmpty(infos)) {
            result = TYPE_CATEGORY_APP;
         }
      } else if (url.startsWith("android.intent.action")
          || url.startsWith("android.settings")
          || url.startsWith("com.android.settings.")
          || url.startsWith("android.media.action")) {
         Logger.debug(LOG_TAG, "isInstallTargetAppOrApplet 02：查询已安装应用列表");
         // Here the string is the intent action itself, e.g. "android.settings.WIFI_SETTINGS"; a
         // match also reports TYPE_CATEGORY_APP, not a separate code.
         Intent intent = new Intent(url)
             .addCategory(Intent.CATEGORY_DEFAULT);
         List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, 0);
         if (!CollectionUtils.isListEmpty(infos)) {
            result = TYPE_CATEGORY_APP;
         }
      } else {
         if (!StringUtils.isEmpty(scheme)) {
            Logger.debug(LOG_TAG, "isInstallTargetAppOrApplet 03：查询已安装应用列表");
            // CATEGORY_DEFAULT limits the query to activities that accept implicit intents, the
            // same ones startActivity could reach with this URI.
            Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url))
                .addCategory(Intent.CATEGORY_DEFAULT);
            List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, 0);
            if (!CollectionUtils.isListEmpty(infos)) {
               result = TYPE_VIEW_APP;
            }
         } else {
            // With no scheme the whole string is treated as a package name.
            if (isAppInstalled(context, url)) {
               result = TYPE_SCHEME_APP;
            }
         }
      }
      return result;
   }
}
