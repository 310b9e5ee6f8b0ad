// Stand-in for Huawei HMS ads (com.huawei.hms.ads), which no registry serves: called members only.
// A load answers later on the main thread with a blank ad, or with no fill after AdParam.setStandInNoFill(true).
package com.huawei.hms.ads.nativead;

import android.content.Context;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;

public class NativeAdLoader {
    private NativeAd.NativeAdLoadedListener loadedListener;
    private AdListener adListener;

    public void loadAd(AdParam param) {
        AdParam.post(() -> {
            if (AdParam.isStandInNoFill()) {
                if (adListener != null) adListener.onAdFailed(AdParam.ERROR_CODE_NO_AD);
                return;
            }
            if (loadedListener != null) loadedListener.onNativeAdLoaded(new NativeAd() {
            });
            if (adListener != null) adListener.onAdLoaded();
        });
    }

    public static class Builder {
        private final NativeAdLoader loader = new NativeAdLoader();

        public Builder(Context context, String adId) {
        }

        public Builder setNativeAdLoadedListener(NativeAd.NativeAdLoadedListener listener) {
            loader.loadedListener = listener;
            return this;
        }

        public Builder setAdListener(AdListener listener) {
            loader.adListener = listener;
            return this;
        }

        public Builder setNativeAdOptions(NativeAdConfiguration configuration) {
            return this;
        }

        public NativeAdLoader build() {
            return loader;
        }
    }
}
