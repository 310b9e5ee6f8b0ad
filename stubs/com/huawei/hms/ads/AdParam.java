// Stand-in for Huawei HMS ads (com.huawei.hms.ads), which no registry serves: called members only.
// A load answers later on the main thread with a blank ad, or with no fill after AdParam.setStandInNoFill(true).
package com.huawei.hms.ads;

import android.os.Handler;
import android.os.Looper;

public class AdParam {
    /** HMS error code: the request succeeded but no ad was returned. */
    public static final int ERROR_CODE_NO_AD = 3;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static boolean noFill;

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

    public static class Builder {
        public AdParam build() {
            return new AdParam();
        }
    }
}
