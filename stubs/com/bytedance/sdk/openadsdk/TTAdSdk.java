// Stand-in for the Pangle/GroMore SDK (com.bytedance.*), which no registry serves: called members only.
// A load answers later on the main thread with a blank ad, or with no fill after TTAdSdk.setStandInNoFill(true).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.mediation.IMediationPreloadRequestInfo;

import java.util.List;

public class TTAdSdk {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final TTAdManager AD_MANAGER = new TTAdManager();
    private static final MediationManager MEDIATION_MANAGER = new MediationManager();
    private static boolean initSuccess;
    private static boolean started;
    private static boolean noFill;

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static class MediationManager {
        public void preload(Activity activity, List<IMediationPreloadRequestInfo> requests, int concurrent, int interval) {
        }
    }

    /** Test switch: every later load answers no fill. */
    public static void setStandInNoFill(boolean value) {
        noFill = value;
    }

    static boolean isNoFill() {
        return noFill;
    }

    static void post(Runnable r) {
        MAIN.post(r);
    }

    public static void init(Context context, TTAdConfig config) {
        initSuccess = context != null && config != null;
    }

    public static void start(Callback callback) {
        started = initSuccess;
        post(() -> {
            if (started) callback.success();
            else callback.fail(4000, "sdk not initialized");
        });
    }

    public static boolean isInitSuccess() {
        return initSuccess && started;
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }

    public static MediationManager getMediationManager() {
        return MEDIATION_MANAGER;
    }
}
