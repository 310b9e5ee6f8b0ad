// Stand-in for the WindMill/ToBid SDK (com.windmill.sdk), which no registry serves: called members only.
// A load answers later on the main thread with a blank ad, or with no fill after WindMillAd.setStandInNoFill(true).
package com.windmill.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class WindMillAd {
    private static final WindMillAd SHARED = new WindMillAd();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static boolean noFill;
    private final Map<String, String> customMap = new HashMap<>();
    private String appId;
    private boolean adult;
    private boolean personalized;
    private boolean debug;
    private WindMillUserAgeStatus ageStatus;
    private WindMillConsentStatus consentStatus;
    private WMNetworkConfig networkConfig;

    public static WindMillAd sharedAds() {
        return SHARED;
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

    public void setAdult(boolean adult) {
        this.adult = adult;
    }

    public void setPersonalizedAdvertisingOn(boolean on) {
        personalized = on;
    }

    public void setIsAgeRestrictedUser(WindMillUserAgeStatus status) {
        ageStatus = status;
    }

    public void setUserGDPRConsentStatus(WindMillConsentStatus status) {
        consentStatus = status;
    }

    public void setDebugEnable(boolean debug) {
        this.debug = debug;
    }

    public void initCustomMap(Map<String, String> map) {
        customMap.putAll(map);
    }

    public void setInitNetworkConfig(WMNetworkConfig config) {
        networkConfig = config;
    }

    public boolean startWithAppId(Context context, String appId, Object customController) {
        this.appId = appId;
        return context != null;
    }

    public String getAppId() {
        return appId;
    }
}
