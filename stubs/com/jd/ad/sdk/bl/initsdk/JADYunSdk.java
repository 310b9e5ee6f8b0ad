// Stand-in for the JD ad SDK (com.jd.ad.sdk), which no registry serves: called members only.
// A load answers later on the main thread with a blank ad, or with no fill after JADYunSdk.setStandInNoFill(true).
package com.jd.ad.sdk.bl.initsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JADYunSdk {
    /** Code of onLoadFailure when nothing fills. */
    public static final int NO_FILL = 20001;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static JADYunSdkConfig config;
    private static boolean noFill;

    public static void init(Context context, JADYunSdkConfig sdkConfig) {
        config = sdkConfig;
    }

    public static JADYunSdkConfig getConfig() {
        return config;
    }

    /** Test switch: every later load answers no fill. */
    public static void setStandInNoFill(boolean value) {
        noFill = value;
    }

    public static boolean isStandInNoFill() {
        return noFill;
    }

    public static void post(Runnable r) {
        MAIN.post(r);
    }
}
