/*
 * Wraps a WindMill SDK interstitial ad that serves both reward-video and interstitial requests,
 * forwarding SDK events to an AdListener2. loadAd checks the feature flag for the requested type,
 * destroys any earlier ad, builds a request with the device user id and starts the load. showAd
 * shows the ad once it is ready; otherwise it starts a new load with the last stored type and
 * listener. The fields interstitialAd, adListener, callback, screenType and adPlaying are shared
 * by these methods. destroy releases everything, and it also runs when the activity passed to
 * loadAd reaches ON_DESTROY.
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
import com.windmill.sdk.interstitial.WMInterstitialAd;
import com.windmill.sdk.interstitial.WMInterstitialAdListener;
import com.windmill.sdk.interstitial.WMInterstitialAdRequest;
import com.windmill.sdk.models.AdInfo;

import app.ad.event.AdListener2;
import app.ad.event.AdFlags;
import app.support.log.Logger;
import app.device.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 插屏/激励视频广告加载器 (ToBid)
 */
public class ToBidInterstitialAdLoader {
    /*===================================== 静态常量属性 ========================================*/

    private static final String logTag = "ToBidSDK_GALAXY_" + ToBidInterstitialAdLoader.class.getSimpleName();

    /**
     * Values for the type argument of loadAd; any value other than TYPE_REWARD_VIDEO is treated
     * like TYPE_INTERSTITIAL by the flag check and the placement choice.
     */
    public static final int TYPE_REWARD_VIDEO = 0; // 激励视频
    public static final int TYPE_INTERSTITIAL = 1; // 插屏广告

    /*===================================== 实例变量属性 ========================================*/

    private WMInterstitialAd interstitialAd; // 插屏广告实现类
    /**
     * Reused across reloads for the same listener; it is set back to null when the listener
     * changes or on destroy, so the next load builds a new one.
     */
    private WMInterstitialAdListener adListener; // 广告加载级监听
    /**
     * Last listener passed to loadAd; showAd passes it back in when it has to reload.
     */
    private AdListener2 callback; // 广告启动加载回调

    public final int loadTimeout = 3000;
    /**
     * loadAd and destroy clear its pending callbacks and messages.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Reset to false by each load that passes its flag check and set to true on play start, so it
     * stays true until the next such load.
     */
    private boolean adPlaying; // 广告正在播放
    /**
     * Type of the last load that passed its flag check; showAd reloads with it, and a call stopped
     * by its flag leaves it unchanged.
     */
    private int screenType = TYPE_INTERSTITIAL; // 场景：0激励视频 1插屏广告

    /*===================================== 实例方法定义 =======================================*/

    public static String getLogTag() {
        return logTag;
    }

    /**
     * 只在广告资源，结束显示，或不需要时调用
     */
    public void destroy() {
        // Works when no ad is held; the listener fields and handler messages are still cleared, so
        // the next loadAd builds a fresh SDK listener.
        if (interstitialAd == null) {
            Logger.info(logTag, "destroy: ad is null");
        } else {
            Logger.info(logTag, "destroy");
            interstitialAd.destroy();
            // With the field null, showAd sees no ad and reloads instead of calling show on a
            // released ad.
            interstitialAd = null;
        }
        adListener = null;
        callback = null;
        mainHandler.removeCallbacksAndMessages(null);
    }

    public boolean isAdPlaying() {
        return adPlaying;
    }

