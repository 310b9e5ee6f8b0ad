// Stand-in for the WindMill/ToBid SDK (com.windmill.sdk), which no registry serves: called members only.
// A load answers later on the main thread with a blank ad, or with no fill after WindMillAd.setStandInNoFill(true).
package com.windmill.sdk;

public enum WindMillConsentStatus {
    UNKNOWN, ACCEPT, DENIED
}
