/*
 * Loads a full-screen JD splash ad, adds its rendered view to a given container, and reports
 * failure or dismissal through SplashAdListener2. showAd does the whole job: it releases any
 * earlier ad, resets the exposure flag, creates and loads the new ad, and observes the activity.
 * When the activity is destroyed, the observer empties the container and destroys the ad. The
 * listener hears about dismissal only after the ad has been exposed, and a click is only recorded
 * for isClicked.
 */
package com.elvator.ads.jd.loader;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.jd.ad.sdk.dl.model.IJADExtra;
import com.jd.ad.sdk.dl.model.JADSlot;
import com.jd.ad.sdk.splash.JADSplash;
import com.jd.ad.sdk.splash.JADSplashListener;

import app.ads.dimen.DimenUtil;
import app.support.log.Logger;

public class JdSplashAdLoader {

    public JADSplash splashAd;
    /**
     * exposed gates onDismissed and is reset on each showAd. clicked is set by onClick, read by
     * isClicked and never reset in this class.
     */
    private boolean exposed, clicked;
    public static String TAG = "JADSdk_" + JdSplashAdLoader.class.getSimpleName();


    public boolean isClicked() {
        return clicked;
    }

    public void showAd(@NonNull AppCompatActivity activity,
                       @NonNull ViewGroup container, @NonNull SplashAdListener2 listener) {
        // The application context is used for the screen size and for the ad. The activity itself
        // serves only for its lifecycle and for the finishing check before the view is added.
        Context context = activity.getApplicationContext();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int screenWidthPixels = displayMetrics.widthPixels;
        int screenHeightPixels = displayMetrics.heightPixels;
        int screenWidthDp = DimenUtil.pxToDp(context, screenWidthPixels);
        // The slot covers the whole screen in dp: if pxToDp turns 1080 × 1920 px into 360 × 640,
        // the slot is 360 × 640.
        int screenHeightDp = DimenUtil.pxToDp(context, screenHeightPixels);
        JADSlot slot = new JADSlot.Builder().setSlotID("YOUR_JD_SPLASH_SLOT_ID")
                .setSize(screenWidthDp, screenHeightDp)
                .setTolerateTime(3.5f)
                .setSkipTime(5)
                .setSplashClickAreaType(0)
                .build();
        // 3.初始化JADSplash
        destroyAd();
        // Reset after the previous ad is destroyed, so only an exposure of this new ad lets its
        // onClose reach onDismissed.
        exposed = false;
        final JADSplash ad = new JADSplash(context, slot);
        splashAd = ad;
        // 4.加载广告
        ad.loadAd(new JADSplashListener() {
            @Override
            public void onClick() {
                Logger.info(TAG, "splash ad onClick");
                clicked = true;
            }

            @Override
            public void onClose() {
                Logger.info(TAG, "splash ad onClose");
                // 广告曝光过才在关闭时通知进入下一页面
                if (exposed) {
                    listener.onDismissed();
                    Logger.info(TAG, "startNextActivity");
                }
            }

            @Override
            public void onExposure() {
                Logger.info(TAG, "splash ad onExposure");
                exposed = true;
            }

            @Override
            public void onLoadFailure(int code, String msg) {
                Logger.info(TAG, "splash ad onLoadFailure: " + msg + ", code: " + code);
                // Load and render failures both end in onFailed, so the listener cannot tell them
                // apart.
                listener.onFailed();

            }

            @Override
            public void onLoadSuccess() {
                Logger.info(TAG, "splash ad onLoadSuccess");
                IJADExtra ext = ad.getJADExtra();
                // The extra data may be null, in which case the price is not logged. Either way,
                // the price is never passed to the listener.
                if (ext == null) {
                    return;
                }
                int price = ext.getPrice();
                Logger.info(TAG, "splash ad onLoadSuccess price: " + price);
            }

            @Override
            public void onRenderFailure(int code, String msg) {
                Logger.info(TAG, "splash ad onRenderFailure: " + msg + ", code: " + code);
                listener.onFailed();
            }

            @Override
            public void onRenderSuccess(View mWavsSplashView) {
                Logger.info(TAG, "splash ad onRenderSuccess");
                // If the activity is finishing or destroyed, the view is dropped and the listener
                // is not told.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    Logger.info(TAG, "splash ad onRenderSuccess: activity is unavailable");
                    return;
                }
                // Adding the view is what displays the splash; there is no separate show call.
                container.addView(mWavsSplashView);
            }
        });

        Lifecycle lifecycle = activity.getLifecycle();
        lifecycle.addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    lifecycle.removeObserver(this);
                    // removeAllViews clears every child of the container, not only the ad view
                    // added above.
                    container.removeAllViews();
                    destroyAd();
                }
            }
        });
    }

    /**
     * A second call does nothing because the field is set to null. showAd calls this first to
     * release a previous ad.
     */
    public void destroyAd() {
        if (splashAd != null) {
            splashAd.destroy();
            splashAd = null;
        }
    }

    public interface SplashAdListener2 {

        void onFailed();

        void onDismissed();
    }

}
