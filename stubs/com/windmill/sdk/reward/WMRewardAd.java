// Stand-in for the WindMill/ToBid SDK (com.windmill.sdk), which no registry serves: called members only.
// A load answers later on the main thread with a blank ad, or with no fill after WindMillAd.setStandInNoFill(true).
package com.windmill.sdk.reward;

import android.app.Activity;

import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

import java.util.HashMap;

public class WMRewardAd {
    private final WMRewardAdRequest request;
    private WMRewardAdListener listener;
    private boolean ready;

    public WMRewardAd(Activity activity, WMRewardAdRequest request) {
        this.request = request;
    }

    public void setRewardedAdListener(WMRewardAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        WindMillAd.post(() -> {
            if (listener == null) return;
            if (WindMillAd.isStandInNoFill()) {
                listener.onVideoAdLoadError(WindMillError.ERROR_AD_NO_FILL, request.getPlacementId());
                return;
            }
            ready = true;
            listener.onVideoAdLoadSuccess(request.getPlacementId());
        });
    }

    public boolean isReady() {
        return ready;
    }

    /** Plays the blank video once: start, end, rewarded, closed. */
    public void show(Activity activity, HashMap<String, String> options) {
        WMRewardAdListener l = listener;
        if (l == null || !ready) return;
        ready = false;
        AdInfo info = new AdInfo(request.getPlacementId());
        WindMillAd.post(() -> {
            l.onVideoAdPlayStart(info);
            l.onVideoAdPlayEnd(info);
            l.onVideoRewarded(info, new WMRewardInfo(request.getOptions()));
            l.onVideoAdClosed(info);
        });
    }

    public void destroy() {
        listener = null;
        ready = false;
    }
}
