/*
 * Bridges a splash ad from the app's ad SDK into the mediation framework's custom splash loader.
 * load requires an Activity context, then on the AdThreadPool builds a SplashAd with a listener
 * that maps SDK events to mediation callbacks. The ad is published under the loader lock only if
 * onDestroy has not run. The volatile ad field is shared by that task, isReadyCondition, showAd
 * and onDestroy. showAd draws a ready ad into the given container, and onDestroy detaches and
 * releases it.
 */
package com.obtenia.adapter.gromore;

import ad.render.AdThreadPool;
import com.obtenia.adapter.tobid.ObteniaAdapterLogger;
import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.obtenia.sdk.http.common.AdError;
import com.obtenia.sdk.splash.SplashAdListener;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.splash.MediationCustomSplashLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;

import app.ad.splash.SplashAd;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * 穿山甲开屏自定义渠道接入
 */
public class ObteniaCustomSplashLoader extends MediationCustomSplashLoader {
    /**
     * Log tag shared by every log call in this loader.
     */
    private final String TAG = ObteniaCustomSplashLoader.class.getSimpleName();

    /**
     * Set only inside the loader lock, by the load task, and cleared by onDestroy. volatile lets
     * isReadyCondition and showAd, which read it without the lock, see those writes.
     */
    private volatile SplashAd mSplashAd;

    /**
     * Set once onDestroy has run, so that a load task that runs later releases its ad at once.
     */
    private boolean mDestroyed;

    /**
     * True when the mediation bidding type is 1, the same test onAdLoaded uses before reporting a
     * price.
     */
    public boolean isClientBidding() {
        return getBiddingType() == 1;
    }

