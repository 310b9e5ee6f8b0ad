package app.sdk.ad.manager;

import app.ad.request.AdItem;

/**
 * Callbacks for a shown ad: item events, closing and reward.
 */
public interface AdEventListener {

    void onAdEvent(AdItem adItem);

    void onAdClosed();

    void onAdRewarded();
}
