/*
 * Opens the app's pages on third-party social apps and in the app market, starting from an
 * Activity or Context. Each profile method first asks AppInstallUtils whether the target app's
 * package is present. If it is, it hands off to that app: through ShareHelper for Weibo, and
 * through an intent carrying an app-specific URI for Kwai, Douyin and QQ. If it is not, the method
 * shows a toast, or for Kwai and Douyin opens VideoActivity on a web share link. Failures to start
 * an activity are logged or shown as a toast.
 */
package app.wallpaper.social;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.elvator.wallpapers.R;
import com.elvator.wallpapers.ui.activity.VideoActivity;

import com.hjq.toast.ToastUtils;
import app.support.log.Logger;
import app.util.AppInstallUtils;
import app.social.ShareHelper;

/**
 * 第三方社交应用接口
 */
public class SocialLinks {

    /**
     * Log tag shared by the Kwai, Douyin and QQ error logs.
     */
    private static final String TAG = "n";

    /**
     * 新浪微博主页
     *
     * @param activity {@link Activity}
     */
    public static void openWeiboProfile(Activity activity) {
        // Only the Weibo package is checked; without it the user gets a toast and nothing is
        // launched.
        if (AppInstallUtils.isAppInstalled(activity, "com.sina.weibo")) {
            ShareHelper.openWeiboUser(activity, "WEIBO_USER_ID");
        } else {
            ToastUtils.show(com.obtenia.ads.R.string.please_install_sina);
        }
    }

    /**
     * 快手主页
     *
     * @param activity {@link Activity}
     */
    public static void openKwaiProfile(Activity activity){
        // A null activity returns silently, because both branches below need it to start an
        // activity and read resources.
        if(activity == null){
            return;
        }

        if (AppInstallUtils.isAppInstalled(activity, "com.smile.gifmaker")) {
            try {
                Uri uri = Uri.parse("kwai://profile/KWAI_PROFILE_ID");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // setFlags replaces any flags already on the intent with this single flag.
                intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                activity.startActivity(intent);
            } catch (Exception e) {
                // Any failure to launch, such as no handler for the kwai scheme, is only logged,
                // with no fallback to the web page.
                Logger.e(TAG, "goKwai: " + e.getMessage());
            }
        } else {
            // Without the app installed, the in-app VideoActivity opens on the share URL, with a
            // localized title read through the two extras.
            activity.startActivity(new Intent(activity, VideoActivity.class)
                    .putExtra("video_html_url", "https://v.kuaishou.com/KWAI_SHARE_CODE")
                    .putExtra("video_html_title", activity.getResources().getString(R.string.mine_official_kwai)));
        }
    }

    /**
     * 抖音（国内版）
     *
     * @param activity {@link Activity}
     */
    public static void openTikTokProfile(Activity activity) {
        // Same null guard as the Kwai method: nothing happens for a null activity.
        if(activity == null){
            return;
        }

        // Mirrors the Kwai flow: it uses the app's custom URI scheme when the package exists, and
        // catches and logs launch errors.
        if (AppInstallUtils.isAppInstalled(activity, "com.ss.android.ugc.aweme")) {
            try {
                Uri uri = Uri.parse("snssdk1128://user/profile/DOUYIN_USER_ID");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                activity.startActivity(intent);
            } catch (Exception e) {
                Logger.e(TAG, "goTikTok: " + e.getMessage());
            }
        } else {
            // Fallback to the web share link shown inside VideoActivity, titled with the localized
            // Douyin string.
            activity.startActivity(new Intent(activity, VideoActivity.class)
                    .putExtra("video_html_url", "https://v.douyin.com/DOUYIN_SHARE_CODE/")
                    .putExtra("video_html_title", activity.getResources().getString(R.string.mine_official_tiktok)));
        }
    }

    /**
     * 跳转应用市场
     *
     * @param context     上下文
     * @param packageName 包名
     */
    public static void openAppMarket(Context context, String packageName) {
        try {
            // packageName is concatenated unescaped into the market details URI; a null name
            // yields the text "null" as the id.
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK is required because context may not be an Activity, and Android refuses to
            // start an activity from a non-Activity context without it.
            goMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(goMarket);
        } catch (ActivityNotFoundException e) {
            // Only a missing market handler is turned into a toast; other exceptions from
            // startActivity propagate to the caller.
            ToastUtils.show(com.obtenia.ads.R.string.startup_app_store_failed);
        }
    }

    /**
     * 加入 QQ 群组
     *
     * @param activity {@link Activity}
     * @param key      uri key
     */
    public static void joinQqGroup(@NonNull Activity activity, String key) {

        // Fixed prefix for the QQ open-SDK URI; the group key is appended to its end.
        String urlString = "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D";

        // Either of the two Tencent packages is accepted as able to handle the join URI.
        if (AppInstallUtils.isAppInstalled(activity, "com.tencent.mobileqq")
                || AppInstallUtils.isAppInstalled(activity, "com.tencent.tim")) {

            // key is appended as given, with no escaping; the intent carries only data, with no
            // explicit action set.
            Intent intent = new Intent().setData(Uri.parse(urlString + key));
            try {
                activity.startActivity(intent);
            } catch ( Exception e) {
                // Launch errors are logged and swallowed, so the caller gets no signal of failure.
                Logger.e(TAG, "joinQQGroup: " + e.getMessage());
            }

        } else {
            ToastUtils.show(com.obtenia.ads.R.string.please_install_qq);
        }
    }
}
