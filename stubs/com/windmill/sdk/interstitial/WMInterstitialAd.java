// Stand-in for the WindMill/ToBid SDK (com.windmill.sdk), which no registry serves: called members only.
// A load answers later on the main thread with a blank ad, or with no fill after WindMillAd.setStandInNoFill(true).
package com.windmill.sdk.interstitial;

import android.app.Activity;

import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

import java.util.HashMap;

public class WMInterstitialAd {
    private final WMInterstitialAdRequest request;
    private WMInterstitialAdListener listener;
    private boolean ready;

    public WMInterstitialAd(Activity activity, WMInterstitialAdRequest request) {
        this.request = request;
    }

    public void setInterstitialAdListener(WMInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        WindMillAd.post(() -> {
            if (listener == null) return;
            if (WindMillAd.isStandInNoFill()) {
                listener.onInterstitialAdLoadError(WindMillError.ERROR_AD_NO_FILL, request.getPlacementId());
                return;
            }
            ready = true;
            listener.onInterstitialAdLoadSuccess(request.getPlacementId());
        });
    }

    public boolean isReady() {
        return ready;
    }

    /** Plays the blank ad once: start, end, closed. */
    public void show(Activity activity, HashMap<String, String> options) {
        WMInterstitialAdListener l = listener;
        if (l == null || !ready) return;
        ready = false;
        AdInfo info = new AdInfo(request.getPlacementId());
        WindMillAd.post(() -> {
            l.onInterstitialAdPlayStart(info);
            l.onInterstitialAdPlayEnd(info);
            l.onInterstitialAdClosed(info);
        });
    }

    public void destroy() {
        listener = null;
        ready = false;
    }
}
