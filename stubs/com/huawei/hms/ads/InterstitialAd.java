// Stand-in for Huawei HMS ads (com.huawei.hms.ads), which no registry serves: called members only.
// A load answers later on the main thread with a blank ad, or with no fill after AdParam.setStandInNoFill(true).
package com.huawei.hms.ads;

import android.app.Activity;
import android.content.Context;

public class InterstitialAd {
    private String adId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdParam param) {
        AdParam.post(() -> {
            if (listener == null) return;
            if (AdParam.isStandInNoFill()) {
                listener.onAdFailed(AdParam.ERROR_CODE_NO_AD);
                return;
            }
            loaded = true;
            listener.onAdLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Shows the blank ad once: opened, impression, closed. */
    public void show(Activity activity) {
        AdListener l = listener;
        if (l == null || !loaded) return;
        loaded = false;
        AdParam.post(() -> {
            l.onAdOpened();
            l.onAdImpression();
            l.onAdClosed();
        });
    }
}
