/*
 * Reads the distribution channel from the UMENG_CHANNEL manifest meta-data and answers channel
 * questions against fixed tags. Some checks return plain static flags, and one result is cached
 * after its first lookup. The OPPO and Tencent checks also require the current time to be before a
 * fixed cutoff date.
 */
package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.Date;

public class ChannelUtils {
    public static boolean forceFlag = false;
    /**
     * This is null until isDefaultChannel first runs. After that it holds that result for the rest
     * of the process, so later changes to the channel or to HUAWEI_TAG are not seen.
     */
    public static Boolean defaultChannelCache = null;
    public static boolean extraFlagA = false;
    public static boolean extraFlagB = false;
    public static String HUAWEI_TAG = "666601";
    public static String XIAOMI_TAG = "666602";
    public static String OPPO_TAG = "666603";
    public static String VIVO_TAG = "666604";
    public static String TENCENT_TAG = "666609";
    private static final String CUTOFF_DATE = "2023-08-24";

    /**
     * Returns "unknown" only when the package lookup throws. A missing key yields the text "null"
     * through String.valueOf.
     */
    public static String getUmengChannel(@NonNull Context context) {
        try {
            ApplicationInfo app = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle mData = app.metaData;
            return String.valueOf(mData.get("UMENG_CHANNEL"));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "unknown";
    }

    /**
     * True only when the manifest channel equals the given tag and the current time is strictly
     * earlier than CUTOFF_DATE as parsed by DateParser. A null context or a different channel
     * gives false without parsing the date.
     */
    public static boolean isChannelBeforeCutoff(Context context, String channel) {
        if (context == null) return false;
        if (getUmengChannel(context).equals(channel)) {
            Date cutoffDate = DateParser.parse(CUTOFF_DATE);
            Date nowDate = new Date();
            long cutoffMillis = cutoffDate.getTime();
            long nowMillis = nowDate.getTime();
            return nowMillis < cutoffMillis;
        }
        return false;
    }


    /**
     * Short-circuits left to right. The manifest is read for the OPPO check only when both flags
     * before it are false.
     */
    public static boolean isAnyChannel(Context context) {
        return isForced(context) || isExtraFlagA(context) || isOppoChannel(context) || isExtraFlagB(context);
    }

    public static boolean isForced(Context context) {
        return forceFlag;
    }

    public static boolean isDefaultChannel(Context context) {
        if (defaultChannelCache == null) {
            String channelTag = getUmengChannel(context);
            // Compares against the value HUAWEI_TAG holds at the first call, and the answer is
            // then frozen in the cache.
            defaultChannelCache = channelTag.equals(HUAWEI_TAG);
        }
        return defaultChannelCache;
    }

    public static boolean isOppoChannel(Context context) {
        return isChannelBeforeCutoff(context, OPPO_TAG);
    }

    public static boolean isTencentChannel(Context context) {
        return isChannelBeforeCutoff(context, TENCENT_TAG);
    }

    public static boolean isExtraFlagB(Context context) {
        return extraFlagB;
    }

    public static boolean isExtraFlagA(Context context) {
        return extraFlagA;
    }
}
