// Stand-in for Huawei HMS ads (com.huawei.hms.ads), which no registry serves: called members only.
// A load answers later on the main thread with a blank ad, or with no fill after AdParam.setStandInNoFill(true).
package com.huawei.hms.ads.nativead;

public abstract class NativeAd {
    /** Creative type of the blank stand-in ad: a large image with text. */
    static final int CREATIVE_TYPE_BIG_IMAGE = 2;
    private DislikeAdListener dislikeAdListener;

    public interface NativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public int getCreativeType() {
        return CREATIVE_TYPE_BIG_IMAGE;
    }

    public String getTitle() {
        return null;
    }

    public void setDislikeAdListener(DislikeAdListener listener) {
        dislikeAdListener = listener;
    }

    public void destroy() {
        dislikeAdListener = null;
    }
}
