// Stand-in for the JD ad SDK (com.jd.ad.sdk), which no registry serves: called members only.
// A load answers later on the main thread with a blank ad, or with no fill after JADYunSdk.setStandInNoFill(true).
package com.jd.ad.sdk.standin;

import android.content.Context;
import android.view.View;

import com.jd.ad.sdk.bl.initsdk.JADYunSdk;
import com.jd.ad.sdk.dl.model.IJADExtra;

/** Stand-in only (no SDK type): what every JD ad shares, a blank ad loaded and rendered on the main thread. */
public abstract class JADAd<L extends JADAdListener> {
    private final Context context;
    protected L listener;
    protected boolean loaded;

    protected JADAd(Context context) {
        this.context = context;
    }

    /** Loaded and rendered, then {@link #rendered}; no fill when the test switch says so. */
    protected void load(L listener) {
        this.listener = listener;
        JADYunSdk.post(() -> {
            L l = this.listener;
            if (l == null) return;
            if (JADYunSdk.isStandInNoFill()) {
                l.onLoadFailure(JADYunSdk.NO_FILL, "no ad fill");
                return;
            }
            loaded = true;
            l.onLoadSuccess();
            l.onRenderSuccess(new View(context));
            rendered(l);
        });
    }

    /** A banner or feed ad is exposed once it is on screen. */
    protected void rendered(L l) {
        l.onExposure();
    }

    public IJADExtra getJADExtra() {
        return loaded ? () -> 0 : null;
    }

    /** The banner, feed and interstitial callers' name for getJADExtra. */
    public IJADExtra getExtra() {
        return getJADExtra();
    }

    public void destroy() {
        listener = null;
    }
}
