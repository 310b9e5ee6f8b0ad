// Stand-in for the JD ad SDK (com.jd.ad.sdk), which no registry serves: called members only.
// A load answers later on the main thread with a blank ad, or with no fill after JADYunSdk.setStandInNoFill(true).
package com.jd.ad.sdk.feed;

import android.content.Context;

import com.jd.ad.sdk.dl.model.JADSlot;
import com.jd.ad.sdk.standin.JADAd;

public class JADFeed extends JADAd<JADFeedListener> {
    public JADFeed(Context context, JADSlot slot) {
        super(context);
    }

    /** Blank feed ad: loaded, rendered, then exposed once it is on screen. */
    public void loadAd(JADFeedListener listener) {
        load(listener);
    }
}
