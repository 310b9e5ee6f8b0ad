/*
 * Loads and shows one interstitial ad at a time for an AppCompatActivity and passes the SDK's
 * callbacks on to an AdListener2. loadInterstitialAd checks the feature flag for the requested
 * screen type, destroys any ad it holds, builds or reuses an SDK listener and starts a new load.
 * showInterstitialAd presents the ad once it reports ready; otherwise it reloads with the stored
 * type and listener. The activity's ON_DESTROY triggers destroy(), which releases the ad, both
 * listeners and any pending handler messages.
 */
package com.elvator.ads.obtenia.loader;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.obtenia.sdk.http.common.AdError;
import com.obtenia.sdk.interstitial.InterstitialAdListener;

import app.ad.interstitial.InterstitialAd2;
import app.ad.event.AdFlags;
import app.ad.event.AdListener2;
import app.support.log.Logger;

/**
 * <pre>
 *     desc    : 插屏广告
 * </pre>
 */
public class ObteniaInterstitialAdLoader {

    /**
     * These are the two screen types that loadInterstitialAd accepts. Any type value other than 0
     * takes the vertical path, both for the flag check and for the placement id.
     */
    public static final int TYPE_HORIZONTAL = 0;
    public static final int TYPE_VERTICAL   = 1;

    private static final String TAG = "ObteniaSDK_GALAXY_" + ObteniaInterstitialAdLoader.class.getSimpleName();
    public final         int    timeout = 3 * 1000;
    /**
     * This main-thread handler has its messages cleared by destroy() and whenever a load arrives
     * with a different listener.
     */
    public final         Handler handler = new Handler(Looper.getMainLooper());
    private              InterstitialAd2 ad;
    private              InterstitialAdListener adListener;
    private              AdListener2 listener;
    /**
     * Holds the type of the last load that passed its flag check, so showInterstitialAd can reload
     * with it when no ready ad exists. It defaults to vertical.
     */
    private              int     screenType = TYPE_VERTICAL;
    /**
     * The SDK's onAdShown callback sets this to true. Each load that passes its flag check resets
     * it to false.
     */
    private              boolean shown;

    /**
     * This can be called more than once. With no ad held, it only logs and then clears the
     * listeners and handler messages.
     */
    public void destroy() {
        if (ad == null) {
            Logger.info(TAG, "destroy: ad is null");
        } else {
            Logger.info(TAG, "destroy");
            ad.destroy();
            ad = null;
        }
        adListener = null;
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isShown() {
        return shown;
    }

    public void loadInterstitialAd(@NonNull AppCompatActivity activity,
                                   int type,
                                   AdListener2 actionListener) {
        // The listener is stored before the flag check. This lets showInterstitialAd reuse it even
        // when loading was skipped. A new listener drops the one built for the old listener and
        // its pending reloads.
        if (listener != actionListener) {
            adListener = null;
            handler.removeCallbacksAndMessages(null);
        }
        listener = actionListener;

        // A horizontal load with the tertiary flag off stops here and reports onRewardVerify at
        // once. A vertical load with the secondary flag off stops silently. In both cases shown
        // and screenType keep their earlier values.
        if (type == TYPE_HORIZONTAL) {
            if (!AdFlags.tertiaryEnabled) {
                if (actionListener != null) {
                    actionListener.onRewardVerify();
                }
                return;
            }
        } else {
            if (!AdFlags.secondaryEnabled) {
                Logger.info(TAG, "loadInterstitialAd: ad not enable");
                return;
            }
        }
        shown = false;

        screenType = type;
        String placementId = "";
        if (!(type == TYPE_HORIZONTAL)) {
            placementId = "LOGtjgjr";
        }

        // Only one ad is held at a time. Any previous ad is destroyed before its replacement is
        // created, whether or not it finished loading or was shown.
        if (ad == null) {
            Logger.info(TAG, "loadInterstitialAd: ad is null");
        } else {
            ad.destroy();
            ad = null;
            Logger.info(TAG, "loadInterstitialAd: ad destroy");
        }

        // The listener is built once and reused until destroy() or a load with another
        // actionListener. It keeps reporting to the placement id of the load that created it.
        if (adListener == null) {
            final String adPlacement = placementId;
            adListener = new InterstitialAdListener() {
                @Override
                public void onAdClicked() {
                    Logger.debug(TAG, "onAdClicked");
                    if (actionListener != null) {
                        actionListener.onAdClicked();
                    }
                }

                @Override
                public void onAdClosed() {
                    Logger.debug(TAG, "onAdClosed");
                    if (actionListener != null) {
                        actionListener.onInterstitialAdClose();
                    }
                }

                @Override
                public void onAdLoadError(AdError adError) {
                    int errCode = adError.getErrorCode();
                    String errMsg = adError.getErrorMessage();
                    Logger.error(TAG, "onAdLoadError: errCode = " + errCode + ", errMsg = " + errMsg + ", placementId = " + adPlacement);
                    if (actionListener != null) {
                        actionListener.onAdFailed();
                    }
                }

                @Override
                public void onAdLoaded() {
                    // The ad field is read when the callback runs, so these values come from
                    // whichever ad is held at that moment.
                    Integer ecpm = ad.getAdInteractionType();
                    String placementId = ad.getPlacementId();
                    ad.getAdPrice();
                    Logger.debug(TAG, "onAdLoaded: ecpm = " + ecpm + ", placementId = " + placementId);
                    if (actionListener != null) {
                        actionListener.onAdLoaded();
                    }
                }

                @Override
                public void onAdPlayError(AdError adError) {
                    int errCode = adError.getErrorCode();
                    String errMsg = adError.getErrorMessage();
                    Logger.error(TAG, "onAdPlayError: errCode = " + errCode + ", errMsg = " + errMsg + ", placementId = " + adPlacement);
                }

                @Override
                public void onAdPlayedCompleted() {
                    Logger.debug(TAG, "onAdPlayedCompleted");
                    if (actionListener != null) {
                        actionListener.onRewardVerify();
                    }
                }

                @Override
                public void onAdShown() {
                    Logger.debug(TAG, "onAdShown");
                    // isShown() reports this flag.
                    shown = true;
                    if (actionListener != null) {
                        actionListener.onAdShown();
                    }
                }
            };
        }

        // The ad is tied to the activity given to this load. The listener is attached before
        // load() is called, so callbacks from this load reach it.
        ad = new InterstitialAd2(activity, placementId);
        ad.setAdListener(adListener);
        ad.load();

        // Each call adds another observer to this activity's lifecycle. On ON_DESTROY, each
        // observer removes itself and calls destroy().
        final Lifecycle lifecycle = activity.getLifecycle();
        lifecycle.addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source,
                                       @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    lifecycle.removeObserver(this);
                    destroy();
                }
            }
        });
    }

    public void showInterstitialAd(@NonNull AppCompatActivity activity) {
        // A ready ad is presented by attaching it to the given activity. Otherwise this calls
        // loadInterstitialAd with the stored type and listener, which also destroys an ad that is
        // still loading and starts over.
        if (ad != null && ad.isReady()) {
            Logger.info(TAG, "showInterstitialAd: 可以展示广告");
            ad.onActivityAttached(activity);
        } else {
            Logger.info(TAG, "showInterstitialAd: 请先加载广告或等待广告加载完毕后再展示");
            loadInterstitialAd(activity, screenType, listener);
        }
    }

}
