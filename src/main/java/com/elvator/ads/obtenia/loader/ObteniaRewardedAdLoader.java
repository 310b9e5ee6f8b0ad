/*
 * Loads and shows rewarded video ads for an AppCompatActivity, passes the SDK's callbacks on to a
 * RewardListener, and reloads on its own. loadRewardVideoAd checks the tertiary flag, destroys any
 * ad it holds, builds or reuses an SDK listener and starts a load. That listener schedules a new
 * load on the main-thread handler 3 seconds after a close, a load error or a play error.
 * showRewardVideoAd presents a ready ad and otherwise starts a load only when no ad is held.
 * destroy(), which also runs on the activity's ON_DESTROY, releases the ad and listeners and
 * cancels pending reloads.
 */
package com.elvator.ads.obtenia.loader;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.obtenia.sdk.http.common.AdError;
import com.obtenia.sdk.rewarded.RewardedAdListener;

import app.device.DeviceInfo;
import app.ad.rewarded.RewardedAd;
import app.ad.event.AdFlags;
import app.ad.event.RewardListener;
import app.support.log.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 *     desc    : 激励视频
 * </pre>
 */
public class ObteniaRewardedAdLoader {

    private static final String TAG = "ObteniaSDK_GALAXY_" + ObteniaRewardedAdLoader.class.getSimpleName();
    /**
     * Delay in milliseconds (3000) before each automatic reload that the listener posts.
     */
    public final         int    timeout = 3 * 1000;
    public final         Handler handler = new Handler(Looper.getMainLooper());
    private              RewardedAd rewardAd;
    private              RewardedAdListener rewardListener;
    private              RewardListener     listener;
    /**
     * The lifecycle that already carries this loader's observer. Keeping it means retries on the
     * same activity add no second observer.
     */
    private              Lifecycle          observedLifecycle;

    public static String getTag() {
        return TAG;
    }

    /**
     * Returns the field as it is, which is null before the first load and after destroy().
     */
    public static RewardedAd getRewardAd(ObteniaRewardedAdLoader loader) {
        return loader.rewardAd;
    }

