// Stand-in for the JD ad SDK (com.jd.ad.sdk), which no registry serves: called members only.
// A load answers later on the main thread with a blank ad, or with no fill after JADYunSdk.setStandInNoFill(true).
package com.jd.ad.sdk.interstitial;

import android.app.Activity;
import android.content.Context;

import com.jd.ad.sdk.bl.initsdk.JADYunSdk;
import com.jd.ad.sdk.dl.model.JADSlot;
import com.jd.ad.sdk.standin.JADAd;

public class JADInterstitial extends JADAd<JADInterstitialListener> {
    public JADInterstitial(Context context, JADSlot slot) {
        super(context);
    }

    public void loadAd(JADInterstitialListener listener) {
        load(listener);
    }

    /** Exposed only when shown. */
    @Override
    protected void rendered(JADInterstitialListener l) {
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
}
