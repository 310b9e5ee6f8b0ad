// Stand-in for the WindMill/ToBid SDK (com.windmill.sdk), which no registry serves: called members only.
// A load answers later on the main thread with a blank ad, or with no fill after WindMillAd.setStandInNoFill(true).
package com.windmill.sdk.banner;

import android.app.Activity;
import android.widget.FrameLayout;

import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

/** A blank banner: loaded, then shown if the view is on screen. */
public class WMBannerView extends FrameLayout {
    private WMBannerAdListener listener;
    private boolean ready;

    public WMBannerView(Activity activity) {
        super(activity);
    }

    public void setAutoAnimation(boolean animate) {
    }

    public void setAdListener(WMBannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(WMBannerAdRequest request) {
        WindMillAd.post(() -> {
            if (listener == null) return;
            if (WindMillAd.isStandInNoFill()) {
                listener.onAdLoadError(WindMillError.ERROR_AD_NO_FILL, request.getPlacementId());
                return;
            }
            ready = true;
            listener.onAdLoadSuccess(request.getPlacementId());
            if (isAttachedToWindow()) listener.onAdShown(new AdInfo(request.getPlacementId()));
        });
    }

    public boolean isReady() {
        return ready;
    }
}
