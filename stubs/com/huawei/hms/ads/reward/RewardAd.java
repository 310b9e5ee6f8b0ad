// Stand-in for Huawei HMS ads (com.huawei.hms.ads), which no registry serves: called members only.
// A load answers later on the main thread with a blank ad, or with no fill after AdParam.setStandInNoFill(true).
package com.huawei.hms.ads.reward;

import android.app.Activity;
import android.content.Context;

import com.huawei.hms.ads.AdParam;

public class RewardAd {
    private final String adId;
    private RewardAdListener listener;
    private boolean loaded;

    public RewardAd(Context context, String adId) {
        this.adId = adId;
    }

    public void setRewardAdListener(RewardAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adId, AdParam param) {
        AdParam.post(() -> {
            RewardAdListener l = listener;
            if (l == null) return;
            if (AdParam.isStandInNoFill()) {
                l.onRewardAdFailedToLoad(AdParam.ERROR_CODE_NO_AD);
                return;
            }
            loaded = true;
            l.onRewardAdLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Plays the blank video once: opened, started, rewarded, completed, closed. */
    public void show(Activity activity) {
        RewardAdListener l = listener;
        if (l == null || !loaded) return;
        loaded = false;
        AdParam.post(() -> {
            l.onRewardAdOpened();
            l.onRewardAdStarted();
            l.onRewarded(new Reward(null, 0));
            l.onRewardAdCompleted();
            l.onRewardAdClosed();
        });
    }

    public void destroy() {
        listener = null;
        loaded = false;
    }
}
