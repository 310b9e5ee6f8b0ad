// Stand-in for Huawei HMS ads (com.huawei.hms.ads), which no registry serves: called members only.
// A load answers later on the main thread with a blank ad, or with no fill after AdParam.setStandInNoFill(true).
package com.huawei.hms.ads.splash;

import android.content.Context;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdParam;

public class SplashView extends FrameLayout {
    private SplashAdDisplayListener displayListener;
    private SplashAdLoadListener loadListener;

    public SplashView(Context context) {
        super(context);
    }

    public interface SplashAdLoadListener {
        void onAdLoaded();

        void onAdFailedToLoad(int errorCode);

        void onAdDismissed();
    }

    public void setAudioFocusType(int type) {
    }

    public void setAdDisplayListener(SplashAdDisplayListener listener) {
        displayListener = listener;
    }

    /** Blank splash: loaded, showed, then dismissed when its countdown ends. */
    public void load(String adId, int orientation, AdParam param, SplashAdLoadListener listener) {
        loadListener = listener;
        AdParam.post(() -> {
            if (loadListener == null) return;
            if (AdParam.isStandInNoFill()) {
                loadListener.onAdFailedToLoad(AdParam.ERROR_CODE_NO_AD);
                return;
            }
            loadListener.onAdLoaded();
            if (displayListener != null) displayListener.onAdShowed();
            AdParam.post(() -> {
                if (loadListener != null) loadListener.onAdDismissed();
            });
        });
    }

    public void destroyView() {
        loadListener = null;
        displayListener = null;
    }

    public void pauseView() {
    }

    public void resumeView() {
    }
}
