// Stand-in for the WindMill/ToBid SDK (com.windmill.sdk), which no registry serves: called members only.
// A load answers later on the main thread with a blank ad, or with no fill after WindMillAd.setStandInNoFill(true).
package com.windmill.sdk.natives;

import com.windmill.sdk.WMAdRequest;

import java.util.Map;

public class WMNativeAdRequest extends WMAdRequest {
    private final int adType;

    public WMNativeAdRequest(String placementId, String userId, int adType, Map<String, Object> options) {
        super(placementId, userId, options);
        this.adType = adType;
    }

    public int getAdType() {
        return adType;
    }
}
