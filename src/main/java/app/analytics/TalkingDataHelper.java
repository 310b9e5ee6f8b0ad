/*
 * Thin static wrapper over the TalkingData SDK. initSdk reads the app id and channel from manifest
 * meta-data and starts the SDK. The other methods forward device-id, OAID, error and page-timing
 * calls unchanged.
 */
package app.analytics;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tendcloud.tenddata.TalkingDataSDK;

public class TalkingDataHelper {
    public static String getDeviceId(Context context) {
        return TalkingDataSDK.getDeviceId(context);
    }

    public static String getOaid(Context context) {
        return TalkingDataSDK.getOAID(context);
    }

    public static void initSdk(Application aApplication) {
        try {
            ApplicationInfo info = aApplication.getPackageManager().getApplicationInfo(aApplication.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // String.valueOf turns a missing meta-data key into the text "null", and that text is
            // then passed to the SDK as the id or channel.
            String appId = String.valueOf(metaData.get("TD_APP_ID"));
            String channelId = String.valueOf(metaData.get("UMENG_CHANNEL"));
            TalkingDataSDK.initSDK(aApplication, appId, channelId, "");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // This runs after the try block, so uncaught-exception reporting is switched on even when
        // the package lookup threw and initSDK was skipped.
        TalkingDataSDK.setReportUncaughtExceptions(true);
    }

    public static void reportError(Context aContext, Throwable aThrowable) {
        TalkingDataSDK.onError(aContext, aThrowable);
    }

    public static void onPageEnd(Context aContext, String aPageName) {
        TalkingDataSDK.onPageEnd(aContext, aPageName);
    }

    public static void onPageBegin(Context aContext, String aPageName) {
        TalkingDataSDK.onPageBegin(aContext, aPageName);
    }
}
