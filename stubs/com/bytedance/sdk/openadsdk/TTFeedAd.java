// Stand-in for the Pangle/GroMore SDK (com.bytedance.*), which no registry serves: called members only.
// A load answers later on the main thread with a blank ad, or with no fill after TTAdSdk.setStandInNoFill(true).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

public class TTFeedAd implements TTNativeAd {
    private final View adView;
    private final MediationNativeManager manager = new MediationNativeManager();
    private MediationExpressRenderListener renderListener;

    TTFeedAd(Context context) {
        adView = new View(context);
    }

    public void destroy() {
        manager.destroy();
    }

    public MediationNativeManager getMediationManager() {
        return manager;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    public void setExpressRenderListener(MediationExpressRenderListener listener) {
        renderListener = listener;
    }

    /** Renders the blank express view at full width and wrapped height, then reports it shown. */
    public void render() {
        MediationExpressRenderListener l = renderListener;
        if (l == null) return;
        TTAdSdk.post(() -> {
            l.onRenderSuccess(adView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            manager.markShown();
            l.onAdShow();
        });
    }

    public View getAdView() {
        return adView;
    }
}
