package app.ad.rewarded;

import android.app.Activity;
import android.content.Context;

import com.obtenia.sdk.http.common.AdFormatEnum;
import com.obtenia.sdk.rewarded.RewardedActivity;
import com.obtenia.sdk.rewarded.RewardedAdListener;

import app.sdk.ad.manager.AdLoader;

/**
 * A rewarded video ad: once loaded, onActivityAttached opens RewardedActivity with it.
 */
public class RewardedAd extends AdLoader<RewardedAdListener> {

    public RewardedAd(Context context, String placementId) {
        super(context, placementId, AdFormatEnum.REWARDED.getValue());
    }

    @Override
    public void onActivityAttached(Activity activity) {
        RewardedActivity.start(activity, getSeatBid(), getAdListener(), getAdDownloadListener());
    }
}
