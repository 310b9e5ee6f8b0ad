/*
 * Loads and shows a rewarded video through the WindMill reward SDK for an AppCompatActivity and
 * turns the SDK's events into RewardListener calls. loadRewardVideoAd destroys any held ad, builds
 * a request from the device user id and starts loading. showRewardVideoAd later shows that ad only
 * once it is ready. After the ad closes, or a load or play fails, the listener posts a reload on
 * mainHandler after retryDelayMillis, so a next ad is kept loading. An observer on the activity
 * lifecycle calls destroy() on ON_DESTROY, which releases the ad and cancels pending reloads.
 */
package com.elvator.ads.tobid.loader;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.reward.WMRewardAd;
import com.windmill.sdk.reward.WMRewardAdListener;
import com.windmill.sdk.reward.WMRewardAdRequest;
import com.windmill.sdk.reward.WMRewardInfo;

import app.ad.event.AdFlags;
import app.ad.event.RewardListener;
import app.support.log.Logger;
import app.device.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

public class ToBidRewardVideoAdLoader {

    /**
     * Every log line here uses this tag, including those from the listener through getTag().
     */
    private static final String tag = "ToBidSDK_GALAXY_" + ToBidRewardVideoAdLoader.class.getSimpleName();

    private WMRewardAd rewardAd;

    public static String getTag() {
        return tag;
    }

    /**
     * Built in loadRewardVideoAd and reused across reloads while the callback stays the same;
     * destroy() or a callback change sets it to null, so the next load builds a fresh one.
     */
    private WMRewardAdListener rewardAdListener;
    private RewardListener callback;
    /**
     * Lifecycle that already carries a destroy observer, so repeated loads from the same activity
     * add no second observer.
     */
    private Lifecycle observedLifecycle;

    /**
     * With no ad held it only logs; either way it clears the listener and callback and drops every
     * reload posted on mainHandler, so no delayed loadRewardVideoAd runs afterwards.
     */
    public void destroy() {
        if (rewardAd == null) {
            Logger.info(tag, "destroy: ad is null");
        } else {
            Logger.info(tag, "destroy");
            rewardAd.destroy();
            rewardAd = null;
        }
        rewardAdListener = null;
        callback = null;
        mainHandler.removeCallbacksAndMessages(null);
    }

