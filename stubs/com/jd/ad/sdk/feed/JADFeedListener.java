// Stand-in for the JD ad SDK (com.jd.ad.sdk), which no registry serves: called members only.
// A load answers later on the main thread with a blank ad, or with no fill after JADYunSdk.setStandInNoFill(true).
package com.jd.ad.sdk.feed;

import com.jd.ad.sdk.standin.JADAdListener;

public interface JADFeedListener extends JADAdListener {
}
