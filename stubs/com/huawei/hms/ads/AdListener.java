// Stand-in for Huawei HMS ads (com.huawei.hms.ads), which no registry serves: called members only.
// A load answers later on the main thread with a blank ad, or with no fill after AdParam.setStandInNoFill(true).
package com.huawei.hms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailed(int errorCode) {
    }

    public void onAdImpression() {
    }

    public void onAdLeave() {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdLoaded() {
    }
}
