/*
 * Bridges a rewarded video ad from the app's ad SDK into the mediation framework's custom reward
 * loader. load checks its inputs, then on the AdThreadPool creates a RewardedAd for the configured
 * slot id, with a listener that turns each SDK event into the matching call* report to mediation.
 * The ad sits in a volatile field shared by that pool task, isReadyCondition, showAd and
 * onDestroy. The loader's own lock orders ad creation against onDestroy. showAd works only after
 * the ad has loaded and reports ready.
 */
package com.obtenia.adapter.gromore;

import ad.render.AdThreadPool;
import com.obtenia.adapter.tobid.ObteniaAdapterLogger;
import android.app.Activity;
import android.content.Context;

import com.obtenia.sdk.http.common.AdError;
import com.obtenia.sdk.rewarded.RewardedAdListener;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward.MediationCustomRewardVideoLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationRewardItem;

import app.ad.rewarded.RewardedAd;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * 穿山甲激励视频自定义渠道接入
 */
public class ObteniaCustomRewardedLoader extends MediationCustomRewardVideoLoader {
    /**
     * Log tag shared by every log call in this loader.
     */
    private final String TAG = ObteniaCustomRewardedLoader.class.getSimpleName();

    /**
     * Written by the load task on a pool thread and read on the caller's thread by showAd and by
     * the ready-check task; volatile makes the write visible across those threads. It is null
     * before the load task runs and again after onDestroy.
     */
    private volatile RewardedAd mRewardedAd;
    /**
     * Set by onAdRewarded and read by onAdClosed to decide whether a skipped report precedes the
     * closed report. It is reset on every close, so a reward from one show does not carry over to the
     * next.
     */
    private boolean mRewarded;
    /**
     * Set by onDestroy under the loader lock so that a pending load task creates no ad.
     */
    private boolean mDestroyed;

    /**
     * True when the mediation bidding type is 1; onAdLoaded applies the same test to decide
     * whether to report a price.
     */
    public boolean isClientBidding() {
        return getBiddingType() == 1;
    }

