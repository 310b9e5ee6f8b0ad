// Stand-in for the WindMill/ToBid SDK (com.windmill.sdk), which no registry serves: called members only.
// A load answers later on the main thread with a blank ad, or with no fill after WindMillAd.setStandInNoFill(true).
package com.windmill.sdk;

import java.util.Map;

/** What every ad request carries. */
public class WMAdRequest {
    private final String placementId;
    private final String userId;
    private final Map<String, Object> options;

    public WMAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
        this.userId = userId;
        this.options = options;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getUserId() {
        return userId;
    }

    public Map<String, Object> getOptions() {
        return options;
    }
}
