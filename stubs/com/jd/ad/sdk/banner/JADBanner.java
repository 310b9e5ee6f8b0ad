// Stand-in for the JD ad SDK (com.jd.ad.sdk), which no registry serves: called members only.
// A load answers later on the main thread with a blank ad, or with no fill after JADYunSdk.setStandInNoFill(true).
package com.jd.ad.sdk.banner;

import android.content.Context;
import android.view.View;

import com.jd.ad.sdk.bl.initsdk.JADYunSdk;
import com.jd.ad.sdk.dl.model.IJADExtra;
import com.jd.ad.sdk.dl.model.JADSlot;

public class JADBanner {
    private final Context context;
    private JADBannerListener listener;
    private boolean loaded;

    public JADBanner(Context context, JADSlot slot) {
        this.context = context;
    }

    /** Blank banner: loaded, rendered, then exposed once it is on screen. */
    public void loadAd(JADBannerListener listener) {
        this.listener = listener;
        JADYunSdk.post(() -> {
            JADBannerListener l = this.listener;
            if (l == null) return;
            if (JADYunSdk.isStandInNoFill()) {
                l.onLoadFailure(JADYunSdk.NO_FILL, "no ad fill");
                return;
            }
            loaded = true;
            l.onLoadSuccess();
            l.onRenderSuccess(new View(context));
            l.onExposure();
        });
    }


    public IJADExtra getJADExtra() {
        return loaded ? () -> 0 : null;
    }

    public void destroy() {
        listener = null;
    }
}
