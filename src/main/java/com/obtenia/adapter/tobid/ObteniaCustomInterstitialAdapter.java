/*
 * Connects the SDK's InterstitialAd2 to WindMill's custom interstitial adapter. loadAd resolves
 * serverExtra through ObteniaServerExtraHelper and picks an ad code. It builds a listener that
 * turns SDK callbacks into the framework's call* notifications, then creates, wires and loads a
 * new ad held in mInterstitialAd. All state lives in that one field: loadAd overwrites it, showAd
 * needs it to be ready, and destroyAd detaches it and sets it to null.
 */
package com.obtenia.adapter.tobid;

import android.app.Activity;

import com.obtenia.sdk.http.common.AdError;
import com.obtenia.sdk.interstitial.InterstitialAdListener;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.base.WMAdapterError;
import com.windmill.sdk.custom.WMCustomInterstitialAdapter;
import com.windmill.sdk.models.BidPrice;

import app.ad.interstitial.InterstitialAd2;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class ObteniaCustomInterstitialAdapter extends WMCustomInterstitialAdapter {

    private final String TAG = ObteniaCustomInterstitialAdapter.class.getSimpleName();

    /**
     * Ad from the latest loadAd. It is null before the first load and after destroyAd, and
     * onAdLoaded reads its price from here.
     */
    private InterstitialAd2 mInterstitialAd;

    @Override
    public void destroyAd() {
        if (mInterstitialAd == null) {
            ObteniaAdapterLogger.i(TAG, "destroyAd: ad is null.");
            return;
        }
        ObteniaAdapterLogger.i(TAG, "destroyAd");
        // The listener is cleared before destroy so the released ad no longer holds this adapter's
        // callbacks.
        mInterstitialAd.setAdListener(null);
        mInterstitialAd.destroy();
        mInterstitialAd = null;
    }

    @Override
    public boolean isReady() {
        // The null check covers the state before any load or after destroyAd; readiness itself is
        // delegated to the ad.
        return Objects.nonNull(mInterstitialAd) && mInterstitialAd.isReady();
    }

    @Override
    public void loadAd(Activity activity, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        // The helper's result replaces the incoming map, and an empty result ends the load with a
        // failure before anything is created.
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

        // With both ids missing, the load fails early and mInterstitialAd keeps whatever it held
        // before.
        if (codeId == null && placementId == null) {
            String errMsg = "codeId and placementId unavailable.";
            ObteniaAdapterLogger.e(TAG, "loadAd: error = " + errMsg);
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), errMsg));
            return;
        }

        // codeId wins when both are set. For example, codeId "A" with placementId "B" gives "A",
        // and only placementId "B" gives "B". A non-String value throws ClassCastException here.
        String adCode = Objects.nonNull(codeId) ? (String) codeId : (String) placementId;

        // The listener captures adCode only for log lines. Each callback maps to one framework
        // notification.
        InterstitialAdListener listener = new InterstitialAdListener() {
            @Override
            public void onAdClicked() {
                ObteniaAdapterLogger.d(TAG, "onAdClicked");
                callVideoAdClick();
            }

            @Override
            public void onAdClosed() {
                ObteniaAdapterLogger.d(TAG, "onAdClosed");
                callVideoAdClosed();
            }

            @Override
            public void onAdLoadError(AdError adError) {
                // Load errors keep the SDK's own code and message when forwarded.
                int errCode = adError.getErrorCode();
                String errMsg = adError.getErrorMessage();

                ObteniaAdapterLogger.e(TAG, "onAdLoadError: errCode = " + errCode + ", errMsg = " + errMsg + ", placementId = " + adCode);
                callLoadFail(new WMAdapterError(errCode, errMsg));
            }

            @Override
            public void onAdLoaded() {
                // The price is read from the field; if the field is null, ecpm is null and no bid
                // price is reported.
                Long ecpm = Objects.isNull(mInterstitialAd) ? null : mInterstitialAd.getAdPrice();
                String mPlacementId = Objects.isNull(mInterstitialAd) ? null : mInterstitialAd.getPlacementId();
                Long expireTimestamp = Objects.isNull(mInterstitialAd) ? null : mInterstitialAd.getAdPrice();
                ObteniaAdapterLogger.d(TAG, "onAdLoaded: ecpm = " + ecpm + ", placementId = " + mPlacementId + ", expireTimestamp = " + expireTimestamp);

                // Only when getBiddingType() returns 1 and a price exists is the bid reported, and
                // it always comes before callLoadSuccess. For example, a price of 150 becomes
                // BidPrice("150").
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
                // Unlike load errors, play errors replace the SDK code with the adapter play error
                // code. The SDK code only appears in the log.
                callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "Obtenia rewarded ad play error is " + errMsg));
            }

            @Override
            public void onAdPlayedCompleted() {
                ObteniaAdapterLogger.d(TAG, "onAdPlayedCompleted");
                callVideoAdPlayComplete();
            }

            @Override
            public void onAdShown() {
                ObteniaAdapterLogger.d(TAG, "onAdShown");
                callVideoAdShow();
            }
        };

        // The field is assigned and the listener attached before load(), so load results reach the
        // listener and onAdLoaded can read the price.
        mInterstitialAd = new InterstitialAd2(activity, adCode);
        mInterstitialAd.setAdListener(listener);
        mInterstitialAd.load();
    }

    @Override
    public void notifyBiddingResult(boolean isWin, String extraJson) {
        // The super call keeps the framework's own handling; this override only adds logging.
        super.notifyBiddingResult(isWin, extraJson);
        ObteniaAdapterLogger.d(TAG, "notifyBiddingResult: isWin = " + isWin + ", price = " + extraJson);
    }

    @Override
    public void showAd(Activity activity, HashMap<String, String> localExtra, Map<String, Object> showExtra) {
        ObteniaAdapterLogger.d(TAG, "showAd: activity = " + activity + ", localExtra = " + localExtra + ", serverExtra = " + showExtra);

        // Without a ready ad, a play error is reported instead of showing, and the message asks
        // for a successful load first.
        if (mInterstitialAd == null || !mInterstitialAd.isReady()) {
            callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "成功加载广告后再进行广告展示"));
            return;
        }

        // The eCpm from showExtra is only logged, and only when getBiddingType() returns 1.
        if (getBiddingType() == 1) {
            Object ecpm = showExtra.get("eCpm");
            ObteniaAdapterLogger.d(TAG, "showAd: ecpm = " + ecpm);
        }

        // Showing starts by handing the activity to the ad. Show, click and close events then
        // arrive through the listener set in loadAd.
        mInterstitialAd.onActivityAttached(activity);
    }
}
