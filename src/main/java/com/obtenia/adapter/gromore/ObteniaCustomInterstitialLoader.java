/*
 * Bridges the Obtenia InterstitialAd2 into the mediation custom interstitial API. load checks its
 * inputs on the caller's thread and reports failures with the codes -1, -3 and -4. It then, on
 * AdThreadPool and under the loader's lock, creates the ad, attaches a listener that turns SDK
 * callbacks into mediation calls, and starts loading. isReadyCondition asks the ad for its state
 * on a pool thread with a 500 ms limit, and showAd hands the activity to a ready ad. onDestroy
 * takes the same lock, sets mDestroyed and releases the ad, so a queued load task exits without
 * creating one.
 */
package com.obtenia.adapter.gromore;

import ad.render.AdThreadPool;
import com.obtenia.adapter.tobid.ObteniaAdapterLogger;
import android.app.Activity;
import android.content.Context;

import app.ad.interstitial.InterstitialAd2;

import com.obtenia.sdk.http.common.AdError;
import com.obtenia.sdk.interstitial.InterstitialAdListener;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant.AdIsReadyStatus;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.interstitial.MediationCustomInterstitialLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

// 插屏广告
public class ObteniaCustomInterstitialLoader extends MediationCustomInterstitialLoader {

    private final String TAG = ObteniaCustomInterstitialLoader.class.getSimpleName();

    /**
     * Marked volatile because the pool thread writes it while isReadyCondition and showAd read it
     * without the lock; it is null before a load and after destroy.
     */
    private volatile InterstitialAd2 mInterstitialAd;

    /**
     * Set by onDestroy under the loader lock so that a pending load task creates no ad.
     */
    private boolean mDestroyed;

    /**
     * Bidding type 1 is treated as client bidding; onAdLoaded uses this to decide whether to pass
     * a price to callLoadSuccess.
     */
    public boolean isClientBidding() {
        return getBiddingType() == 1;
    }

    public boolean isServerBidding() {
        return getBiddingType() == 2;
    }

    @Override
    public AdIsReadyStatus isReadyCondition() {
        ObteniaAdapterLogger.d(TAG, "isReadyCondition");

        // The null check and isReady() run inside the task on a pool thread, reading the field's
        // value at that moment.
        Callable<AdIsReadyStatus> callable = () -> {
            if (nonNull(mInterstitialAd) && mInterstitialAd.isReady()) {
                return AdIsReadyStatus.AD_IS_READY;
            }
            return AdIsReadyStatus.AD_IS_NOT_READY;
        };

        Future<AdIsReadyStatus> future = AdThreadPool.getInstance().submit(callable);
        try {
            // Waits at most 500 ms. A timeout, an interruption or an exception from the task lands
            // in the catch and yields AD_IS_NOT_READY, and a null result is mapped the same way.
            AdIsReadyStatus result = future.get(500L, TimeUnit.MILLISECONDS);
            ObteniaAdapterLogger.d(TAG, "isReadyCondition: result = " + result);
            return result == null ? AdIsReadyStatus.AD_IS_NOT_READY : result;
        } catch (Exception e) {
            ObteniaAdapterLogger.e(TAG, "isReadyCondition: error = " + e.getMessage());
            e.printStackTrace();
        }
        return AdIsReadyStatus.AD_IS_NOT_READY;
    }

