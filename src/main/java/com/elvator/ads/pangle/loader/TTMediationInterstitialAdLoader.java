/*
 * Loads a mediated full-screen video ad through TTAdSdk, retries after load errors, and shows the
 * ad once its mediation manager reports ready, forwarding events to an AdListener2. loadAd checks
 * an AdFlags switch for the requested mode, builds the AdSlot, and creates the load and
 * interaction listeners if none exist. It then starts the request and registers a destroy observer
 * once per lifecycle. showAd shows the stored ad, or, when none is ready, starts another load with
 * the last mode and callback. The listeners, callback, stored ad and main-looper handler are
 * shared state; destroy3 drops the listeners and callback and cancels queued retries.
 */
package com.elvator.ads.pangle.loader;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;

import app.ad.event.AdFlags;
import app.ad.event.AdListener2;
import ad.mediation.util.MediationDebugHelper;
import app.support.log.Logger;
import app.device.DeviceInfo;

public class TTMediationInterstitialAdLoader extends MediationDebugHelper {
    /**
     * A type equal to MODE_DEFAULT is gated by AdFlags.tertiaryEnabled. Any other value,
     * MODE_FALLBACK included, is gated by secondaryEnabled and uses the mediation code ID.
     */
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_FALLBACK = 1;
    private static final String TAG = "TMediationSDK_SampleCo_" + TTMediationInterstitialAdLoader.class.getSimpleName();

    private TTFullScreenVideoAd fullScreenAd;
    private AdListener2 callback;
    private TTAdNative.FullScreenVideoAdListener fullScreenAdLoadListener;
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;
    public static String getTag() {
        return TAG;
    }

    /**
     * Static accessors that take the loader explicitly. The anonymous listeners use them to read
     * and write this instance's fields, and the setters return the value they store.
     */
    public static TTFullScreenVideoAd getFullScreenAd(TTMediationInterstitialAdLoader arg1) {
        return arg1.fullScreenAd;
    }

    public static TTFullScreenVideoAd setFullScreenAd(TTMediationInterstitialAdLoader arg1, TTFullScreenVideoAd arg2) {
        arg1.fullScreenAd = arg2;
        return arg2;
    }

    public static boolean setShown(TTMediationInterstitialAdLoader arg1, boolean arg2) {
        arg1.shown = arg2;
        return arg2;
    }


