// Stand-in for the JD ad SDK (com.jd.ad.sdk), which no registry serves: called members only.
// A load answers later on the main thread with a blank ad, or with no fill after JADYunSdk.setStandInNoFill(true).
package com.jd.ad.sdk.interstitial;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.jd.ad.sdk.bl.initsdk.JADYunSdk;
import com.jd.ad.sdk.dl.model.IJADExtra;
import com.jd.ad.sdk.dl.model.JADSlot;

public class JADInterstitial {
    private final Context context;
    private JADInterstitialListener listener;
    private boolean loaded;

    public JADInterstitial(Context context, JADSlot slot) {
        this.context = context;
    }

    public void loadAd(JADInterstitialListener listener) {
        this.listener = listener;
        JADYunSdk.post(() -> {
            JADInterstitialListener l = this.listener;
            if (l == null) return;
            if (JADYunSdk.isStandInNoFill()) {
                l.onLoadFailure(JADYunSdk.NO_FILL, "no ad fill");
                return;
            }
            loaded = true;
            l.onLoadSuccess();
            l.onRenderSuccess(new View(context));
        });
    }

    /** Shows the blank ad once: exposed, then closed. */
    public void showAd(Activity activity) {
        JADInterstitialListener l = listener;
        if (l == null || !loaded) return;
        loaded = false;
        JADYunSdk.post(() -> {
            l.onExposure();
            l.onClose();
        });
    }


    public IJADExtra getJADExtra() {
        return loaded ? () -> 0 : null;
    }

    public void destroy() {
        listener = null;
    }
}
