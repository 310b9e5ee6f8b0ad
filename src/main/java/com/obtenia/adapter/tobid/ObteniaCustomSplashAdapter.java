/*
 * Connects a splash ad from the app.ad SDK to the WindMill custom splash adapter lifecycle. loadAd
 * checks the activity and the merged extras, picks an id, creates a SplashAd in mSplashAd, and
 * attaches a listener that forwards load, show, click, close and error events to the adapter's
 * call methods before starting the load. showAd, isReady and destroyAd all act on that same field,
 * so showing works only after a load has created the ad and before destroyAd clears it. In bidding
 * mode the loaded price is sent as a bid before load success is reported.
 */
package com.obtenia.adapter.tobid;

import android.app.Activity;
import android.view.ViewGroup;

import com.obtenia.sdk.http.common.AdError;
import com.obtenia.sdk.splash.SplashAdListener;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.base.WMAdapterError;
import com.windmill.sdk.custom.WMCustomSplashAdapter;
import com.windmill.sdk.models.BidPrice;

import app.ad.splash.SplashAd;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class ObteniaCustomSplashAdapter extends WMCustomSplashAdapter {

    private final String TAG = ObteniaCustomSplashAdapter.class.getSimpleName();

    /**
     * Set by loadAd, read at event time by the listener callbacks, showAd and isReady, and nulled
     * by destroyAd; a later loadAd replaces it with a new instance.
     */
    private SplashAd mSplashAd;

    @Override
    public void loadAd(Activity activity, ViewGroup viewGroup, Map<String, Object> localExtra,
                       Map<String, Object> serverExtra) {
        // Each failed precondition reports a load failure with the adapter load error code and
        // returns before any SDK object is created, so mSplashAd keeps whatever it held before.
        if (activity == null) {
            String errMsg = "activity is null.";
            ObteniaAdapterLogger.e(TAG, "loadAd: error = " + errMsg);
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), errMsg));
            return;
        }

        Map<String, Object> extra = ObteniaServerExtraHelper.getExtra(TAG, localExtra, serverExtra);
        // An empty map means no usable settings came from either extra source, so loading stops
        // here.
        if (extra.isEmpty()) {
            String errMsg = "serverExtra unavailable.";
            ObteniaAdapterLogger.e(TAG, "loadAd: error = " + errMsg);
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), errMsg));
            return;
        }

        Object codeId = extra.get("codeId");
        Object placementId = extra.get("placementId");
        extra.get("isExpressAd");

        // One of the two keys is enough; only when both are missing does the load fail.
        if (codeId == null && placementId == null) {
            String errMsg = "codeId and placementId unavailable.";
            ObteniaAdapterLogger.e(TAG, "loadAd: error = " + errMsg);
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), errMsg));
            return;
        }

        // codeId wins over placementId: with codeId "A" and placementId "B" the ad loads for "A".
        // The chosen value must be a String for the cast to succeed.
        String placementIdStr = Objects.nonNull(codeId) ? (String) codeId : (String) placementId;
        // The final copy lets the anonymous listener capture the chosen id for its error logs.
        final String localPlacementId = placementIdStr;
        SplashAdListener splashAdListener = new SplashAdListener() {
            @Override
            public void onAdClicked() {
                ObteniaAdapterLogger.d(TAG, "onAdClicked");
                callSplashAdClick();
            }

            @Override
            public void onAdClosed() {
                ObteniaAdapterLogger.d(TAG, "onAdClosed");
                callSplashAdClosed();
            }

            @Override
            public void onAdLoadError(AdError adError) {
                int errCode = adError.getErrorCode();
                String errMsg = adError.getErrorMessage();
                ObteniaAdapterLogger.e(TAG, "onAdLoadError: errCode = " + errCode + ", errMsg = " + errMsg + ", placementId = " + localPlacementId);
                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), errMsg));
            }

            @Override
            public void onAdLoaded() {
                // The fields are read from mSplashAd when the callback runs; if destroyAd has
                // already nulled it, all three are null, no bid is sent, but load success is still
                // reported.
                Integer adInteractionType = Objects.isNull(mSplashAd) ? null : mSplashAd.getAdInteractionType();
                Long adPrice = Objects.isNull(mSplashAd) ? null : mSplashAd.getAdPrice();
                String placementId = Objects.isNull(mSplashAd) ? null : mSplashAd.getPlacementId();
                ObteniaAdapterLogger.d(TAG, "onAdLoaded: ecpm = " + adInteractionType + ", placementId = " + placementId + ", expireTimestamp = " + adPrice);
                // With bidding type 1 and a price, the price goes out as a string bid (1500
                // becomes "1500") before callLoadSuccess, so the bid is known when success
                // arrives.
                if (getBiddingType() == 1 && Objects.nonNull(adPrice)) {
                    callLoadBiddingSuccess(new BidPrice(String.valueOf(adPrice)));
                }
                callLoadSuccess();
            }

            @Override
            public void onAdPlayError(AdError adError) {
                int errCode = adError.getErrorCode();
                String errMsg = adError.getErrorMessage();
                ObteniaAdapterLogger.e(TAG, "onAdPlayError: errCode = " + errCode + ", errMsg = " + errMsg + ", placementId = " + localPlacementId);
                callSplashAdShowError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), errMsg));
            }

            @Override
            public void onAdShown() {
                ObteniaAdapterLogger.d(TAG, "onAdShown");
                callSplashAdShow();
            }
        };

        // The listener is attached before load() so that callbacks raised during loading reach it;
        // the ext map handed to the SDK is empty.
        mSplashAd = new SplashAd(activity, placementIdStr);
        mSplashAd.setAdListener(splashAdListener);
        HashMap<String, Object> ext = new HashMap<>();
        mSplashAd.setExt(ext);
        mSplashAd.load();
    }

    @Override
    public void showAd(Activity activity, ViewGroup viewGroup, Map<String, Object> localExtra) {
        ObteniaAdapterLogger.d(TAG, "showAd: activity = " + activity + ", viewGroup = " + viewGroup + ", serverExtra = " + localExtra);
        // Showing with no ad or an ad that is not ready reports a play error rather than calling
        // into the SDK.
        if (Objects.isNull(mSplashAd) || !mSplashAd.isReady()) {
            callSplashAdShowError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(),
                    "成功加载广告后再进行广告展示"));
        } else {
            // In bidding mode the host-supplied eCpm is only logged.
            if (getBiddingType() == 1) {
                Object ecpm = localExtra.get("eCpm");
                ObteniaAdapterLogger.d(TAG, "showAd: ecpm = " + ecpm);
            }
            // The show fails only when there is no container and the activity is also unusable
            // (null, finishing or destroyed).
            if (Objects.isNull(viewGroup) && (Objects.isNull(activity) || activity.isFinishing() || activity.isDestroyed())) {
                String errMsg = "Neither activity nor container is available.";
                ObteniaAdapterLogger.d(TAG, "showAd: error = " + errMsg);
                this.callSplashAdShowError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), errMsg));
            } else {
                // With no container the ad is attached to the activity; when a container is given
                // it is used even if the activity is usable.
                if (Objects.isNull(viewGroup)) {
                    mSplashAd.onActivityAttached(activity);
                } else {
                    mSplashAd.showInto(viewGroup);
                }
            }
        }
    }

    @Override
    public void notifyBiddingResult(boolean win, String payPrice) {
        super.notifyBiddingResult(win, payPrice);
        ObteniaAdapterLogger.d(TAG, "notifyBiddingResult: isWin = " + win + ", price = " + payPrice);
    }

    @Override
    public void destroyAd() {
        if (Objects.isNull(mSplashAd)) {
            ObteniaAdapterLogger.i(TAG, "destroyAd: ad is null.");
        } else {
            ObteniaAdapterLogger.i(TAG, "destroyAd");
            // Clearing the listener before destroy keeps late SDK callbacks from reaching the
            // adapter; nulling the field makes isReady false and showAd report an error until the
            // next load.
            mSplashAd.setAdListener(null);
            mSplashAd.destroy();
            mSplashAd = null;
        }
    }

    @Override
    public boolean isReady() {
        // False before any load and after destroyAd, otherwise whatever the SDK ad reports.
        return Objects.nonNull(mSplashAd) && mSplashAd.isReady();
    }
}