    /**
     * Runs the readiness check on the AdThreadPool and waits at most 1000 ms for it. A null ad, or
     * one whose isReady is false, gives AD_IS_NOT_READY, and so does any failure of the wait. If
     * the task takes 1200 ms, get throws TimeoutException and the catch answers not ready, so the
     * caller is not blocked longer.
     */
    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        ObteniaAdapterLogger.e(TAG, "isReadyCondition");
        Callable<MediationConstant.AdIsReadyStatus> task = () -> {
            MediationConstant.AdIsReadyStatus result = MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
            if (nonNull(mRewardedAd) && mRewardedAd.isReady()) {
                result = MediationConstant.AdIsReadyStatus.AD_IS_READY;
            }
            return result;
        };
        Future<MediationConstant.AdIsReadyStatus> future = AdThreadPool.getInstance().submit(task);
        try {
            MediationConstant.AdIsReadyStatus result = future.get(1000, TimeUnit.MILLISECONDS);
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
     * Input failures are reported synchronously through callLoadFail, each with its own code: -1
     * for a null context, -3 for a null config, and -4 for a null or empty slot id, the last
     * without a log line. When every check passes, ad creation moves to the AdThreadPool and load
     * returns at once, so success or failure arrives later through the listener.
     */
    @Override
    public void load(Context context, AdSlot adSlot, MediationCustomServiceConfig serviceConfig) {
        if (context == null) {
            String errorMsg = "context is null.";
            ObteniaAdapterLogger.e(TAG, "load: error = " + errorMsg);
            callLoadFail(-1, errorMsg);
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
        // The listener captures adSlot and the slot id, so reward data and error logs use the
        // values of this load call.
        AdThreadPool.getInstance().execute(() -> {
            RewardedAdListener rewardedAdListener = new RewardedAdListener() {

                @Override
                public void onAdClicked() {
                    ObteniaAdapterLogger.d(TAG, "onAdClicked");
                    ObteniaCustomRewardedLoader.this.callRewardVideoAdClick();
                }

                @Override
                public void onAdClosed() {
                    ObteniaAdapterLogger.d(TAG, "onAdClosed");
                    // A close without a reward is first reported as skipped, and every close is
                    // reported as closed.
                    if (!mRewarded) {
                        callRewardVideoSkippedVideo();
                    }
                    callRewardVideoAdClosed();
                    mRewarded = false;
                }

                @Override
                public void onAdLoaded() {
                    // If onDestroy has already cleared the field, these values are null and the
                    // load is reported without a price.
                    Long ecpm = mRewardedAd == null ? null : mRewardedAd.getAdPrice();
                    String placementId = mRewardedAd == null ? null : mRewardedAd.getPlacementId();
                    Long expireTimestamp = mRewardedAd == null ? null : mRewardedAd.getAdPrice();
                    ObteniaAdapterLogger.d(TAG, "onAdLoaded: "
                        + "ecpm = " + ecpm
                        + ", placementId = " + placementId
                        + ", expireTimestamp = " + expireTimestamp);
                    // For example, with bidding type 1 and a price of 350, mediation gets
                    // callLoadSuccess(350); with type 2, or with no price, it gets the price-less
                    // callLoadSuccess().
                    if (getBiddingType() == 1 && nonNull(ecpm)) {
                        ObteniaCustomRewardedLoader.this.callLoadSuccess(ecpm);
                    } else {
                        ObteniaCustomRewardedLoader.this.callLoadSuccess();
                    }
                }

                @Override
                public void onAdLoadError(AdError adError) {
                    // The SDK's own error code and message are passed unchanged to callLoadFail.
                    int errCode = adError.getErrorCode();
                    String errMsg = adError.getErrorMessage();
                    ObteniaAdapterLogger.e(TAG, "onAdLoadError: "
                        + "errCode = " + errCode
                        + ", errMsg = " + errMsg
                        + ", placementId = " + ADNNetworkSlotId);
                    ObteniaCustomRewardedLoader.this.callLoadFail(errCode, errMsg);
                }

                @Override
                public void onAdPlayError(AdError adError) {
                    int errCode = adError.getErrorCode();
                    String errMsg = adError.getErrorMessage();
                    ObteniaAdapterLogger.e(TAG, "onAdPlayError: "
                        + "errCode = " + errCode
                        + ", errMsg = " + errMsg
                        + ", placementId = " + ADNNetworkSlotId);
                    // Only the event is reported to mediation; the code and message stay in the
                    // log.
                    ObteniaCustomRewardedLoader.this.callRewardVideoError();
                }

                @Override
                public void onAdShown() {
                    ObteniaAdapterLogger.d(TAG, "onAdShown");
                    ObteniaCustomRewardedLoader.this.callRewardVideoAdShow();
                }

                @Override
                public void onAdPlayedCompleted() {
                    ObteniaAdapterLogger.d(TAG, "onAdPlayedCompleted");
                    ObteniaCustomRewardedLoader.this.callRewardVideoComplete();
                }

                @Override
                public void onAdRewarded() {
                    ObteniaAdapterLogger.d(TAG, "onAdRewarded");
                    // The flag is set before the reward is reported so that the close that follows
                    // is not reported as skipped.
                    mRewarded = true;
                    // Amount and name come from the mediation slot of the AdSlot given to load;
                    // without one, the amount stays 0.
                    float amount = 0;
                    String rewardName = "";
                    if (nonNull(adSlot) && nonNull(adSlot.getMediationAdSlot())) {
                        amount = adSlot.getMediationAdSlot().getRewardAmount();
                        rewardName = adSlot.getMediationAdSlot().getRewardName();
                    }
                    // Copied into effectively final locals, which the anonymous reward item needs
                    // in order to capture them.
                    float finalAmount = amount;
                    String finalRewardName = rewardName;
                    // The reported item always passes verification and carries no custom data.
                    ObteniaCustomRewardedLoader.this.callRewardVideoRewardVerify(new MediationRewardItem() {
                        @Override
                        public float getAmount() {
                            return finalAmount;
                        }

                        @Override
                        public String getRewardName() {
                            return finalRewardName;
                        }

                        @Override
                        public Map<String, Object> getCustomData() {
                            return null;
                        }

                        @Override
                        public boolean rewardVerify() {
                            return true;
                        }
                    });
                }

            };
            // Locking on the loader orders this step against the synchronized onDestroy. If
            // destroy ran first, no ad is created. Otherwise the ad is created, given its listener
            // and started loading before destroy can release it. The listener is set before load
            // so the load result has a receiver.
            synchronized (ObteniaCustomRewardedLoader.this) {
                if (mDestroyed) {
                    return;
                }
                mRewardedAd = new RewardedAd(context, ADNNetworkSlotId);
                mRewardedAd.setAdListener(rewardedAdListener);
                mRewardedAd.load();
            }
        });
    }

    /**
     * Marks the loader destroyed first, so a load task still waiting for the lock creates nothing.
     * If an ad exists, its listener is detached before it is destroyed, so its events no longer
     * reach mediation. The field is then cleared, so isReadyCondition and showAd see no ad.
     */
    @Override
    public synchronized void onDestroy() {
        super.onDestroy();
        mDestroyed = true;
        if (mRewardedAd == null) {
            ObteniaAdapterLogger.i(TAG, "onDestroy: ad is null.");
            return;
        }
        ObteniaAdapterLogger.i(TAG, "onDestroy");
        mRewardedAd.setAdListener(null);
        mRewardedAd.destroy();
        mRewardedAd = null;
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
     * When the activity is null, or the ad is missing or not ready, the call returns with no
     * mediation callback at all. Only a loaded, ready ad is given the activity.
     */
    @Override
    public void showAd(Activity activity) {
        ObteniaAdapterLogger.d(TAG, "showAd: activity = " + activity);
        if (activity == null) {
            return;
        }
        if (mRewardedAd == null || !mRewardedAd.isReady()) {
            ObteniaAdapterLogger.d(TAG, "showAd: ad is not ready.");
            return;
        }
        mRewardedAd.onActivityAttached(activity);
    }

    /**
     * Null test used by the ready-check task, onAdLoaded and onAdRewarded.
     */
    public static boolean nonNull(Object object) {
        return object != null;
    }

}
