/*
 * Loads and shows a Huawei HMS interstitial ad for an activity and forwards its SDK events to an
 * AdListener2 callback. loadInterstitialAd first checks the feature flag for the requested screen
 * type. If the flag is on, it builds a new InterstitialAd, attaches a listener, starts the
 * request, and registers a lifecycle observer that calls destroy when the activity is destroyed.
 * The listener is kept across loads that pass the same callback. showInterstitialAd shows the ad
 * only once it has loaded; otherwise it starts another load using the stored screen type and
 * callback. adImpressed is reset by each load that passes the flag check and set by the impression
 * event.
 */
package com.elvator.ads.huawei.loader;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.InterstitialAd;

import app.ad.event.AdFlags;
import app.ad.event.AdListener2;
import app.ad.error.AdErrorLogger;
import app.support.log.Logger;

public class HwInterstitialAdLoader {
    private static final String TAG = "HwAds_GALAXY_" + HwInterstitialAdLoader.class.getSimpleName();
    public final int delayMillis = 3000;
    /**
     * Main-thread handler whose queue is cleared by destroy and whenever loadInterstitialAd
     * receives a different callback.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public static final int SCREEN_TYPE_REWARD = 0;
    public static final int SCREEN_TYPE_INTERSTITIAL = 1;
    /**
     * Remembered so that showInterstitialAd can reload with the same type. It is overwritten only
     * after the flag check in loadInterstitialAd passes, so a load rejected by the flag keeps the
     * previous type.
     */
    private int screenType = SCREEN_TYPE_INTERSTITIAL;
    private InterstitialAd interstitialAd;
    /**
     * Read through isAdImpressed. It becomes true only in onAdImpression and goes back to false at
     * the start of each load that passes the flag check.
     */
    private boolean adImpressed;
    private AdListener adListener;
    private AdListener2 callback;

    /**
     * Drops the ad, listener and callback references. If nothing was loaded, the first branch only
     * logs. After this call, showInterstitialAd reloads with a null callback, so no events are
     * forwarded until a load is given a new callback.
     */
    public void destroy() {
        if (interstitialAd == null) {
            Logger.i(TAG, "destroy: ad is null");
        } else {
            Logger.i(TAG, "destroy");
            interstitialAd = null;
        }
        adListener = null;
        callback = null;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isAdImpressed() {
        return adImpressed;
    }

    public void loadInterstitialAd(@NonNull final AppCompatActivity activity, int screenType, AdListener2 callback) {
        // Stored before the flag checks, so a reload from showInterstitialAd keeps the same
        // callback even when the ad type is off. A new callback drops the listener built for the
        // old one and its pending reloads.
        if (this.callback != callback) {
            adListener = null;
            handler.removeCallbacksAndMessages(null);
        }
        this.callback = callback;
        // The reward type is gated by tertiaryEnabled. When that flag is off, onRewardVerify is
        // reported at once and nothing is loaded. The interstitial type is gated by
        // secondaryEnabled and returns without any callback.
        if (screenType == SCREEN_TYPE_REWARD) {
            if (!AdFlags.tertiaryEnabled) {
                if (callback != null)
                    callback.onRewardVerify();
                return;
            }
        } else if (!AdFlags.secondaryEnabled) {
            Logger.i(TAG, "loadInterstitialAd: ad not enable");
            return;
        }
        adImpressed = false;
        this.screenType = screenType;
        // Only the reference to the previous ad is cleared here; the SDK object receives no call
        // before it is replaced at the creation step below.
        if (interstitialAd == null) {
            Logger.i(TAG, "loadInterstitialAd: ad is null");
        } else {
            interstitialAd = null;
            Logger.i(TAG, "loadInterstitialAd: ad destroy");
        }
        final String adId = screenType == SCREEN_TYPE_REWARD ? "" : "YOUR_INTERSTITIAL_AD_ID";
        // Inside this listener, callback is the method parameter of the call that built it, not
        // the field. A load with another callback builds a new listener.
        if (adListener == null) {
            // The same listener object is attached to every new InterstitialAd until the callback
            // changes or destroy clears it.
            adListener = new AdListener() {
                @Override
                public void onAdClosed() {
                    Logger.d(TAG, "onAdClosed");
                    if (callback != null)
                        callback.onInterstitialAdClose();
                }

                @Override
                public void onAdFailed(int errorCode) {
                    AdErrorLogger.logErrorMessage(TAG, "onAdFailed", errorCode);
                    if (callback != null)
                        callback.onAdFailed();
                }

                @Override
                public void onAdImpression() {
                    Logger.d(TAG, "onAdImpression");
                    adImpressed = true;
                    if (callback != null)
                        callback.onAdShown();
                }

                @Override
                public void onAdLeave() {
                    Logger.d(TAG, "onAdLeave");
                }

                @Override
                public void onAdOpened() {
                    Log.d(TAG, "onAdOpened");
                }

                @Override
                public void onAdClicked() {
                    Logger.d(TAG, "onAdClicked");
                    if (callback != null)
                        callback.onAdClicked();
                }

                @Override
                public void onAdLoaded() {
                    Logger.d(TAG, "onAdLoaded");
                    if (callback != null)
                        callback.onAdLoaded();
                }
            };
        }
        // A new InterstitialAd is created on every load and bound to the given activity.
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdId(adId);
        interstitialAd.setAdListener(adListener);
        AdParam adParam = new AdParam.Builder().build();
        //开启插屏加载广告请求
        interstitialAd.loadAd(adParam);
        // An observer is added on every load, so repeated loads on one activity register several.
        // Each one removes itself and calls destroy on ON_DESTROY.
        final Lifecycle lifecycle = activity.getLifecycle();
        lifecycle.addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if(event == Lifecycle.Event.ON_DESTROY){
                    lifecycle.removeObserver(this);
                    destroy();
                }
            }
        });
    }

    public void showInterstitialAd(@NonNull AppCompatActivity activity) {
        // isLoaded is checked because show is only meaningful after onAdLoaded. On the else path
        // the reload does not show anything by itself, so the caller has to call
        // showInterstitialAd again after onAdLoaded.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            Logger.i(TAG, "showInterstitialAd: 可以展示广告");
            interstitialAd.show(activity);
        } else {
            Logger.i(TAG, "showInterstitialAd: 请先加载广告或等待广告加载完毕后再展示");
            loadInterstitialAd(activity, screenType, callback);
        }
    }
}