    @Override
    public void load(Context context, AdSlot adSlot, MediationCustomServiceConfig serviceConfig) {

        // These checks run before any thread work, and each reports through callLoadFail with its
        // own code.
        if (context == null) {
            String errMsg = "context is null.";
            ObteniaAdapterLogger.e(TAG, "load: error = " + errMsg);
            callLoadFail(-1, errMsg);
            return;
        }

        if (serviceConfig == null) {
            String errMsg = "serviceConfig is null.";
            ObteniaAdapterLogger.e(TAG, "load: error = " + errMsg);
            callLoadFail(-3, errMsg);
            return;
        }

        String adnNetworkName = serviceConfig.getADNNetworkName();
        String adnNetworkSlotId = serviceConfig.getADNNetworkSlotId();
        int adStyleType = serviceConfig.getAdStyleType();
        String customAdapterJson = serviceConfig.getCustomAdapterJson();

        ObteniaAdapterLogger.d(TAG, "load: adnNetworkName = " + adnNetworkName
                + ", placementId = " + adnNetworkSlotId + ", adStyleType = " + adStyleType
                + ", customAdapterJson = " + customAdapterJson);

        // A null or empty slot id fails with -4 before anything is created.
        if (adnNetworkSlotId == null || adnNetworkSlotId.isEmpty()) {
            String errMsg = "placementId is unavailable.";
            callLoadFail(-4, errMsg);
            return;
        }

        AdThreadPool.getInstance().execute(() -> {

            InterstitialAdListener mInterstitialAdListener = new InterstitialAdListener() {
                @Override
                public void onAdLoaded() {
                    // The values start as null, so when no ad is present the load succeeds without
                    // a price.
                    Integer ecpm = null;
                    String placementId = null;
                    Long expireTimestamp = null;
                    if (mInterstitialAd != null) {
                        Long adPrice = mInterstitialAd.getAdPrice();
                        // The Long price is narrowed with intValue; for example, 1500L becomes
                        // 1500, and values outside the int range wrap.
                        ecpm = adPrice == null ? null : adPrice.intValue();
                        placementId = mInterstitialAd.getPlacementId();
                        expireTimestamp = mInterstitialAd.getAdPrice();
                    }

                    ObteniaAdapterLogger.d(TAG, "onAdLoaded: ecpm = " + ecpm
                            + ", placementId = " + placementId + ", expireTimestamp = " + expireTimestamp);

                    // Only client bidding with a known price reports ecpm; server bidding, or a
                    // missing price, calls the price-less callLoadSuccess.
                    if (isClientBidding() && nonNull(ecpm)) {
                        callLoadSuccess(ecpm);
                    } else {
                        callLoadSuccess();
                    }

                }

                @Override
                public void onAdLoadError(AdError adError) {
                    int errCode = adError.getErrorCode();
                    String errMsg = adError.getErrorMessage();
                    ObteniaAdapterLogger.e(TAG, "onAdLoadError: errCode = " + errCode
                            + ", errMsg = " + errMsg + ", placementId = " + adnNetworkSlotId);
                    // Forwards the SDK's error code and message unchanged to the mediation layer.
                    callLoadFail(errCode, errMsg);
                }

                @Override
                public void onAdShown() {
                    ObteniaAdapterLogger.d(TAG, "onAdShown");
                    callInterstitialShow();
                }

                @Override
                public void onAdClicked() {
                    ObteniaAdapterLogger.d(TAG, "onAdClicked");
                    callInterstitialAdClick();
                }

                @Override
                public void onAdClosed() {
                    ObteniaAdapterLogger.d(TAG, "onAdClosed");
                    callInterstitialClosed();
                }

                // Play completion and play errors are only logged; neither is forwarded to the
                // mediation layer.
                @Override
                public void onAdPlayedCompleted() {
                    ObteniaAdapterLogger.d(TAG, "onAdPlayedCompleted");
                }

                @Override
                public void onAdPlayError(AdError adError) {
                    int errCode = adError.getErrorCode();
                    String errMsg = adError.getErrorMessage();
                    ObteniaAdapterLogger.e(TAG, "onAdPlayError: errCode = " + errCode
                            + ", errMsg = " + errMsg + ", placementId = " + adnNetworkSlotId);
                }
            };

            // Locks on the loader instance, the same monitor that the synchronized onDestroy uses.
            // A destroy therefore either finishes first, so this task returns, or waits until
            // load() has been started.
            synchronized (ObteniaCustomInterstitialLoader.this) {
                if (mDestroyed) {
                    return;
                }
                // The listener is attached before load() runs, so callbacks from this load find it
                // in place.
                mInterstitialAd = new InterstitialAd2(context, adnNetworkSlotId);
                mInterstitialAd.setAdListener(mInterstitialAdListener);
                mInterstitialAd.load();
            }
        });

    }

    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extraOffer) {
        // Lets the base class record the result first, then logs it.
        super.receiveBidResult(win, winnerPrice, loseReason, extraOffer);
        ObteniaAdapterLogger.d(TAG, "receiveBidResult: win = " + win + ", winnerPrice = "
                + winnerPrice + ", loseReason = " + loseReason + ", extra = " + extraOffer);
    }

    @Override
    public void onResume() {
        ObteniaAdapterLogger.i(TAG, "onResume");
    }

    @Override
    public void onPause() {
        ObteniaAdapterLogger.i(TAG, "onPause");
    }

    @Override
    public synchronized void onDestroy() {
        super.onDestroy();
        mDestroyed = true;
        if (mInterstitialAd == null) {
            ObteniaAdapterLogger.i(TAG, "onDestroy: ad is null.");
            return;
        }

        ObteniaAdapterLogger.i(TAG, "onDestroy");
        // Detaches the listener before destroy so no callback reaches this loader afterward;
        // clearing the field then makes isReadyCondition and showAd see no ad.
        mInterstitialAd.setAdListener(null);
        mInterstitialAd.destroy();
        mInterstitialAd = null;
    }

    @Override
    public void showAd(Activity activity) {
        ObteniaAdapterLogger.d(TAG, "showAd: activity = " + activity);

        // A null activity is ignored without a log or a callback.
        if (activity == null) return;

        // Shows only a ready ad; otherwise it logs and returns, with no show callback.
        if (mInterstitialAd != null && mInterstitialAd.isReady()) {
            mInterstitialAd.onActivityAttached(activity);
        } else {
            ObteniaAdapterLogger.d(TAG, "showAd: ad is not ready.");
        }
    }

    /**
     * Null test used by the readiness check and by the price branch in onAdLoaded.
     */
    public static boolean nonNull(Object obj) {
        return obj != null;
    }
}
