/*
 * Connects the SDK's RewardedAd to WindMill's custom reward adapter. It follows the same load,
 * show and destroy pattern as the interstitial adapter, with one rewarded ad held in mRewardedAd.
 * loadAd resolves serverExtra, picks codeId over placementId and wires a listener into framework
 * notifications before calling load(). The mRewarded flag records whether a reward was granted
 * during the current showing, so that closing can report a skip; onAdRewarded sets it and
 * onAdClosed reads and resets it.
 */
package com.obtenia.adapter.tobid;

import android.app.Activity;

import com.obtenia.sdk.http.common.AdError;
import com.obtenia.sdk.rewarded.RewardedAdListener;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.base.WMAdapterError;
import com.windmill.sdk.custom.WMCustomRewardAdapter;
import com.windmill.sdk.models.BidPrice;

import app.ad.rewarded.RewardedAd;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class ObteniaCustomRewardedAdapter extends WMCustomRewardAdapter {

    private final String TAG = ObteniaCustomRewardedAdapter.class.getSimpleName();

    /**
     * Ad from the latest loadAd. It is null before the first load and after destroyAd, and the
     * listener, isReady and showAd all read it.
     */
    private RewardedAd mRewardedAd;

    /**
     * Starts false, becomes true in onAdRewarded, and is reset in onAdClosed. It is not touched by
     * loadAd.
     */
    private boolean mRewarded;

    @Override
    public void destroyAd() {
        if (mRewardedAd == null) {
            ObteniaAdapterLogger.i(TAG, "destroyAd: ad is null.");
            return;
        }
        ObteniaAdapterLogger.i(TAG, "destroyAd");
        // The listener is detached before destroy so the released ad no longer points back at this
        // adapter.
        mRewardedAd.setAdListener(null);
        mRewardedAd.destroy();
        mRewardedAd = null;
    }

    @Override
    public boolean isReady() {
        return Objects.nonNull(mRewardedAd) && mRewardedAd.isReady();
    }

    @Override
    public void loadAd(Activity activity, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        // An empty map from the helper fails the load before any ad is created.
        serverExtra = ObteniaServerExtraHelper.getExtra(TAG, localExtra, serverExtra);
        if (serverExtra.isEmpty()) {
            String errMsg = "serverExtra unavailable.";
            ObteniaAdapterLogger.e(TAG, "loadAd: error = " + errMsg);
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), errMsg));
            return;
        }

        Object codeId = serverExtra.get("codeId");
        Object placementId = serverExtra.get("placementId");
        serverExtra.get("isExpressAd");

        // With both ids missing, the load fails and mRewardedAd keeps its earlier value.
        if (codeId == null && placementId == null) {
            String errMsg = "codeId and placementId unavailable.";
            ObteniaAdapterLogger.e(TAG, "loadAd: error = " + errMsg);
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), errMsg));
            return;
        }

        // codeId "A" with placementId "B" yields "A", and placementId alone yields "B"; a
        // non-String value throws ClassCastException.
        String adCode = Objects.nonNull(codeId) ? (String) codeId : (String) placementId;

        RewardedAdListener listener = new RewardedAdListener() {
            @Override
            public void onAdClicked() {
                ObteniaAdapterLogger.d(TAG, "onAdClicked");
                callVideoAdClick();
            }

            @Override
            public void onAdClosed() {
                ObteniaAdapterLogger.d(TAG, "onAdClosed");
                // Closing without a reward sends skipped and then closed. Closing after
                // onAdRewarded sends only closed, because reward(true) was already reported.
                if (!mRewarded) {
                    callVideoAdSkipped();
                }
                callVideoAdClosed();
                // The reset comes after the close notification so the next showing starts without
                // a reward.
                mRewarded = false;
            }

            @Override
            public void onAdLoadError(AdError adError) {
                int errCode = adError.getErrorCode();
                String errMsg = adError.getErrorMessage();

                ObteniaAdapterLogger.e(TAG, "onAdLoadError: errCode = " + errCode + ", errMsg = " + errMsg + ", placementId = " + adCode);
                // Load errors keep the SDK's code and message.
                callLoadFail(new WMAdapterError(errCode, errMsg));
            }

            @Override
            public void onAdLoaded() {
                // A null field gives a null price, so no bid price is sent and only load success
                // is reported.
                Long ecpm = Objects.isNull(mRewardedAd) ? null : mRewardedAd.getAdPrice();
                String mPlacementId = Objects.isNull(mRewardedAd) ? null : mRewardedAd.getPlacementId();
                Long expireTimestamp = Objects.isNull(mRewardedAd) ? null : mRewardedAd.getAdPrice();
                ObteniaAdapterLogger.d(TAG, "onAdLoaded: ecpm = " + ecpm + ", placementId = " + mPlacementId + ", expireTimestamp = " + expireTimestamp);

                // The bid is reported only when getBiddingType() returns 1 and a price exists, and
                // always before callLoadSuccess. For example, a price of 80 becomes
                // BidPrice("80").
                if (getBiddingType() == 1
                        && Objects.nonNull(ecpm)) {
                    callLoadBiddingSuccess(new BidPrice(String.valueOf(ecpm)));
                }

                callLoadSuccess();
            }

            @Override
            public void onAdPlayError(AdError adError) {
                int errCode = adError.getErrorCode();
                String errMsg = adError.getErrorMessage();

                ObteniaAdapterLogger.e(TAG, "onAdPlayError: errCode = " + errCode + ", errMsg = " + errMsg + ", placementId = " + adCode);
                // The SDK code is replaced by the adapter play error code and kept only in the
                // log.
                callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "Obtenia rewarded ad play error is " + errMsg));
            }

            @Override
            public void onAdPlayedCompleted() {
                ObteniaAdapterLogger.d(TAG, "onAdPlayedCompleted");
                callVideoAdPlayComplete();
            }

            @Override
            public void onAdRewarded() {
                ObteniaAdapterLogger.d(TAG, "onAdRewarded");
                // The flag is set before notifying so that a later onAdClosed will not report a
                // skip.
                mRewarded = true;
                // The reward is always reported as valid.
                callVideoAdReward(true);
            }

            @Override
            public void onAdShown() {
                ObteniaAdapterLogger.d(TAG, "onAdShown");
                callVideoAdShow();
            }
        };

        mRewardedAd = new RewardedAd(activity, adCode);
        // The field is assigned and the listener set before load(), so onAdLoaded can read the
        // price from mRewardedAd.
        mRewardedAd.setAdListener(listener);
        mRewardedAd.load();
    }

    @Override
    public void notifyBiddingResult(boolean isWin, String extraJson) {
        super.notifyBiddingResult(isWin, extraJson);
        ObteniaAdapterLogger.d(TAG, "notifyBiddingResult: isWin = " + isWin + ", price = " + extraJson);
    }

    @Override
    public void showAd(Activity activity, HashMap<String, String> localExtra, Map<String, Object> serverExtra) {
        ObteniaAdapterLogger.d(TAG, "showAd: activity = " + activity + ", localExtra = " + localExtra + ", serverExtra = " + serverExtra);

        // Without a ready ad, a play error is reported instead of showing, and the message asks
        // for a successful load first.
        if (mRewardedAd == null || !mRewardedAd.isReady()) {
            callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "成功加载广告后再进行广告展示"));
            return;
        }

        if (getBiddingType() == 1) {
            // The eCpm value is only logged, and only when getBiddingType() returns 1.
            Object ecpm = serverExtra.get("eCpm");
            ObteniaAdapterLogger.d(TAG, "showAd: ecpm = " + ecpm);
        }

        // Showing starts by handing the activity to the ad. Reward and close callbacks then update
        // mRewarded through the listener from loadAd.
        mRewardedAd.onActivityAttached(activity);
    }

}
