/*
 * Starts other apps and pages from a Context through Android intents: browser links, market pages,
 * custom schemes and launcher intents. isIntentResolvable asks the PackageManager whether any
 * activity matches an intent, and startIfResolvable uses it before handing the intent to a private
 * starter that adds a new-task flag when the context is not an Activity. The public openers add
 * the flag themselves. They differ in what they do when no activity matches: openAppStore,
 * openScheme and launchApp log and carry on, openBrowser returns true and leaves any exception to
 * its caller.
 */
package ad.api;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.annotation.NonNull;

import app.support.log.Logger;
import app.util.StringUtils;

public class IntentHelper {


    private static final String TAG = "g";

    /**
     * Returns true only if at least one installed activity matches the intent; any failure in the
     * query counts as not resolvable.
     */
    public static boolean isIntentResolvable(Context context, Intent intent) {
        boolean hasApp;
        try {
            PackageManager packageManager = context.getPackageManager();
            Logger.d(TAG, "deviceCanHandleIntent: 查询已安装应用列表");
            // The local holds true when the list is empty, which is why the result below is
            // negated.
            hasApp = packageManager.queryIntentActivities(intent, 0).isEmpty();
        } catch (Throwable e) {
            return false;
        }
        return !hasApp;
    }

    /**
     * Builds the intent but does not start it; a null package name gives the URI with the text
     * null as its id.
     */
    public static Intent buildMarketIntent(String pkgname) {
        Uri uri = Uri.parse("market://details?id=" + pkgname);
        Intent marketIntent = new Intent("android.intent.action.VIEW", uri);
        marketIntent.addFlags(268435456);
        return marketIntent;
    }

    /**
     * Always returns true; a failure to start shows up only as an exception from startActivity.
     */
    public static boolean openBrowser(Context context, String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        intent.addCategory("android.intent.category.BROWSABLE");
        intent.addFlags(268435456);
        context.startActivity(intent);
        return true;
    }

    /**
     * Only ActivityNotFoundException is caught and turned into false, so other failures reach the
     * caller.
     */
    public static boolean openAppStore(Context ctx, String pkgname) {
        Intent intent = buildMarketIntent(pkgname);
        boolean success = true;

        try {
            ctx.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            success = false;
            Logger.e(TAG, "start app store with package name: " + pkgname + " + error: " + e.getMessage());
        }

        return success;
    }

    /**
     * The result reflects only the resolve check: once that passes it returns true, even if the
     * start below fails, because startActivity swallows its errors.
     */
    public static boolean startIfResolvable(Context context, Intent intent) {
        if (isIntentResolvable(context, intent)) {
            startActivity(context, intent);
            return true;
        } else {
            return false;
        }
    }

    private static void startActivity(Context context, Intent intent) {
        if (context != null && intent != null) {
            // A non-Activity context has no task of its own to start into, so the flag is added
            // only in that case; an Activity context leaves the caller's flags as they were.
            if (!(context instanceof Activity)) {
                intent.addFlags(268435456);
            }

            try {
                context.startActivity(intent);
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Logs and returns without throwing, both when the package has no launch intent and when
     * starting it fails.
     */
    public static void launchApp(@NonNull Context ctx, String pkgname) {
        PackageManager packageManager = ctx.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(pkgname);
        // packages that are not installed have no launch intent
        if (intent == null) {
            Logger.e(TAG, "start common app: " + pkgname + " + error: no launch intent");
            return;
        }
        // The flag lets the app start from a non-Activity context such as the Application.
        final Intent launchIntent = intent.addFlags(268435456);

        try {
            ctx.startActivity(launchIntent);
        } catch (Exception e) {
            Logger.e(TAG, "start common app: " + pkgname + " + error: " + e.getMessage());
        }
    }

    /**
     * An empty or null scheme returns false without building an intent; otherwise the result is
     * false only when starting throws.
     */
    public static boolean openScheme(Context ctx, String scheme) {
        if (StringUtils.isEmpty(scheme)) {
            return false;
        } else {
            boolean result = true;
            Uri schemeUri = Uri.parse(scheme);
            Intent intent = new Intent("android.intent.action.VIEW", schemeUri);
            intent.addFlags(268435456);

            try {
                ctx.startActivity(intent);
            } catch (Exception e) {
                Logger.e(TAG, "start app with scheme: " + scheme + " + error: " + e.getMessage());
                result = false;
            }

            return result;
        }
    }
}