    public void loadRewardVideoAd(@NonNull AppCompatActivity rewardActivity, RewardListener callback) {
        // A new callback drops the listener built for the old one and its pending reloads.
        if (this.callback != callback) {
            rewardAdListener = null;
            mainHandler.removeCallbacksAndMessages(null);
        }
        this.callback = callback;
        // When tertiaryEnabled is off, the callback gets onRewarded at once with no ad, and
        // nothing is loaded or observed.
        if (!AdFlags.tertiaryEnabled) {
            Logger.info(tag, "loadRewardVideoAd: ad not enable");
            if (callback != null) {
                callback.onRewarded();
            }
            return;
        }

        if (rewardAd == null) {
            Logger.info(tag, "loadRewardVideoAd: ad is null");
        } else {
            // The old ad is destroyed before a new one is made, so at most one WMRewardAd is held.
            rewardAd.destroy();
            rewardAd = null;
            Logger.info(tag, "loadRewardVideoAd: ad destroy");
        }
        Map<String, Object> options = new HashMap<>();
        String userId = DeviceInfo.getUserId();
        options.put("user_id", String.valueOf(userId));
        WMRewardAdRequest rewardAdRequest = new WMRewardAdRequest("YOUR_TOBID_REWARD_PLACEMENT_ID", userId, options);
        // The listener is created once per callback and keeps the activity of the load that created it
        if (rewardAdListener == null) {
            // Events map to the callback as follows: play start gives onRewardAdLoaded, close
            // gives onRewardAdShown, reward gives onRewarded and click gives onRewardAdClosed.
            // Reloads use the rewardActivity and callback captured when this listener was built.
            rewardAdListener = new WMRewardAdListener() {
                @Override
                public void onVideoAdPlayStart(AdInfo adInfo) {
                    Logger.debug(getTag(), "onVideoAdPlayStart: adInfo = " + adInfo.toString());
                    if (callback != null) {
                        callback.onRewardAdLoaded();
                    }
                }

                @Override
                public void onVideoAdPlayEnd(AdInfo adInfo) {
                    Logger.debug(getTag(), "onVideoAdPlayEnd: adInfo = " + adInfo.toString());
                }

                @Override
                public void onVideoAdClosed(AdInfo adInfo) {
                    Logger.debug(getTag(), "onVideoAdClosed: adInfo = " + adInfo.toString());
                    if (callback != null) {
                        callback.onRewardAdShown();
                    }
                    // A close queues a new load retryDelayMillis later, for example a close at 0
                    // ms reloads at 3000 ms.
                    mainHandler.postDelayed(
                            () -> reloadAfterClose(rewardActivity, callback),
                            retryDelayMillis
                    );
                }

                @Override
                public void onVideoRewarded(AdInfo adInfo, WMRewardInfo rewardInfo) {

                    Logger.debug(getTag(), "onVideoRewarded: adInfo = " + adInfo.toString());
                    rewardInfo.getCustomData();
                    if (callback != null) {
                        callback.onRewarded();
                    }
                }

                @Override
                public void onVideoAdClicked(AdInfo adInfo) {
                    Logger.debug(getTag(), "onVideoAdClicked: adInfo = " + adInfo.toString());
                    if (callback != null) {
                        callback.onRewardAdClosed();
                    }
                }

                @Override
                public void onVideoAdLoadSuccess(String placementId) {
                    Logger.debug(getTag(), "onVideoAdLoadSuccess: placementId = " + placementId);
                }

                @Override
                public void onVideoAdLoadError(WindMillError error, String placementId) {
                    int errCode = error.getErrorCode();
                    String errMsg = error.getMessage();
                    Logger.error(getTag(),
                            "onVideoAdLoadError: errCode = " + errCode +
                                    ", errMsg = " + errMsg +
                                    ", placementId = " + placementId);

                    // With repeated load failures this retries every 3000 ms until a load
                    // succeeds, destroy() runs or the callback changes.
                    mainHandler.postDelayed(
                            () -> reloadAfterLoadError(rewardActivity, callback),
                            retryDelayMillis
                    );
                }

                @Override
                public void onVideoAdPlayError(WindMillError error, String placementId) {
                    int errCode = error.getErrorCode();
                    String errMsg = error.getMessage();
                    Logger.error(getTag(),
                            "onVideoAdPlayError: errCode = " + errCode +
                                    ", errMsg = " + errMsg +
                                    ", placementId = " + placementId);
                    mainHandler.postDelayed(
                            () -> reloadAfterPlayError(rewardActivity, callback),
                            retryDelayMillis
                    );
                }


                ///////////////////////////////////// 加载失败等也预加载下一个 ///////////////////////////////

                private void reloadAfterClose(@NonNull AppCompatActivity rewardActivity, RewardListener callback) {
                    // Each reload goes back through loadRewardVideoAd with the captured callback,
                    // which keeps the listener and destroys the old ad before the new request.
                    Logger.debug(getTag(), "onVideoAdClosed: 预加载下一个广告");
                    loadRewardVideoAd(rewardActivity, callback);
                }

                private void reloadAfterPlayError(@NonNull AppCompatActivity rewardActivity, RewardListener callback) {
                    Logger.debug(getTag(), "onVideoAdPlayError: 重新请求激励视频广告");
                    loadRewardVideoAd(rewardActivity, callback);
                }

                private void reloadAfterLoadError(@NonNull AppCompatActivity rewardActivity, RewardListener callback) {
                    Logger.debug(getTag(), "onVideoAdLoadError: 重新请求激励视频广告");
                    loadRewardVideoAd(rewardActivity, callback);
                }
            };
        }
        rewardAd = new WMRewardAd(rewardActivity, rewardAdRequest);
        rewardAd.setRewardedAdListener(rewardAdListener);
        rewardAd.loadAd();

        Lifecycle lifecycle = rewardActivity.getLifecycle();
        // One observer per activity lifecycle, not one per reload. It removes itself on
        // ON_DESTROY and then calls destroy().
        if (lifecycle == observedLifecycle) return;
        observedLifecycle = lifecycle;
        lifecycle.addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    // The observer removes itself and clears observedLifecycle only if no other
                    // lifecycle has replaced it, so a later activity can get its own observer.
                    lifecycle.removeObserver(this);
                    if (observedLifecycle == lifecycle) observedLifecycle = null;
                    destroy();
                }
            }
        });
    }

    /**
     * Shows only an ad that is ready. Otherwise, when no ad is held, it starts a load with the
     * stored callback and returns; an ad still loading is left to finish. Nothing is shown until
     * this is called again after loading finishes.
     */
    public void showRewardVideoAd(@NonNull AppCompatActivity rewardActivity) {
        if (rewardAd != null && rewardAd.isReady()) {
            Logger.info(tag, "showRewardVideoAd: 可以展示广告");
            HashMap<String, String> rewardScene = new HashMap<>();
            rewardScene.put("scene_id", "1001");
            rewardScene.put("scene_desc", "解锁功能");
            rewardAd.show(rewardActivity, rewardScene);
        } else {
            Logger.info(tag, "showRewardVideoAd: 请先加载广告或等待广告加载完毕后再展示");
            // Only an empty slot starts a load, using the callback stored by the last
            // loadRewardVideoAd call.
            if (rewardAd == null) loadRewardVideoAd(rewardActivity, callback);
        }
    }

    /**
     * Delay in milliseconds before each reload after a close, load error or play error.
     */
    public final int retryDelayMillis = 3000;
    /**
     * Every delayed reload is posted here, so destroy() and a callback change can cancel them all
     * with removeCallbacksAndMessages(null).
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

}
