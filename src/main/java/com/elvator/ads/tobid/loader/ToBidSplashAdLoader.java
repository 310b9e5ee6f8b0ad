/*
 * Loads a splash ad through the WindMill splash SDK, shows it in the given container and reports
 * through a VideoListener: onVideoStart when ads are off or loading fails, onVideoEnd after the ad
 * closes. The SDK listener is rebuilt whenever a different VideoListener is passed, and a click
 * sets the flag read through isClicked. An observer on the activity lifecycle clears the container
 * and calls destroy() on ON_DESTROY, which also drops an onVideoEnd still queued on mainHandler.
 */
package com.elvator.ads.tobid.loader;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.splash.IWMSplashEyeAd;
import com.windmill.sdk.splash.WMSplashAd;
import com.windmill.sdk.splash.WMSplashAdListener;
import com.windmill.sdk.splash.WMSplashAdRequest;

import app.ad.event.AdFlags;
import app.ad.event.VideoListener;
import app.support.log.Logger;
import app.device.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

public class ToBidSplashAdLoader {

    private static final String tag = "ToBidSDK_GALAXY_" + ToBidSplashAdLoader.class.getSimpleName();

    private WMSplashAd splashAd;

    public static String getTag() {
        return tag;
    }

    private boolean adShown = false;
    private boolean adFailed = false;
    private boolean autoHideEnabled = true;

    /**
     * Reset to false at the start of each enabled load and set true by the SDK click event;
     * setClicked can also overwrite it.
     */
    private boolean clicked;

    private WMSplashAdListener splashAdListener;
    private VideoListener boundListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void loadSplashAd(
            @NonNull AppCompatActivity splashActivity,
            @NonNull ViewGroup container,
            @NonNull VideoListener listener
    ) {

        // With primaryEnabled off, onVideoStart is called at once and no ad, listener or observer
        // is set up.
        if (!AdFlags.primaryEnabled) {
            Logger.info(tag, "loadSplashAd: ad not enable");
            listener.onVideoStart();
            return;
        }

        clicked = false;

        // Rebuilt whenever the VideoListener changes, so each load reports to the VideoListener it
        // was given.
        if (splashAdListener == null || boundListener != listener) {
            boundListener = listener;
            splashAdListener = new WMSplashAdListener() {

                @Override
                public void onSplashAdSuccessLoad(String placementId) {
                    Logger.debug(getTag(), "onSplashAdSuccessLoad: placementId = " + placementId);
                }

                @Override
                public void onSplashAdFailToLoad(WindMillError error, String placementId) {
                    int errCode = error.getErrorCode();
                    String errMsg = error.getMessage();
                    Logger.error(getTag(),
                            "onSplashAdFailToLoad: errCode = " + errCode +
                                    ", errMsg = " + errMsg +
                                    ", placementId = " + placementId);
                    // A load failure reports onVideoStart directly, the same call the disabled
                    // path makes.
                    listener.onVideoStart();
                }

                @Override
                public void onSplashAdSuccessPresent(AdInfo adInfo) {
                    Logger.debug(getTag(), "onSplashAdSuccessPresent: adInfo = " + adInfo.toString());
                }

                @Override
                public void onSplashAdClicked(AdInfo adInfo) {
                    Logger.debug(getTag(), "onSplashAdClicked: adInfo = " + adInfo.toString());
                    clicked = true;
                }

                @Override
                public void onSplashClosed(AdInfo adInfo, IWMSplashEyeAd iwmSplashEyeAd) {
                    Logger.debug(getTag(), "onSplashClosed: adInfo = " + adInfo.toString());
                    // Posting through mainHandler runs onVideoEnd on the main thread on a later
                    // pass of the loop and lets destroy() drop it if destroy() runs first.
                    getMainHandler(ToBidSplashAdLoader.this).post(listener::onVideoEnd);
                }
            };
        }
        Map<String, Object> options = new HashMap<>();
        String userId = DeviceInfo.getUserId();
        options.put("user_id", String.valueOf(userId));

        WMSplashAdRequest splashAdRequest = new WMSplashAdRequest("YOUR_TOBID_SPLASH_PLACEMENT_ID", userId, options);
        // The request asks the SDK not to auto-hide the ad; this class empties the container only
        // on ON_DESTROY.
        splashAdRequest.setDisableAutoHideAd(true);

        splashAd = new WMSplashAd(splashActivity, splashAdRequest, splashAdListener);
        splashAd.loadAdAndShow(container);

        Lifecycle lifecycle = splashActivity.getLifecycle();
        // A new observer is added on every call, so after several loads on one activity, its
        // destruction clears the container and calls destroy() once per load.
        lifecycle.addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    lifecycle.removeObserver(this);
                    container.removeAllViews();
                    destroy();
                }
            }
        });
    }

    public void destroy() {
        Logger.info(tag, "destroy");
        // splashAd is destroyed but not set to null, and boundListener is kept; because
        // splashAdListener becomes null, the next load builds a new listener even for the same
        // VideoListener.
        if (splashAd != null)
            splashAd.destroy();
        splashAdListener = null;
        mainHandler.removeCallbacksAndMessages(null);
    }

    public boolean isClicked() {
        return clicked;
    }

    /**
     * Sets the flag on the given loader and returns the value passed in.
     */
    public static boolean setClicked(ToBidSplashAdLoader splashAdLoader, boolean clicked) {
        splashAdLoader.clicked = clicked;
        return clicked;
    }

    public static Handler getMainHandler(ToBidSplashAdLoader splashAdLoader) {
        return splashAdLoader.mainHandler;
    }
}
