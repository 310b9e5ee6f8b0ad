// Stand-in for the JD ad SDK (com.jd.ad.sdk), which no registry serves: called members only.
// A load answers later on the main thread with a blank ad, or with no fill after JADYunSdk.setStandInNoFill(true).
package com.jd.ad.sdk.splash;

import android.content.Context;

import com.jd.ad.sdk.bl.initsdk.JADYunSdk;
import com.jd.ad.sdk.dl.model.JADSlot;
import com.jd.ad.sdk.standin.JADAd;

public class JADSplash extends JADAd<JADSplashListener> {
    public JADSplash(Context context, JADSlot slot) {
        super(context);
    }

    /** Blank splash: loaded, rendered, exposed, then closed when its countdown ends. */
    public void loadAd(JADSplashListener listener) {
        load(listener);
    }

    @Override
    protected void rendered(JADSplashListener l) {
        super.rendered(l);
        JADYunSdk.post(() -> {
            if (this.listener != null) this.listener.onClose();
        });
    }
}