    /**
     * Runs the readiness check on the AdThreadPool with a 500 ms limit. A check still running at
     * that point makes get throw TimeoutException, and that counts as not ready, as do a null ad
     * and an ad that reports not ready. The caller therefore waits at most about half a second.
     */
    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        ObteniaAdapterLogger.d(TAG, "isReadyCondition");
        Callable<MediationConstant.AdIsReadyStatus> task = () -> {
            MediationConstant.AdIsReadyStatus result = MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
            if (nonNull(mSplashAd) && mSplashAd.isReady()) {
                result = MediationConstant.AdIsReadyStatus.AD_IS_READY;
            }
            return result;
        };
        Future<MediationConstant.AdIsReadyStatus> future = AdThreadPool.getInstance().submit(task);
        try {
            MediationConstant.AdIsReadyStatus result = future.get(500, TimeUnit.MILLISECONDS);
            ObteniaAdapterLogger.d(TAG, "isReadyCondition: result = " + result);
            // A null result is mapped to not ready, so the caller never receives null.
            return result == null ? MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY : result;
        } catch (Exception e) {
            ObteniaAdapterLogger.e(TAG, "isReadyCondition: error = " + e.getMessage());
            e.printStackTrace();
            return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        }
    }

    /**
     * True when the mediation bidding type is 2.
     */
    public boolean isServerBidding() {
        return getBiddingType() == 2;
    }

    /**
     * The checks run in order and the first failure is reported synchronously: -1 for a null
     * context, -2 for a context that is not an Activity, -3 for a null config, and -4 for a null
     * or empty slot id. When every check passes, load returns at once and the ad is built on the
     * AdThreadPool, so its result arrives later through the listener.
     */
    @Override
    public void load(Context context, AdSlot adSlot, MediationCustomServiceConfig serviceConfig) {
        if (context == null) {
            String errorMsg = "context is null.";
            ObteniaAdapterLogger.e(TAG, "load: error = " + errorMsg);
            callLoadFail(-1, errorMsg);
            return;
        }
        if (!(context instanceof Activity)) {
            String errorMsg = "context requires activity type.";
            ObteniaAdapterLogger.e(TAG, "load: error = " + errorMsg);
            callLoadFail(-2, errorMsg);
            return;
        }
        if (serviceConfig == null) {
            String errorMsg = "serviceConfig is null.";
            ObteniaAdapterLogger.e(TAG, "load: error = " + errorMsg);
            callLoadFail(-3, errorMsg);
            return;
        }
        // These config values are logged for diagnosis; only the slot id affects the load.
        String ADNNetworkName = serviceConfig.getADNNetworkName();
        String ADNNetworkSlotId = serviceConfig.getADNNetworkSlotId();
        int adStyleType = serviceConfig.getAdStyleType();
        String customAdapterJson = serviceConfig.getCustomAdapterJson();
        ObteniaAdapterLogger.d(TAG, "load: "
            + "adnNetworkName = " + ADNNetworkName
            + ", placementId = " + ADNNetworkSlotId
            + ", adStyleType = " + adStyleType
            + ", customAdapterJson = " + customAdapterJson);
        if (ADNNetworkSlotId == null || ADNNetworkSlotId.isEmpty()) {
            String errorMsg = "placementId is unavailable.";
            callLoadFail(-4, errorMsg);
            return;
        }
        // The instanceof check above guarantees this cast succeeds; SplashAd is built with the
        // Activity itself.
        Activity activity = (Activity) context;
        AdThreadPool.getInstance().execute(() -> {
            SplashAdListener splashAdListener = new SplashAdListener() {

                @Override
                public void onAdClicked() {
                    ObteniaAdapterLogger.d(TAG, "onAdClicked");
                    ObteniaCustomSplashLoader.this.callSplashAdClicked();
                }

                @Override
                public void onAdClosed() {
                    ObteniaAdapterLogger.d(TAG, "onAdClosed");
                    // A splash close is reported to mediation as a dismiss.
                    ObteniaCustomSplashLoader.this.callSplashAdDismiss();
                }

                @Override
                public void onAdLoadError(AdError adError) {
                    int errCode = adError.getErrorCode();
                    String errMsg = adError.getErrorMessage();
                    ObteniaAdapterLogger.e(TAG, "onAdLoadError: "
                        + "errCode = " + errCode
                        + ", errMsg = " + errMsg
                        + ", placementId = " + ADNNetworkSlotId);
                    // The SDK's own error code and message are passed unchanged to callLoadFail.
                    ObteniaCustomSplashLoader.this.callLoadFail(errCode, errMsg);
                }

                @Override
                public void onAdLoaded() {
                    // Null values here mean onDestroy has already cleared the field; the load is
                    // then reported without a price.
                    Long ecpm = mSplashAd == null ? null : mSplashAd.getAdPrice();
                    String placementId = mSplashAd == null ? null : mSplashAd.getPlacementId();
                    Long expireTimestamp = mSplashAd == null ? null : mSplashAd.getAdPrice();
                    ObteniaAdapterLogger.d(TAG, "onAdLoaded: "
                        + "ecpm = " + ecpm
                        + ", placementId = " + placementId
                        + ", expireTimestamp = " + expireTimestamp);
                    // A price is passed only for bidding type 1 with a non-null price; for
                    // example, type 1 and a price of 80 gives callLoadSuccess(80), while any other
                    // case gives the price-less call.
                    if (getBiddingType() == 1 && nonNull(ecpm)) {
                        ObteniaCustomSplashLoader.this.callLoadSuccess(ecpm);
                    } else {
                        ObteniaCustomSplashLoader.this.callLoadSuccess();
                    }
                }

                // Play errors are only logged; no mediation callback is made for them.
                @Override
                public void onAdPlayError(AdError adError) {
                    int errCode = adError.getErrorCode();
                    String errMsg = adError.getErrorMessage();
                    ObteniaAdapterLogger.e(TAG, "onAdPlayError: "
                        + "errCode = " + errCode
                        + ", errMsg = " + errMsg
                        + ", placementId = " + ADNNetworkSlotId);
                }

                @Override
                public void onAdShown() {
                    ObteniaAdapterLogger.d(TAG, "onAdShown");
                    ObteniaCustomSplashLoader.this.callSplashAdShow();
                }

            };
            // The ad and its listener are built outside the lock; only publishing and loading
            // happen under it.
            SplashAd splashAd = new SplashAd(activity, ADNNetworkSlotId);
            splashAd.setAdListener(splashAdListener);
            HashMap<String, Object> ext = new HashMap<>();
            splashAd.setExt(ext);
            // If onDestroy ran before this point, it found no ad to release, so the new ad is
            // released here: its listener is removed and it is destroyed without ever being
            // published. Otherwise the field is set before load, so a later onDestroy can find and
            // release it.
            synchronized (ObteniaCustomSplashLoader.this) {
                if (mDestroyed) {
                    splashAd.setAdListener(null);
                    splashAd.destroy();
                    return;
                }
                mSplashAd = splashAd;
                splashAd.load();
            }
        });
    }

    /**
     * super.onDestroy runs outside the lock. The locked block then sets the flag, so a pending
     * load task discards its ad, and releases any published ad with its listener detached first,
     * so its events stop reaching mediation.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        synchronized (this) {
            mDestroyed = true;
            if (mSplashAd == null) {
                ObteniaAdapterLogger.i(TAG, "onDestroy: ad is null.");
                return;
            }
            ObteniaAdapterLogger.i(TAG, "onDestroy");
            mSplashAd.setAdListener(null);
            mSplashAd.destroy();
            mSplashAd = null;
        }
    }

    /**
     * The lifecycle hooks only log; the ad itself is not paused or resumed.
     */
    @Override
    public void onPause() {
        ObteniaAdapterLogger.i(TAG, "onPause");
    }

    @Override
    public void onResume() {
        ObteniaAdapterLogger.i(TAG, "onResume");
    }

    /**
     * The parent's handling is kept by calling it first; this override only adds a log line.
     */
    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
        super.receiveBidResult(win, winnerPrice, loseReason, extra);
        ObteniaAdapterLogger.d(TAG, "receiveBidResult: "
            + "win = " + win
            + ", winnerPrice = " + winnerPrice
            + ", loseReason = " + loseReason
            + ", extra = " + extra);
    }

    /**
     * When the container is null, or the ad is missing or not ready, the call returns with no
     * mediation callback. Otherwise the ready ad is drawn into the given container.
     */
    @Override
    public void showAd(ViewGroup viewGroup) {
        ObteniaAdapterLogger.d(TAG, "showAd: viewGroup = " + viewGroup);
        if (viewGroup == null) {
            return;
        }
        if (mSplashAd == null || !mSplashAd.isReady()) {
            ObteniaAdapterLogger.d(TAG, "showAd: ad is not ready.");
            return;
        }
        mSplashAd.showInto(viewGroup);
    }

    /**
     * Null test used by the ready-check task and onAdLoaded.
     */
    public static boolean nonNull(Object object) {
        return object != null;
    }

}