    /**
     * Destroys the current ad's mediation manager if there is one. It then clears callback and
     * both listeners so the next loadAd builds new ones, and removes every queued retry from
     * handler.
     */
    public void destroy3() {
        Logger.debug(TAG, "destroy");
        if (fullScreenAd != null) {
            if (fullScreenAd.getMediationManager() != null) {
                fullScreenAd.getMediationManager().destroy();
            }
        }
        callback = null;
        fullScreenAdLoadListener = null;
        interactionListener = null;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 是否已经向用户展示广告
     */
    private boolean shown;

    public boolean isShown() {
        return shown;
    }

    private int retryLimit = 2;
    /**
     * The lifecycle that already has a destroy observer from this loader, so repeated loads and
     * retries on the same activity add no second observer.
     */
    private Lifecycle observedLifecycle;
    public final int retryDelayMs = 3000;
    /**
     * Retries are posted to the main looper, so retried loadAd calls run on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Mode of the last request that passed the flag check; showAd reuses it when it has to load
     * again. Before any such request it is 1, which is MODE_FALLBACK.
     */
    private int adType = 1;

    public void loadAd(@NonNull AppCompatActivity activity, int type, AdListener2 listener) {
        // The callback is stored before the flag checks. A skipped request still updates the
        // callback that showAd reuses. A new callback drops the listeners built for the old one and
        // their pending retries.
        if (callback != listener) {
            fullScreenAdLoadListener = null;
            interactionListener = null;
            handler.removeCallbacksAndMessages(null);
        }
        callback = listener;
        // With the flag off, nothing is loaded. For MODE_DEFAULT the listener gets onRewardVerify
        // at once, just as after a completed video; for other modes the call returns without any
        // callback.
        if (type == MODE_DEFAULT) {
            if (!AdFlags.tertiaryEnabled) {
                if (listener != null) {
                    listener.onRewardVerify();
                }
                return;
            }
        } else {
            if (!AdFlags.secondaryEnabled) {
                return;
            }
        }
        // shown and adType change only for requests that go ahead.
        shown = false;
        adType = type;

        String identifier;
        if (type == MODE_DEFAULT) {
            identifier = "";
        } else {
            identifier = "YOUR_MEDIATION_CODE_ID";
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(identifier)
                .setOrientation(1)
                .setUserID(DeviceInfo.getUserId()).
                setMediationAdSlot(new MediationAdSlot.Builder()
                        .setMuted(true)
                        .setVolume(.5f)
                        .setAllowShowCloseBtn(true)
                        .setRewardName("金币")
                        .setRewardAmount(1)
                        .setBidNotify(true)
                        .build())
                .build();

        // A new TTAdNative is created from the activity on every call, retries included.
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        // The listeners are built once for each callback and reused. They keep the activity, type
        // and listener of the call that built them, until destroy3 clears them.
        if (fullScreenAdLoadListener == null) {
            fullScreenAdLoadListener = new TTAdNative.FullScreenVideoAdListener() {
                /**
                 * 加载失败时回调，延迟后重新请求。
                 * @param code 错误的 code
                 * @param msg 错误的具体原因
                 */
                @Override
                public void onError(int code, String msg) {
                    Logger.error(getTag(), "onError: code = " + code + ", msg = " + msg);
                    // Each error repeats the whole loadAd 3000 ms later on the main looper, unless
                    // the activity is already destroyed.
                    if (activity.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) return;
                    // The retry passes the same listener, which equals callback, so the listeners
                    // are kept and reused rather than rebuilt.
                    handler.postDelayed(() -> retryLoad(activity, type, listener), retryDelayMs);
                }

                /**
                 * 全屏广告加载成功时回调
                 * @param ad 全屏广告
                 */
                @Override
                public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                    Logger.debug(getTag(), "onFullScreenVideoAdLoad");
                    setFullScreenAd(TTMediationInterstitialAdLoader.this, ad);
                    // onAdLoaded fires as soon as the ad object arrives, before the video is
                    // cached. showAd checks isReady separately.
                    if (listener != null) listener.onAdLoaded();
                }

                /**
                 * 全屏相关视频缓存成功时回调
                 */
                @Override
                public void onFullScreenVideoCached() {
                    Logger.debug(getTag(), "onFullScreenVideoCached");
                }

                /**
                 * 全屏相关视频缓存成功时回调
                 * @param ad 全屏广告
                 */
                @Override
                public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                    Logger.debug(getTag(), "onFullScreenVideoCached");
                    // The cached callback stores the ad again, so fullScreenAd holds the one it
                    // hands over.
                    setFullScreenAd(TTMediationInterstitialAdLoader.this, ad);
                }
            };
        }

        if (interactionListener == null) {
            interactionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                /**
                 * 全屏相关视频广告展示回调
                 */
                @Override
                public void onAdShow() {
                    Logger.debug(getTag(), "onAdShow");
                    if (isNotNull(getFullScreenAd(TTMediationInterstitialAdLoader.this))) {
                        printShowInfo(getTag(), getFullScreenAd(TTMediationInterstitialAdLoader.this).getMediationManager());
                    }
                    // isShown reads this flag; only a load that passes the flag check sets it back
                    // to false.
                    setShown(TTMediationInterstitialAdLoader.this, true);

                    if (listener != null) listener.onAdShown();
                }

                /**
                 * 全屏相关视频广告展示点击回调
                 */
                @Override
                public void onAdVideoBarClick() {
                    Logger.debug(getTag(), "onAdVideoBarClick");
                    if (listener != null) listener.onAdClicked();
                }

                /**
                 * 全屏相关视频广告关闭回调
                 */
                @Override
                public void onAdClose() {
                    Logger.debug(getTag(), "onAdClose");
                    if (listener != null) listener.onInterstitialAdClose();
                }

                /**
                 * 全屏相关视频广告播放完成回调
                 */
                @Override
                public void onVideoComplete() {
                    Logger.debug(getTag(), "onVideoComplete");
                    if (listener != null) {
                        // Completion is reported with onRewardVerify, the same call made when
                        // MODE_DEFAULT is switched off; skipping is only logged.
                        listener.onRewardVerify();
                    }
                }

                /**
                 * 全屏相关视频广告播放跳过回调
                 */
                @Override
                public void onSkippedVideo() {
                    Logger.debug(getTag(), "onSkippedVideo");
                }
            };
        }

        // 请求广告
        mTTAdNative.loadFullScreenVideoAd(adSlot, fullScreenAdLoadListener);

        Lifecycle lifecycle = activity.getLifecycle();
        // Only the first call for a given lifecycle registers the observer. A call from another
        // activity replaces observedLifecycle and adds a new observer.
        if (lifecycle == observedLifecycle) return;
        observedLifecycle = lifecycle;
        lifecycle.addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    lifecycle.removeObserver(this);
                    // Cleared only if no other lifecycle has been recorded since, so the record
                    // for a newer activity survives.
                    if (observedLifecycle == lifecycle) observedLifecycle = null;
                    destroy3();
                }
            }
        });
    }

    private void retryLoad(@NonNull AppCompatActivity activity, int type, AdListener2 listener) {
        Logger.debug(getTag(), "onError: 重新请求插屏广告");
        loadAd(activity, type, listener);
    }

    public void showAd(@NonNull AppCompatActivity interstitialActivity) {
        if (fullScreenAd != null) {
            if (fullScreenAd.getMediationManager() != null) {
                if (fullScreenAd.getMediationManager().isReady()) {
                    Logger.info(TAG, "showInterstitialAd: 可以展示广告");
                    // The interaction listener is attached at show time. It is the one built for
                    // the callback current at the last loadAd that created listeners.
                    fullScreenAd.setFullScreenVideoAdInteractionListener(interactionListener);
                    fullScreenAd.showFullScreenVideoAd(interstitialActivity);
                    return;
                }
            }
        }
        Logger.info(TAG, "showInterstitialAd: 请先加载广告或等待广告加载完毕后再展示");
        // With no ready ad, this starts a load with the last mode and callback, using this
        // activity for the SDK and the lifecycle observer. Nothing here shows the ad when it
        // arrives.
        loadAd(interstitialActivity, adType, callback);
    }
}