    /**
     * Clearing the handler's messages here cancels any reload the listener has queued. After
     * destroy(), no new ad is created unless a caller loads again.
     */
    public void destroy() {
        if (rewardAd == null) {
            Logger.info(TAG, "destroy: ad is null");
        } else {
            Logger.info(TAG, "destroy");
            rewardAd.destroy();
            rewardAd = null;
        }
        rewardListener = null;
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    public void loadRewardVideoAd(@NonNull AppCompatActivity activity, RewardListener actionListener) {
        // The listener is stored before the flag check, so showRewardVideoAd can reload with the
        // same listener. A new listener drops the built one and its pending reloads.
        if (listener != actionListener) {
            rewardListener = null;
            handler.removeCallbacksAndMessages(null);
        }
        listener = actionListener;

        // With the flag off, the reward is granted at once through onRewarded and nothing is
        // loaded. A queued retry that reaches this point also stops here, which ends the retry
        // chain.
        if (!AdFlags.tertiaryEnabled) {
            Logger.info(TAG, "loadRewardVideoAd: ad not enable");
            if (actionListener != null) {
                actionListener.onRewarded();
            }
            return;
        }

        String placementId = "qZIhffus";

        if (rewardAd == null) {
            Logger.info(TAG, "loadRewardVideoAd: ad is null");
        } else {
            rewardAd.destroy();
            rewardAd = null;
            Logger.info(TAG, "loadRewardVideoAd: ad destroy");
        }

        Map<String, String> map = new HashMap<>();
        map.put("user_id", String.valueOf(DeviceInfo.getUserId()));

        // Retries pass the same actionListener, so this listener is reused across them. It also
        // keeps the activity from the call that built it, which means every retry it posts loads
        // with that activity.
        if (rewardListener == null) {
            rewardListener = new RewardedAdListener() {
                @Override
                public void onAdClicked() {
                    Logger.debug(TAG, "onAdClicked");
                    if (actionListener != null) {
                        actionListener.onRewardAdClosed();
                    }
                }

                @Override
                public void onAdClosed() {
                    Logger.debug(TAG, "onAdClosed");
                    if (actionListener != null) {
                        actionListener.onRewardAdShown();
                    }
                    // The next ad is preloaded 3 seconds after the current one closes, using the
                    // captured activity and listener.
                    handler.postDelayed(() -> {
                        Logger.debug(TAG, "onAdClosed: 预加载下一个广告");
                        loadRewardVideoAd(activity, actionListener);
                    }, timeout);
                }

                @Override
                public void onAdLoadError(AdError adError) {
                    int errCode = adError.getErrorCode();
                    String errMsg = adError.getErrorMessage();
                    // The placement id is read from the ad held when the callback runs.
                    String placementId = rewardAd.getPlacementId();
                    Logger.error(TAG, "onAdLoadError: errCode = " + errCode + ", errMsg = " + errMsg + ", placementId = " + placementId);
                    // A failed load is retried after the timeout, and again after each further
                    // failure. This continues until destroy(), a load with a different listener,
                    // or a disabled flag stops it.
                    handler.postDelayed(() -> {
                        Logger.debug(TAG, "onAdLoadError: 重新请求激励视频广告");
                        loadRewardVideoAd(activity, actionListener);
                    }, timeout);
                }

                @Override
                public void onAdLoaded() {
                    Integer ecpm = rewardAd.getAdInteractionType();
                    String placementId = rewardAd.getPlacementId();
                    rewardAd.getAdPrice();
                    Logger.debug(TAG, "onAdLoaded: ecpm = " + ecpm + ", placementId = " + placementId);
                }

                @Override
                public void onAdPlayError(AdError adError) {
                    int errCode = adError.getErrorCode();
                    String errMsg = adError.getErrorMessage();
                    String placementId = rewardAd.getPlacementId();
                    Logger.error(TAG, "onAdPlayError: errCode = " + errCode + ", errMsg = " + errMsg + ", placementId = " + placementId);
                    handler.postDelayed(() -> {
                        Logger.debug(TAG, "onAdPlayError: 重新请求激励视频广告");
                        loadRewardVideoAd(activity, actionListener);
                    }, timeout);
                }

                @Override
                public void onAdPlayedCompleted() {
                    Logger.debug(TAG, "onAdPlayedCompleted");
                }

                @Override
                public void onAdRewarded() {
                    Logger.debug(TAG, "onAdRewarded");
                    if (actionListener != null) {
                        actionListener.onRewarded();
                    }
                }

                @Override
                public void onAdShown() {
                    Logger.debug(TAG, "onAdShown");
                    if (actionListener != null) {
                        actionListener.onRewardAdLoaded();
                    }
                }
            };
        }

        // A new ad is created for each load, and the listener is attached before load() is called.
        rewardAd = new RewardedAd(activity, placementId);
        rewardAd.setAdListener(rewardListener);
        rewardAd.load();

        // An observer is added once per activity lifecycle, not on every retry. It removes itself
        // on ON_DESTROY, and destroy() tolerates repeated calls.
        final Lifecycle lifecycle = activity.getLifecycle();
        if (lifecycle != observedLifecycle) {
            observedLifecycle = lifecycle;
            lifecycle.addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source,
                                           @NonNull Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        lifecycle.removeObserver(this);
                        // This is cleared only if no later load has moved tracking to another
                        // lifecycle. That way a load on a newer activity keeps its own observer
                        // record.
                        if (observedLifecycle == lifecycle) {
                            observedLifecycle = null;
                        }
                        destroy();
                    }
                }
            });
        }
    }

    /**
     * When no ad is held, this only starts a load; an ad still loading is left to finish. It does
     * not show the ad once loaded.
     */
    public void showRewardVideoAd(@NonNull AppCompatActivity activity) {
        if (rewardAd != null && rewardAd.isReady()) {
            Logger.info(TAG, "showRewardVideoAd: 可以展示广告");
            rewardAd.onActivityAttached(activity);
        } else {
            Logger.info(TAG, "showRewardVideoAd: 请先加载广告或等待广告加载完毕后再展示");
            if (rewardAd == null) loadRewardVideoAd(activity, listener);
        }
    }

}
