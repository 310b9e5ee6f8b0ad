// Stand-in for the WindMill/ToBid SDK (com.windmill.sdk), which no registry serves: called members only.
// A load answers later on the main thread with a blank ad, or with no fill after WindMillAd.setStandInNoFill(true).
package com.windmill.sdk.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

public class WMSplashAd {
    private final Activity activity;
    private final WMSplashAdRequest request;
    private WMSplashAdListener listener;

    public WMSplashAd(Activity activity, WMSplashAdRequest request, WMSplashAdListener listener) {
        this.activity = activity;
        this.request = request;
        this.listener = listener;
    }

    /** Blank splash: loaded, put into the container, presented, then closed when its countdown ends. */
    public void loadAdAndShow(ViewGroup container) {
        WindMillAd.post(() -> {
            WMSplashAdListener l = listener;
            if (l == null) return;
            if (WindMillAd.isStandInNoFill()) {
                l.onSplashAdFailToLoad(WindMillError.ERROR_AD_NO_FILL, request.getPlacementId());
                return;
            }
            l.onSplashAdSuccessLoad(request.getPlacementId());
            View splashView = new View(activity);
            container.addView(splashView);
            AdInfo info = new AdInfo(request.getPlacementId());
            l.onSplashAdSuccessPresent(info);
            WindMillAd.post(() -> {
                if (listener == null) return;
                if (!request.isDisableAutoHideAd()) container.removeView(splashView);
                listener.onSplashClosed(info, null);
            });
        });
    }

    public void destroy() {
        listener = null;
    }
}