    //加载插屏广告
    public void loadAd(@NonNull AppCompatActivity activity, int type, AdListener2 listener) {
        // The listener is stored before the enable checks, so showAd can reload with it even when
        // this call returns early. A new listener drops the one built for the old listener and its
        // pending reloads.
        if (callback != listener) {
            adListener = null;
            mainHandler.removeCallbacksAndMessages(null);
        }
        callback = listener;
        boolean enabled;
        // A disabled reward video calls onRewardVerify at once, so the caller proceeds as if the
        // reward was earned; a disabled interstitial only logs and returns without calling the
        // listener.
        if (type == TYPE_REWARD_VIDEO) {
            enabled = AdFlags.tertiaryEnabled;
            if (!enabled) {
                if (listener != null) listener.onRewardVerify();
                return;
            }
        } else {
            enabled = AdFlags.secondaryEnabled;
            if (!enabled) {
                Logger.info(logTag, "loadInterstitialAd: ad not enable");
                return;
            }
        }
        adPlaying = false;
        screenType = type;
        // The earlier ad is destroyed before a new one is created, so at most one WMInterstitialAd
        // is held at a time.
        if (interstitialAd == null) {
            Logger.info(logTag, "loadInterstitialAd: ad is null");
        } else {
            // 重置，主动关闭广告
            interstitialAd.destroy();
            interstitialAd = null;
            Logger.info(logTag, "loadInterstitialAd: ad destroy");
        }

        // 广告展示位
        String spotId = (type == TYPE_REWARD_VIDEO) ? "" : "YOUR_INTERSTITIAL_PLACEMENT_ID";

        // 创建广告请求参数AdRequest，具体说明请参 WMInterstitialAdRequest
        Map<String, Object> options = new HashMap<>();
        // The id is passed as a request argument and also stored under "user_id"; String.valueOf
        // turns a null id into the text "null" in the map.
        String userId = DeviceInfo.getUserId();
        options.put("user_id", String.valueOf(userId));
        WMInterstitialAdRequest request = new WMInterstitialAdRequest(spotId, userId, options);
        // 创建广告监听
        if (adListener == null) {
            // Built on the first load for a listener and reused by its later loads. Its callbacks
            // call the listener captured by that first call.
            adListener = new WMInterstitialAdListener() {
                @Override
                public void onInterstitialAdLoadSuccess(String s) {
                    Logger.debug(logTag, "onInterstitialAdLoadSuccess: placementId = " + s);
                    if (listener != null) listener.onAdLoaded();
                }

                @Override
                public void onInterstitialAdLoadError(WindMillError windMillError, String s) {
                    int code = windMillError.getErrorCode();
                    String msg = windMillError.getMessage();
                    Logger.error(logTag, "onInterstitialAdLoadError: errCode = " + code + ", errMsg = " + msg + ", placementId = " + s);
                    if (listener != null) listener.onAdFailed();
                }

                @Override
                public void onInterstitialAdPlayStart(AdInfo adInfo) {
                    Logger.debug(logTag, "onInterstitialAdPlayStart: adInfo = " + adInfo.toString());
                    // Set before the listener is called, so isAdPlaying already returns true
                    // inside onAdShown.
                    adPlaying = true;
                    if (listener != null) listener.onAdShown();
                }

                @Override
                public void onInterstitialAdPlayEnd(AdInfo adInfo) {
                    Logger.debug(logTag, "onInterstitialAdPlayEnd: adInfo = " + adInfo.toString());
                    // Play end is reported as reward verification for both ad types.
                    if (listener != null) listener.onRewardVerify();
                }

                @Override
                public void onInterstitialAdPlayError(WindMillError windMillError, String s) {
                    // Play errors are only logged; the listener is not told.
                    int code = windMillError.getErrorCode();
                    String msg = windMillError.getMessage();
                    Logger.error(logTag, "onInterstitialAdPlayError: errCode = " + code + ", errMsg = " + msg + ", placementId = " + s);
                }

                @Override
                public void onInterstitialAdClicked(AdInfo adInfo) {
                    Logger.debug(logTag, "onInterstitialAdClicked: adInfo = " + adInfo.toString());
                    if (listener != null) listener.onAdClicked();
                }

                @Override
                public void onInterstitialAdClosed(AdInfo adInfo) {
                    Logger.debug(logTag, "onInterstitialAdClosed: adInfo = " + adInfo.toString());
                    if (listener != null) listener.onInterstitialAdClose();
                }
            };
        }
        // 加载广告
        interstitialAd = new WMInterstitialAd(activity, request);
        // 设置广告事件监听
        interstitialAd.setInterstitialAdListener(adListener);
        // 调用load方法进行广告请求
        interstitialAd.loadAd();

        // Each load adds its own observer to the activity's lifecycle; on ON_DESTROY the observer
        // removes itself and calls destroy, so the ad is released together with the activity.
        Lifecycle lifecycle = activity.getLifecycle();
        lifecycle.addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    lifecycle.removeObserver(this);
                    destroy();
                }
            }
        });
    }

    // 展示广告
    public void showAd(@NonNull AppCompatActivity activity) {
        // When no ad is held or it is not ready yet, showAd only starts a new load and returns;
        // the caller must call showAd again after onAdLoaded. A reload that fails its flag check
        // behaves as in loadAd.
        if (interstitialAd == null || !interstitialAd.isReady()) {
            Logger.info(logTag, "showInterstitialAd: 请先加载广告或等待广告加载完毕后再展示");
            loadAd(activity, screenType, callback); // 强制加载广告
            return;
        }
        Logger.info(logTag, "showInterstitialAd: 可以展示广告");
        // Scene options passed to the SDK show call.
        HashMap<String, String> options = new HashMap<>();
        options.put("scene_id", "2001");
        options.put("scene_desc", "主页");
        interstitialAd.show(activity, options);
    }
}
