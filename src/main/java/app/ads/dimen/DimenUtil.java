/*
 * Holds fixed tag strings, a debug flag and dp/px converters that round to the nearest integer by
 * adding 0.5 before truncating.
 */
package app.ads.dimen;

import android.content.Context;

public class DimenUtil {

    public static final String sdkNameTag = "";
    public static final String channelTag = "";
    public static final String slotId = "44234";
    public static final String slotTag = "";
    public static final String codeTag = "";
    public static final String extraTag = "";

    public static boolean isDebug = false;

    public static int dpToPx(Context context, double dp) {
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5);
    }

    /**
     * E.g. 1080 px at density 3.0 gives 360.5, truncated to 360 dp.
     */
    public static int pxToDp(Context context, double px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5);
    }
}
