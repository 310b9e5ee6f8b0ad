/*
 * Loads and shows a Huawei Ads rewarded video and reports progress to a RewardListener.
 * loadRewardVideoAd destroys any earlier RewardAd, builds a new one, attaches the reward listener
 * and starts loading. showRewardVideoAd plays the ad once it is loaded, or else starts a new load.
 * From then on the listener callbacks drive the flow: a failed load retries and a closed ad
 * preloads the next one, both 3 seconds later on the main-thread handler. destroy is also called
 * by an activity lifecycle observer on ON_DESTROY; it releases the ad, drops the listeners and
 * cancels pending reloads.
 */
package com.elvator.ads.huawei.loader;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.reward.Reward;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdListener;
import com.huawei.hms.ads.reward.RewardAdLoadListener;
import com.huawei.hms.ads.reward.RewardAdStatusListener;

import app.ad.error.AdErrorLogger;
import app.ad.event.AdFlags;
import app.ad.event.RewardListener;
import app.support.log.Logger;

public class HwRewardVideoAdLoader {
    private static final String logTag = "HwAds_GALAXY_" + HwRewardVideoAdLoader.class.getSimpleName();

    /**
     * Delay in milliseconds before a retry after a failed load, or before a preload after the ad
     * closes; with 3000, a failure at t=0 starts the next load at about t=3 s.
     */
    public final int delayMillis = 3000;

    /**
     * Bound to the main looper, so delayed reloads run on the UI thread; destroy and a change of
     * callback both clear every pending message on it.
     */
    public final android.os.Handler mainHandler = new Handler(Looper.getMainLooper());

    private RewardAdLoadListener loadListener;

    private RewardAdStatusListener statusListener;

    private RewardAdListener rewardListener;

    private RewardAd rewardAd;

    /**
     * Listener passed to the latest load; showRewardVideoAd reuses it when it has to load again.
     */
    private RewardListener callback;

    /**
     * Lifecycle that already has an observer, so repeated loads from the same activity do not
     * stack observers.
     */
    private Lifecycle observedLifecycle;

    public static String getLogTag() {
        return logTag;
    }

