/*
 * Loads a Huawei Ads splash ad into a container and tells a VideoListener when the app may move
 * on. loadSplashAd creates a full-size SplashView, starts the load, and registers a lifecycle
 * observer. That observer pauses and resumes the view, and on ON_DESTROY empties the container and
 * calls destroy. When the ad loads, it is added to the container and a 5-second timer posts
 * onVideoEnd unless the activity is closing; a dismissal can post onVideoEnd earlier. A failed
 * load, like a disabled ad, calls onVideoStart instead.
 */
package com.elvator.ads.huawei.loader;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.splash.SplashAdDisplayListener;
import com.huawei.hms.ads.splash.SplashView;

import app.ad.error.AdErrorLogger;
import app.ad.event.AdFlags;
import app.ad.event.VideoListener;
import app.support.log.Logger;

public class HwSplashAdLoader {

    private static final String logTag = "HwAds_GALAXY_" + HwSplashAdLoader.class.getSimpleName();

    /**
     * Set when the ad is shown; on non-Huawei devices a dismissal posts onVideoEnd only while this
     * is true, and then clears it.
     */
    private boolean showed;
    /**
     * Reset at each load and set by a click; read through isClicked.
     */
    private boolean clicked;

    /**
     * Main-looper handler for the 5-second timer and the posted onVideoEnd calls; destroy removes
     * all of them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private SplashView splashView;

    private SplashView.SplashAdLoadListener loadListener;

    private SplashAdDisplayListener displayListener;

    public static String getLogTag() {
        return logTag;
    }

    /**
     * The view is released but the field keeps its reference; the listeners are nulled so the next
     * load builds them again with fresh captures.
     */
    public void destroy() {
        Logger.info(logTag, "destroy");
        if (splashView != null) {
            splashView.destroyView();
        }
        loadListener = null;
        displayListener = null;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isClicked() {
        return clicked;
    }

    public void loadSplashAd(@NonNull AppCompatActivity activity,
                             @NonNull ViewGroup container,
                             @NonNull VideoListener callback) {
        // With the primary flag off, the listener gets onVideoStart at once (the same signal as a
        // failed load) and no view is created.
        if (!AdFlags.primaryEnabled) {
            Logger.info(logTag, "loadSplashAd: ad not enable");
            callback.onVideoStart();
            return;
        }
        clicked = false;
        splashView = new SplashView(activity);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        splashView.setLayoutParams(layoutParams);
        Logger.info(logTag, "loadSplashAd: start to load ad");
        splashView.setAudioFocusType(1);

        // Implementing callbacks for the ad
        if (loadListener == null) {
            loadListener = new SplashView.SplashAdLoadListener() {
                @Override
                public void onAdLoaded() {
                    Logger.debug(logTag, "onAdLoaded");
                    container.addView(splashView);
                    // After 5000 ms, proceedToNext ends the splash, so onVideoEnd follows at most
                    // 5 s after the ad is added even if no dismissal arrives.
                    handler.postDelayed(() -> proceedToNext(activity, callback), 5000);
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    AdErrorLogger.logErrorMessage(logTag, "onAdFailedToLoad", i);
                    callback.onVideoStart();
                }

                @Override
                public void onAdDismissed() {
                    Logger.debug(logTag, "onAdDismissed");
                    // Huawei devices, matched case-insensitively on manufacturer or brand, always
                    // get onVideoEnd on dismissal. Elsewhere it is sent only if onAdShowed fired,
                    // so a dismissal with no prior show sends nothing.
                    if (Build.MANUFACTURER.equalsIgnoreCase("HUAWEI") || Build.BRAND.equalsIgnoreCase("HUAWEI")) {
                        handler.post(callback::onVideoEnd);
                    } else if (showed) {
                        handler.post(callback::onVideoEnd);
                        showed = false;
                    }
                }

                private void proceedToNext(@NonNull AppCompatActivity activity,
                                           VideoListener callback) {
                    // The timer may fire after the splash activity was closed; in that case no
                    // onVideoEnd is sent.
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        Logger.debug(logTag, "onAdLoaded: splash activity has been closed");
                    } else {
                        Logger.debug(logTag, "onAdLoaded: next activity");
                        handler.post(callback::onVideoEnd);
                    }
                }
            };
        }
        if (displayListener == null) {
            displayListener = new SplashAdDisplayListener() {
                @Override
                public void onAdShowed() {
                    Logger.debug(logTag, "onAdShowed");
                    showed = true;
                }

                @Override
                public void onAdClick() {
                    Logger.debug(logTag, "onAdClick");
                    clicked = true;
                }
            };
        }
        splashView.setAdDisplayListener(displayListener);
        AdParam adParam = new AdParam.Builder().build();
        // The load listener goes with this call, while the display listener was attached to the
        // view just before it.
        splashView.load("YOUR_SPLASH_AD_SLOT_ID", 1, adParam, loadListener);
        Logger.info(logTag, "loadSplashAd: end to load ad");
        Lifecycle lifecycle = activity.getLifecycle();
        // A new observer is added on every call, and each one removes itself on ON_DESTROY.
        lifecycle.addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    lifecycle.removeObserver(this);
                    // Clearing the container before destroy detaches the splash view that
                    // onAdLoaded added.
                    container.removeAllViews();
                    destroy();
                } else if (event == Lifecycle.Event.ON_RESUME) {
                    resume();
                } else if (event == Lifecycle.Event.ON_PAUSE) {
                    pause();
                }
            }
        });
    }

    /**
     * Forwarded from ON_PAUSE; does nothing before the first load creates a view.
     */
    public void pause() {
        Logger.info(logTag, "pause");
        if (splashView != null) {
            splashView.pauseView();
        }
    }

    /**
     * Forwarded from ON_RESUME; like pause, it only acts once a view exists.
     */
    public void resume() {
        Logger.info(logTag, "resume");
        if (splashView != null) {
            splashView.resumeView();
        }
    }
}
