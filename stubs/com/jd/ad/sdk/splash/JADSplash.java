// Stand-in for the JD ad SDK (com.jd.ad.sdk), which no registry serves: called members only.
// A load answers later on the main thread with a blank ad, or with no fill after JADYunSdk.setStandInNoFill(true).
package com.jd.ad.sdk.splash;

import android.content.Context;
import android.view.View;

import com.jd.ad.sdk.bl.initsdk.JADYunSdk;
import com.jd.ad.sdk.dl.model.IJADExtra;
import com.jd.ad.sdk.dl.model.JADSlot;

public class JADSplash {
    private final Context context;
    private JADSplashListener listener;
    private boolean loaded;

    public JADSplash(Context context, JADSlot slot) {
        this.context = context;
    }

    /** Blank splash: loaded, rendered, exposed, then closed when its countdown ends. */
    public void loadAd(JADSplashListener listener) {
        this.listener = listener;
        JADYunSdk.post(() -> {
            JADSplashListener l = this.listener;
            if (l == null) return;
            if (JADYunSdk.isStandInNoFill()) {
                l.onLoadFailure(JADYunSdk.NO_FILL, "no ad fill");
                return;
            }
            loaded = true;
            l.onLoadSuccess();
            l.onRenderSuccess(new View(context));
            l.onExposure();
            JADYunSdk.post(() -> {
                if (this.listener != null) this.listener.onClose();
            });
        });
    }

    public IJADExtra getJADExtra() {
        return loaded ? () -> 0 : null;
    }


    public void destroy() {
        listener = null;
    }
}