    /**
     * Can be called more than once: with no ad it only logs. In both cases the listeners, the
     * callback and pending reloads are cleared, so the next load rebuilds the listeners.
     */
    public void destroy() {
        if (rewardAd == null) {
            Logger.info(logTag, "destroy: ad is null");
        } else {
            Logger.info(logTag, "destroy");
            rewardAd.destroy();
            rewardAd = null;
        }
        rewardListener = null;
        loadListener = null;
        statusListener = null;
        callback = null;
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 加载激励视频广告
     */
    public void loadRewardVideoAd(@NonNull AppCompatActivity activity,
                                  RewardListener callback) {
        // A new callback drops the listeners built for the old one and their pending reloads.
        if (this.callback != callback) {
            loadListener = null;
            statusListener = null;
            rewardListener = null;
            mainHandler.removeCallbacksAndMessages(null);
        }
        this.callback = callback;
        // With the tertiary flag off, no ad is requested and the caller is rewarded at once; this
        // returns before any existing ad is destroyed or a listener is built.
        if (!AdFlags.tertiaryEnabled) {
            Logger.info(logTag, "loadRewardVideoAd: ad not enable");
            if (callback != null) {
                callback.onRewarded();
            }
            return;
        }
        // Only one RewardAd lives at a time, because the previous instance is destroyed before a
        // new one is created below.
        if (rewardAd == null) {
            Logger.info(logTag, "loadRewardVideoAd: ad is null");
        } else {
            rewardAd.destroy();
            rewardAd = null;
            Logger.info(logTag, "loadRewardVideoAd: ad destroy");
        }
        if (loadListener == null) {
            loadListener = new RewardAdLoadListener() {
                @Override
                public void onRewardAdFailedToLoad(int i) {
                    AdErrorLogger.logErrorMessage(logTag, "onRewardAdFailedToLoad", i);
                }

                @Override
                public void onRewardedLoaded() {
                    Logger.debug(logTag, "onRewardedLoaded");
                }
            };
        }
        if (statusListener == null) {
            statusListener = new RewardAdStatusListener() {
                @Override
                public void onRewardAdClosed() {
                    Logger.debug(logTag, "onRewardAdClosed");
                }

                @Override
                public void onRewardAdFailedToShow(int i) {
                    AdErrorLogger.logErrorMessage(logTag, "onRewardAdFailedToShow", i);
                    mainHandler.postDelayed(() -> retryLoad(activity, callback), delayMillis);
                }

                @Override
                public void onRewardAdOpened() {
                    Logger.debug(logTag, "onRewardAdOpened");
                }

                @Override
                public void onRewarded(Reward reward) {
                    Logger.debug(logTag, "onRewarded");
                }

                private void retryLoad(@NonNull AppCompatActivity activity,
                                       RewardListener callback) {
                    Logger.debug(logTag, "onRewardAdFailedToShow: 重新请求激励视频广告");
                    loadRewardVideoAd(activity, callback);
                }
            };
        }
        // Built once per callback and reused across reloads, so its lambdas keep the activity and
        // callback captured on the first build; retries and preloads use that activity even if a
        // later call passed another one.
        if (rewardListener == null) {
            rewardListener = new RewardAdListener() {
                @Override
                public void onRewardAdCompleted() {
                    Logger.debug(logTag, "onRewardAdCompleted");
                }

                // Each failed load schedules another load after delayMillis, so retries repeat
                // every 3 seconds until one succeeds, or until destroy or a new callback clears
                // the handler.
                @Override
                public void onRewardAdFailedToLoad(int i) {
                    AdErrorLogger.logErrorMessage(logTag, "onRewardAdFailedToLoad", i);
                    mainHandler.postDelayed(() -> retryLoad(activity, callback), delayMillis);
                }

                // Closing reports the shown ad to the callback, then preloads the next ad after
                // delayMillis so that a later show can find one ready.
                @Override
                public void onRewardAdClosed() {
                    Logger.debug(logTag, "onRewardAdClosed");
                    if (callback != null) {
                        callback.onRewardAdShown();
                    }
                    mainHandler.postDelayed(() -> preloadNext(activity, callback), delayMillis);
                }

                @Override
                public void onRewardAdLeftApp() {
                    Logger.debug(logTag, "onRewardAdLeftApp");
                }

                @Override
                public void onRewardAdLoaded() {
                    Logger.debug(logTag, "onRewardAdLoaded");
                }

                @Override
                public void onRewardAdOpened() {
                    Logger.debug(logTag, "onRewardAdOpened");
                }

                // The callback's onRewardAdLoaded fires when playback starts, not when loading
                // finishes.
                @Override
                public void onRewardAdStarted() {
                    Logger.debug(logTag, "onRewardAdStarted");
                    if (callback != null) {
                        callback.onRewardAdLoaded();
                    }
                }

                // The reward name and amount are only logged; the callback is told only that a
                // reward was earned.
                @Override
                public void onRewarded(Reward reward) {
                    String rewardName = reward.getName();
                    int rewardAmount = reward.getAmount();
                    Logger.debug(logTag, "onRewarded: rewardName = " + rewardName + ", " + "rewardAmount = " + rewardAmount);
                    if (callback != null) {
                        callback.onRewarded();
                    }
                }

                private void retryLoad(@NonNull AppCompatActivity activity,
                                       RewardListener callback) {
                    Logger.debug(logTag, "onRewardAdFailedToLoad: 重新请求激励视频广告");
                    loadRewardVideoAd(activity, callback);
                }

                private void preloadNext(@NonNull AppCompatActivity activity,
                                         RewardListener callback) {
                    Logger.debug(logTag, "onRewardAdClosed: 预加载下一个广告");
                    loadRewardVideoAd(activity, callback);
                }
            };
        }
        // The same slot id is given to the constructor and to loadAd below.
        rewardAd = new RewardAd(activity, "YOUR_REWARD_AD_SLOT_ID");
        // Only the reward listener is attached to the ad; its callbacks drive retries, preloads
        // and the RewardListener.
        rewardAd.setRewardAdListener(rewardListener);
        AdParam adParam = new AdParam.Builder().build();
        rewardAd.loadAd("YOUR_REWARD_AD_SLOT_ID", adParam);
        // Release the ad when the activity is destroyed.
        Lifecycle lifecycle = activity.getLifecycle();
        // One observer is registered per activity lifecycle, and it removes itself on ON_DESTROY.
        if (observedLifecycle != lifecycle) {
            observedLifecycle = lifecycle;
            lifecycle.addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        lifecycle.removeObserver(this);
                        // Clears the field only if no other lifecycle has been observed since, so
                        // a newer activity keeps its registration.
                        if (observedLifecycle == lifecycle) {
                            observedLifecycle = null;
                        }
                        // Releasing here also cancels pending retries and preloads, which would
                        // otherwise load against a destroyed activity.
                        destroy();
                    }
                }
            });
        }
    }

    /**
     * 展示激励视频广告
     */
    public void showRewardVideoAd(@NonNull AppCompatActivity activity) {
        // isLoaded guards show. Without a ready ad, the call falls back to a fresh load with the
        // stored callback, and the caller must call show again once loading finishes.
        if (rewardAd != null && rewardAd.isLoaded()) {
            Logger.info(logTag, "showRewardVideoAd: 可以展示广告");
            rewardAd.show(activity);
        } else {
            Logger.info(logTag, "showRewardVideoAd: 请先加载广告或等待广告加载完毕后再展示");
            loadRewardVideoAd(activity, callback);
        }
    }
}
