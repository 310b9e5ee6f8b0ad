/*
 * Stand-in for the TalkingData SDK (com.tendcloud.tenddata), which no registry serves: the members
 * app/analytics/TalkingDataHelper and app/analytics2/EventTracker call. Events and pages are only
 * written to the log; nothing is sent. The device id is the Android id, there is no OAID.
 */
package com.tendcloud.tenddata;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.util.Map;

public class TalkingDataSDK {

    private static final String TAG = "TalkingDataSDK";

    public static void initSDK(Context context, String appId, String channelId, String custom) {
        Log.d(TAG, "init " + appId + " " + channelId);
    }

    public static void setReportUncaughtExceptions(boolean enabled) {
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getOAID(Context context) {
        return null;
    }

    public static void onEvent(Context context, String eventId, double value, Map<String, Object> params) {
        Log.d(TAG, eventId + " " + params);
    }

    public static void onError(Context context, Throwable throwable) {
        Log.e(TAG, "error", throwable);
    }

    public static void onPageBegin(Context context, String pageName) {
        Log.d(TAG, "begin " + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        Log.d(TAG, "end " + pageName);
    }
}
