// Stand-in for the JD ad SDK (com.jd.ad.sdk), which no registry serves: called members only.
// A load answers later on the main thread with a blank ad, or with no fill after JADYunSdk.setStandInNoFill(true).
package com.jd.ad.sdk.banner;

import android.content.Context;

import com.jd.ad.sdk.dl.model.JADSlot;
import com.jd.ad.sdk.standin.JADAd;

public class JADBanner extends JADAd<JADBannerListener> {
    public JADBanner(Context context, JADSlot slot) {
        super(context);
    }

    /** Blank banner: loaded, rendered, then exposed once it is on screen. */
    public void loadAd(JADBannerListener listener) {
        load(listener);
    }
}
