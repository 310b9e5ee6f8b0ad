// Stand-in for the WindMill/ToBid SDK (com.windmill.sdk), which no registry serves: called members only.
// A load answers later on the main thread with a blank ad, or with no fill after WindMillAd.setStandInNoFill(true).
package com.windmill.sdk.natives;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.models.AdInfo;

/** The blank express ad a fill returns: rendering reports an empty view at full width, then its exposure. */
class BlankNativeAdData extends WMNativeAdData {
    private final View view;
    private final AdInfo info;
    private NativeAdInteractionListener listener;

    BlankNativeAdData(Context context, String placementId) {
        view = new View(context);
        info = new AdInfo(placementId);
    }

    @Override
    public void setInteractionListener(NativeAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isExpressAd() {
        return true;
    }

    @Override
    public void render() {
        WindMillAd.post(() -> {
            NativeAdInteractionListener l = listener;
            if (l == null) return;
            l.onADRenderSuccess(info, view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            l.onADExposed(info);
        });
    }

    @Override
    public View getExpressAdView() {
        return view;
    }

    @Override
    public void destroy() {
        listener = null;
    }
}
