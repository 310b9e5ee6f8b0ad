package com.obtenia.sdk.interstitial;

import com.obtenia.sdk.base.BaseAdListener;

public interface InterstitialAdListener extends BaseAdListener {
    void onAdPlayedCompleted();
}
