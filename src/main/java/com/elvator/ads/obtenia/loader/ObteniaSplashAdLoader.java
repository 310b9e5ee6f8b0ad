/*
 * Loads a splash ad, shows it into a given container as soon as it loads, and reports the end of
 * the splash to a VideoListener. If primaryEnabled is off, onVideoStart is called at once.
 * Otherwise a new listener is built, a SplashAd is created with the user id as extra data, and the
 * load starts. Load and play errors call onVideoStart, closing calls onVideoEnd, and a click sets
 * adClicked. A lifecycle observer clears the container and destroys the ad when the activity is
 * destroyed.
 */
package com.elvator.ads.obtenia.loader;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.obtenia.sdk.http.common.AdError;
import com.obtenia.sdk.splash.SplashAdListener;

import app.ad.event.AdFlags;
import app.ad.event.VideoListener;
import app.support.log.Logger;
import app.ad.splash.SplashAd;
import app.device.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

public class ObteniaSplashAdLoader {
    private static final String TAG = "ObteniaSDK_GALAXY_" + ObteniaSplashAdLoader.class.getSimpleName();
    /**
     * The listener reads this field rather than holding its own ad, so its callbacks query
     * whichever SplashAd was created last.
     */
    private SplashAd ad;
    /**
     * Read through isAdClicked. It is reset only by loads that pass the flag check and set true
     * only in onAdClicked.
     */
    private boolean adClicked;
    private SplashAdListener adListener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Destroys the ad if one exists, keeps the reference, and drops the listener and any queued
     * handler messages.
     */
    public void destroy() {
        Logger.i(TAG, "destroy");
        if (ad != null) {
            ad.destroy();
        }
        adListener = null;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isAdClicked() {
        return adClicked;
    }

    public void loadSplashAd(@NonNull final AppCompatActivity activity, @NonNull final ViewGroup container, @NonNull final VideoListener actionListener) {
        // With the flag off, the caller gets the same onVideoStart call it gets on load or play
        // errors, so it continues without a splash.
        if (!AdFlags.primaryEnabled) {
            Logger.i(TAG, "loadSplashAd: ad not enable");
            actionListener.onVideoStart();
            return;
        }
        adClicked = false;
        // A fresh listener is built on each load, so it captures this call's container and
        // actionListener even when destroy() was not called in between.
        adListener = null;
        if (adListener == null) {
            adListener = new SplashAdListener() {
                @Override
                public void onAdLoadError(AdError adError) {
                    int errCode = adError.getErrorCode();
                    String errMsg = adError.getErrorMessage();
                    String placementId = ad.getPlacementId();
                    Logger.e(TAG, "onAdLoadError: errCode = " + errCode + ", errMsg = " + errMsg + ", placementId = " + placementId);
                    // A load error ends the splash through onVideoStart, and onVideoEnd is not
                    // called for this load.
                    actionListener.onVideoStart();
                }

                @Override
                public void onAdLoaded() {
                    Integer adInteractionType = ad.getAdInteractionType();
                    String placementId = ad.getPlacementId();
                    ad.getAdPrice();
                    Logger.d(TAG, "onAdLoaded: ecpm = " + adInteractionType + ", placementId = " + placementId);
                    // Showing happens directly in onAdLoaded, so the caller needs no separate show
                    // call; the ad renders into the container passed to this load.
                    ad.showInto(container);
                }

                @Override
                public void onAdPlayError(AdError adError) {
                    int errCode = adError.getErrorCode();
                    String errMsg = adError.getErrorMessage();
                    String placementId = ad.getPlacementId();
                    Logger.e(TAG, "onAdPlayError: errCode = " + errCode + ", errMsg = " + errMsg + ", placementId = " + placementId);
                    actionListener.onVideoStart();
                }

                @Override
                public void onAdShown() {
                    Logger.d(TAG, "onAdShown");
                }

                @Override
                public void onAdClosed() {
                    Logger.d(TAG, "onAdClosed");
                    // onVideoEnd is reached only through this close event.
                    actionListener.onVideoEnd();
                }

                @Override
                public void onAdClicked() {
                    Logger.d(TAG, "onAdClicked");
                    adClicked = true;
                }
            };
        }
        // The user id is sent as a string under the key user_id in the ad's ext map.
        Map<String, Object> ext = new HashMap<>();
        String userId = String.valueOf(DeviceInfo.getUserId());
        ext.put("user_id", userId);
        ad = new SplashAd(activity, "YOUR_SPLASH_PLACEMENT_ID");
        ad.setAdListener(adListener);
        ad.setExt(ext);
        ad.load();
        final Lifecycle lifecycle = activity.getLifecycle();
        // On ON_DESTROY the container's views are removed before the ad is destroyed, and the
        // observer unregisters itself first so it runs once.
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
}
