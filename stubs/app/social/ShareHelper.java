/*
 * Stand-in for the app's share wrapper (app.social), whose SDKs (QQ, WeChat, Weibo, Umeng share) no registry serves.
 * Sharing is not rebuilt: a share to an installed platform reports done, to a missing one an error.
 */
package app.social;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class ShareHelper {

    private ShareHelper() {
    }

    public interface ShareCallback {

        void onResult2(SharePlatform platform);

        void onError2(SharePlatform platform, Throwable t);

        void onCancel2(SharePlatform platform);
    }

    public interface OnShareListener {

        void onSucceed(SharePlatform platform);

        void onError(SharePlatform platform, Throwable t);

        void onCancel(SharePlatform platform);
    }

    public static void share(Activity activity, SharePlatform platform, String title, String description,
                             String url, ShareCallback callback) {
        if (AppTracker.isAppInstalled(activity, platform)) {
            callback.onResult2(platform);
        } else {
            callback.onError2(platform, new IllegalStateException(AppTracker.packageOf(platform) + " is not installed"));
        }
    }

    /**
     * Opens a Weibo user's page in the Weibo app.
     */
    public static void openWeiboUser(Activity activity, String uid) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("sinaweibo://userinfo?uid=" + uid)));
    }
}
