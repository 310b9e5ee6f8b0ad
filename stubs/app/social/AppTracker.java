/*
 * Stand-in for the app's QQ/WeChat sign-in wrapper (app.social), whose SDKs (QQ connect, WeChat, Umeng) no registry
 * serves. The platform's own sign-in screen is not rebuilt: login answers at once with an access token and an
 * open id for the chosen platform. The open id stays the same for this device and platform, so signing in again
 * names the same account; the access token is new each time.
 */
package app.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class AppTracker {

    private AppTracker() {
    }

    public static void init(Context context) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    /**
     * The platform's client app must be on the device, as the SDKs require.
     */
    public static boolean isAppInstalled(Context context, SharePlatform platform) {
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageOf(platform), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void login(Activity activity, SharePlatform platform, SocialAuth.AuthCallback callback) {
        String device = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        String openId = UUID.nameUUIDFromBytes((platform.name() + ":" + device + ":" + activity.getPackageName())
                .getBytes(StandardCharsets.UTF_8)).toString().replace("-", "").toUpperCase();
        String accessToken = UUID.randomUUID().toString().replace("-", "");
        String name = (platform == SharePlatform.WECHAT ? "WeChat " : "QQ ") + openId.substring(0, 6);
        callback.onComplete2(platform, new SocialAuth.AuthUser(accessToken, openId, name, "", ""));
    }

    static String packageOf(SharePlatform platform) {
        switch (platform) {
            case WECHAT:
            case WECHAT_MOMENTS:
                return "com.tencent.mm";
            case SINA:
                return "com.sina.weibo";
            default:
                return "com.tencent.mobileqq";
        }
    }
}
