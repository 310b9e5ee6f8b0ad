package com.obtenia.sdk.base;

import com.obtenia.sdk.http.common.AdError;

/**
 * Callbacks common to every ad format.
 */
public interface BaseAdListener {
    void onAdLoaded();

    void onAdLoadError(AdError error);

    void onAdShown();

    void onAdClicked();

    void onAdClosed();

    void onAdPlayError(AdError error);
}
