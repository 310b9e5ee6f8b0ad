/*
 * Opens links and apps through Android intents and reports with a boolean whether the activity
 * could be started. Every intent gets FLAG_ACTIVITY_NEW_TASK so it can be started from a
 * non-Activity context. startUrlOrIntent is the entry point: it picks the helper from the URI
 * scheme, so tel goes to the dialer, intent goes to openIntentUrl, and http, https and any other
 * scheme go to the browser. The other helpers catch exceptions from startActivity, log them and
 * return false.
 */
package ad.render;

import app.support.log.Logger;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

public class AppLauncher {
    private static final String TAG = "LaunchHelper";

    /**
     * 拨号
     *
     * @param url     拨号链接
     * @return 是否打开成功
     */
    public static boolean dialNumber(Context context, String url) {
        Logger.d(TAG, "dialing：%s", url);
        boolean success = false;
        try {
            // ACTION_DIAL only opens the dialer with the number filled in; the user still places
            // the call.
            Intent startThirdApp = new Intent(Intent.ACTION_DIAL)
                    .setData(Uri.parse(url))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(startThirdApp);
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * 使用浏览器打开
     */
    public static boolean openUrlInBrowser(Context context, String url) {
        Logger.d(TAG, "startActivity："
                + "context = " + context
                + ", url = " + url);
        boolean success = false;
        try {
            // CATEGORY_BROWSABLE limits resolution to activities that declare they may be opened
            // from a link.
            Intent start = new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    .addCategory(Intent.CATEGORY_BROWSABLE)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(start);
            success = true;
        } catch (Exception e) {
            Logger.d(TAG, "startActivity："
                    + "error = " + e.getMessage());
            e.printStackTrace();
        }
        return success;
    }

    /**
     * 打开Intent Scheme链接
     *
     * @param url     intent scheme 链接
     * @return 是否打开成功
     */
    public static boolean openIntentUrl(Context context, String url) {
        Logger.d(TAG, "startActivityWithIntent："
                + "context = " + context
                + ", url = " + url);
        try {
            // parseUri with URI_INTENT_SCHEME turns an "intent:" URL into a full Intent, including
            // any action, package or extras it carries.
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    .addCategory(Intent.CATEGORY_BROWSABLE)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Clearing the component and selector means the intent resolves only by its action,
            // data and categories, never straight to a class named inside the URL.
            intent.setComponent(null);
            intent.setSelector(null);
            PackageManager packageManager = context.getPackageManager();
            // The intent is started only if at least one activity matches it. With no match the
            // method falls through and returns false, without relying on startActivity to throw.
            List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
            if (CollectionUtils.isNotEmpty(list)) {
                context.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 打开应用市场
     *
     * @return 是否打开成功
     */
    public static boolean openAppStore(Context context, String packageName) {
        boolean success;
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            success = true;
        } catch (ActivityNotFoundException error) {
            Logger.e(TAG, "start app store with package name = " + packageName + ", error = " + error.getMessage());
            success = false;
        }
        return success;
    }

    /**
     * Returns nothing. It returns without doing anything when the context is null, the package
     * name is empty, or the package has no launch intent, for example when it is not installed or
     * has no launcher activity.
     */
    public static void launchAppByPackage(Context context, String packageName) {
        Logger.d(TAG, "startAppWithPackageName: packageName = " + packageName);
        if (context == null || StringUtils.isEmpty(packageName)) {
            return;
        }
        PackageManager packageManager = context.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(packageName);
        if (intent == null) {
            Logger.d(TAG, "startAppWithPackageName: intent = " + intent);
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.e(TAG, "start app with package name = " + packageName + ", error = " + e.getMessage());
        }
    }

    /**
     * 打开Scheme链接
     *
     * @param scheme  Scheme链接
     * @return 是否打开成功
     */
    public static boolean openScheme(Context context, String scheme) {
        if (context == null || StringUtils.isEmpty(scheme)) {
            return false;
        }
        // A plain ACTION_VIEW with no BROWSABLE category, so any activity that handles the URI may
        // open it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger.e(TAG, "start app with scheme = " + scheme + " + error = " + e.getMessage());
        }
        return false;
    }

    /**
     * 打开Scheme或者浏览器链接
     *
     * @param context 上下文
     * @param url     链接
     * @return 是否打开成功
     */
    public static boolean startUrlOrIntent(Context context, String url) {
        Logger.d(TAG, "startUrlWithSchemaOrIntent：%s", url);
        if (context == null || StringUtils.isEmpty(url)) {
            Logger.d(TAG, "startUrlWithSchemaOrIntent：%s", "context is null or url is empty.");
            return false;
        }
        Uri uri = Uri.parse(url);
        final String scheme = uri.getScheme();
        // A string with no scheme part, such as a bare path, has a null scheme and is rejected
        // here before dispatch.
        if (scheme == null) {
            Logger.d(TAG, "startUrlWithSchemaOrIntent：%s", "scheme is null.");
            return false;
        }
        // The match is case-sensitive. "HTTP" falls to default, which also goes to the browser, so
        // only "tel" and "intent" choose a different path.
        switch (scheme) {
            case "tel":
                return AppLauncher.dialNumber(context, url);
            case "http":
            case "https":
                return AppLauncher.openUrlInBrowser(context, url);
            case "intent":
                return AppLauncher.openIntentUrl(context, url);
            default:
                return AppLauncher.openUrlInBrowser(context, url);
        }
    }
}
