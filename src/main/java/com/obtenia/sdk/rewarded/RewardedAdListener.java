package com.obtenia.sdk.rewarded;

import com.obtenia.sdk.base.BaseAdListener;

public interface RewardedAdListener extends BaseAdListener {
    void onAdPlayedCompleted();

    void onAdRewarded();
}
