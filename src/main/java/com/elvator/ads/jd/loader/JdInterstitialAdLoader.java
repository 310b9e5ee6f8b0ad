/*
 * Requests a JD interstitial ad sized from the screen height, passes each SDK event on to an
 * optional InterstitialAdListener2, and later shows the ad in an activity. loadAd2 creates the ad,
 * keeps it in interstitialAd and starts loading. showAd and destroyAd both act on whatever that
 * field holds when they run, so loadAd2 must run before showAd. Showing also registers a lifecycle
 * observer, so destroying that activity releases the ad.
 */
package com.elvator.ads.jd.loader;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.jd.ad.sdk.dl.model.JADSlot;
import com.jd.ad.sdk.interstitial.JADInterstitial;
import com.jd.ad.sdk.interstitial.JADInterstitialListener;

import app.ads.dimen.DimenUtil;
import app.support.log.Logger;

/**
 * Wraps one JADInterstitial at a time. Each loadAd2 call replaces the field, and the load
 * callbacks read the ad from a local copy, not from the field.
 */
public class JdInterstitialAdLoader {

    public JADInterstitial interstitialAd;
    /**
     * Set to true by the exposure callback and read through isExposed. Nothing in this class sets
     * it back to false, so it stays true across later loadAd2 calls.
     */
    private boolean exposed;
    public static String TAG = "JADSdk_" + JdInterstitialAdLoader.class.getSimpleName();


    public boolean isExposed() {
        return exposed;
    }

    /**
     * Every callback checks listener for null, so passing null leaves only the log lines.
     */
    public void loadAd2(@NonNull Context context, InterstitialAdListener2 listener) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int heightPixels = displayMetrics.heightPixels;
        // 高度取屏幕高度的 0.5625 倍，宽度为高度的 0.64 倍
        int AD_HEIGHT_DP = DimenUtil.pxToDp(context, heightPixels * 0.5625);
        // Width is 0.64 of the height in the same units. For example, a 1920 px screen passes
        // 1080.0 px to pxToDp; if that yields 360 dp, the slot is (int)(0.64 × 360) = 230 wide by
        // 360 high, because the cast drops the fraction.
        int width = (int) (0.64 * AD_HEIGHT_DP);
        JADSlot slot = new JADSlot.Builder().setSlotID("YOUR_JD_INTERSTITIAL_SLOT_ID")
                .setSize(width, AD_HEIGHT_DP)
                .build();
        final JADInterstitial ad = new JADInterstitial(context, slot);
        // Stored before loading starts, so destroyAd can release a load still in progress and
        // showAd finds the ad once it is ready.
        interstitialAd = ad;
        ad.loadAd(new JADInterstitialListener() {
            @Override
            public void onClick() {
                Logger.info(TAG, "interstitial ad onClick");
                if (listener != null) {
                    listener.onClicked();
                }
            }

            @Override
            public void onClose() {
                Logger.info(TAG, "interstitial ad onClose");
                if (listener != null) {
                    listener.onClosed();
                }
            }

            @Override
            public void onExposure() {
                Logger.info(TAG, "interstitial ad onExposure");
                // The flag is set before the listener runs, so isExposed already returns true
                // inside onExposed.
                exposed = true;
                if (listener != null) {
                    listener.onExposed();
                }
            }

            @Override
            public void onLoadFailure(int code, String msg) {
                Logger.info(TAG, "interstitial ad onLoadFailure: " + msg + ", code: " + code);
                if (listener != null) {
                    listener.onLoadFailed();
                }
            }

            @Override
            public void onLoadSuccess() {
                Logger.info(TAG, "interstitial ad onLoadSuccess");
                // The price comes from the ad this load was started on.
                int price = ad.getExtra().getPrice();
                Logger.info(TAG, "interstitial ad onLoadSuccess price: " + price);
                if (listener != null) {
                    listener.onLoaded(price);
                }
            }

            @Override
            public void onRenderFailure(int code, String msg) {
                Logger.info(TAG, "interstitial ad onRenderFailure: " + msg + ", code: " + code);
                if (listener != null) {
                    listener.onRenderFailed();
                }
            }

            @Override
            public void onRenderSuccess(View view) {
                // The rendered view is not attached anywhere here; the ad becomes visible only
                // through showAd.
                Logger.info(TAG, "interstitial ad onRenderSuccess");
                if (listener != null) {
                    listener.onRendered();
                }
            }

        });
    }

    /**
     * Setting the field to null makes a second call do nothing; after it, showAd needs a new
     * loadAd2 first.
     */
    public void destroyAd() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    public void showAd(@NonNull AppCompatActivity interstitialActivity) {
        // interstitialAd must be non-null here, as it is after loadAd2 and before destroyAd.
        interstitialAd.showAd(interstitialActivity);

        Lifecycle lifecycle = interstitialActivity.getLifecycle();
        lifecycle.addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    // Removing itself first keeps the observer from firing again and from holding
                    // this loader after the activity is gone.
                    lifecycle.removeObserver(this);
                    // Releases whatever ad the field holds at that moment, which may come from a
                    // loadAd2 made after this showAd.
                    destroyAd();
                }
            }
        });
    }


    public interface InterstitialAdListener2 {
        void onLoadFailed();

        void onRendered();

        void onRenderFailed();

        void onExposed();

        void onClicked();

        void onClosed();

        void onLoaded(int price);
    }
}
