package app.sdk.ad.manager;

import app.ad.request.AdItem;

/**
 * Callbacks for a shown ad: item events, closing and reward.
 */
public interface AdEventListener {

    void onAdEvent(AdItem adItem);

    /** The ad's video played to its end: an item event, as JsAdBridge reports it. */
    default void onPlayCompleted(AdItem adItem) {
        onAdEvent(adItem);
    }

    void onAdClosed();

    void onAdRewarded();
}
