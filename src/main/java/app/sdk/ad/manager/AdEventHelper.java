/*
 * Static hooks for ad item and close events; neither one calls the listener.
 */
package app.sdk.ad.manager;

import app.ad.request.AdItem;

public final class AdEventHelper {

    public static void notifyAdEvent(AdEventListener l, AdItem adItem) {
    }

    public static void notifyAdClosed(AdEventListener l) {
    }

}
