/*
 * Requests one Huawei HMS native ad sized for a given layout, builds a template view for it, and
 * hands the view and its scaled size to a BannerListener. loadNativeAd checks the feature flag for
 * the orientation and fixes adViewWidth/adViewHeight: screen size for draw, the caller's values
 * otherwise. It then picks the ad id, configures muted video, custom dislike and multiple images,
 * and starts the load. When an ad arrives, the loaded-listener destroys any previous NativeAd,
 * builds a view with buildNativeView, and wires dislike handling to remove that view from its
 * parent. It then calls addAdView, which scales the height to adViewWidth and reports through
 * onBannerMeasured. A lifecycle observer destroys the current ad when the activity is destroyed.
 */
package com.elvator.ads.huawei.loader;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.AdSize;
import com.huawei.hms.ads.VideoConfiguration;
import com.huawei.hms.ads.nativead.DislikeAdListener;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdConfiguration;
import com.huawei.hms.ads.nativead.NativeAdLoader;
import com.elvator.ads.R;

import app.ad.event.AdFlags;
import app.ad.event.BannerListener;
import app.ad.common.event.util.ViewHelper;
import app.ad.error.AdErrorLogger;
import app.ad.common.hms.template.NativeTemplates;
import app.support.log.Logger;

import java.util.ArrayList;
import java.util.Random;

public class HwNativeAdLoader {
    public static final int ORIENTATION_HORIZONTAL = 0;//横屏
    public static final int ORIENTATION_VERTICAL = 1;//竖屏
    public static final int ORIENTATION_NEWS = 2;//新闻列表
    public static final int ORIENTATION_DRAW = 3;//视频流
    private static final String TAG = "HwAds_GALAXY_" + HwNativeAdLoader.class.getSimpleName();
    /**
     * Holds the most recently loaded ad. The next successful load destroys it before replacing it.
     */
    private NativeAd nativeAd;
    /**
     * View of the latest ad that matched a template. addAdView reads it from this field, not from
     * a parameter.
     */
    private View nativeView;
    /**
     * Both values are set on each load that passes the flag check and form the AdSize of the
     * request. adViewWidth is also the target width that addAdView scales to.
     */
    public int adViewWidth;
    public int adViewHeight;
    private int orientation = ORIENTATION_NEWS;

    /**
     * Destroys the current ad but leaves the field set. It is also triggered by the lifecycle
     * observer on ON_DESTROY.
     */
    public void destroy() {
        if (nativeAd == null) {
            Logger.i(TAG, "destroy: ad is null");
        } else {
            Logger.i(TAG, "destroy: ad destroy");
            nativeAd.destroy();
        }
    }

    public void loadNativeAd(@NonNull final AppCompatActivity activity, @NonNull final BannerListener actionListener, int deviceWidth, int deviceHeight, int orientation) {
        Logger.i(TAG, "loadNativeAd");
        // Horizontal and news are gated by fourthEnabled; vertical and draw by fifthEnabled. A
        // disabled flag returns without calling the listener. An orientation outside the four
        // constants passes both checks, uses the caller's size, and falls through to the draw ad
        // id.
        if (orientation == ORIENTATION_HORIZONTAL || orientation == ORIENTATION_NEWS) {
            if (!AdFlags.fourthEnabled) {
                return;
            }
        } else if (orientation == ORIENTATION_VERTICAL || orientation == ORIENTATION_DRAW) {
            if (!AdFlags.fifthEnabled) {
                return;
            }
        }
        final Context context = activity.getApplicationContext();
        // Draw ads always take the full screen size, ignoring deviceWidth and deviceHeight.
        if (orientation == ORIENTATION_DRAW) {
            adViewWidth = ViewHelper.getScreenWidth(context);
            adViewHeight = ViewHelper.getScreenHeight(context);
            Logger.i(TAG, "loadNativeAd: draw");
        } else {
            adViewWidth = deviceWidth;
            adViewHeight = deviceHeight;
            Logger.i(TAG, "loadNativeAd: orientation = " + orientation);
        }
        Logger.i(TAG, "loadNativeAd: mAdViewWidth = " + adViewWidth + ", mAdViewHeight = " + adViewHeight);
        final String adId;
        if (orientation == ORIENTATION_HORIZONTAL) {
            Logger.i(TAG, "loadNativeAd: horizontal");
            adId = "YOUR_NATIVE_HORIZONTAL_AD_ID";
        } else if (orientation == ORIENTATION_VERTICAL) {
            Logger.i(TAG, "loadNativeAd: vertical");
            adId = "YOUR_NATIVE_VERTICAL_AD_ID";
        } else if (orientation == ORIENTATION_NEWS) {
            new Random().nextBoolean();
            Logger.i(TAG, "loadNativeAd: news");
            adId = "YOUR_NATIVE_NEWS_AD_ID";
        } else {
            Logger.i(TAG, "loadNativeAd: draw");
            adId = "YOUR_NATIVE_DRAW_AD_ID";
        }
        // The loader is built with the activity, while the template views below are built with the
        // application context.
        NativeAdLoader.Builder builder = new NativeAdLoader.Builder(activity, adId);
        builder.setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                Logger.d(TAG, "onNativeAdLoaded");
                // The old ad is destroyed before the new one is stored, so this loader holds at
                // most one live NativeAd.
                if (HwNativeAdLoader.this.nativeAd == null) {
                    Logger.i(TAG, "onNativeAdLoaded: ad is null");
                } else {
                    Logger.i(TAG, "onNativeAdLoaded: ad destroy");
                    HwNativeAdLoader.this.nativeAd.destroy();
                }
                HwNativeAdLoader.this.nativeAd = nativeAd;
                final View view = buildNativeView(context, nativeAd);
                // When the creative type has no template, the new ad stays stored but nativeView
                // keeps whatever view an earlier load set, and the listener is not called.
                if (view == null) {
                    Logger.i(TAG, "onNativeAdLoaded: nativeView is null");
                    return;
                }
                Logger.i(TAG, "onNativeAdLoaded: nativeView available");
                // The dislike button is optional in a template; templates without one still get
                // the SDK dislike listener below.
                View dislikeView = view.findViewById(R.id.iv_dislike);
                if (dislikeView == null) {
                    Logger.i(TAG, "onNativeAdLoaded: dislikeView is null");
                } else {
                    Logger.i(TAG, "onNativeAdLoaded: dislikeView available");
                    // The tap detaches the view from its parent and passes it to onBannerShown. If
                    // the view was never added or was already removed, nothing is reported.
                    dislikeView.setOnClickListener(v -> {
                        Logger.d(TAG, "onClick");
                        ViewParent parent = view.getParent();
                        if (parent == null) {
                            Logger.d(TAG, "onClick: parent is null");
                            return;
                        }
                        ((ViewGroup) parent).removeView(view);
                        actionListener.onBannerShown(view);
                    });
                }
                // The SDK's own dislike event uses the same removal path as the button, including
                // the early return when the view has no parent.
                nativeAd.setDislikeAdListener(new DislikeAdListener() {
                    @Override
                    public void onAdDisliked() {
                        Logger.d(TAG, "onAdDisliked");
                        ViewParent parent = view.getParent();
                        if (parent == null) {
                            Logger.d(TAG, "onAdDisliked: parent is null");
                            return;
                        }
                        ((ViewGroup) parent).removeView(view);
                        actionListener.onBannerShown(view);
                    }
                });
                // Measured here so the size read below is the template's own. If the width is 0,
                // addAdView keeps this height unscaled.
                ViewHelper.measureView(view);
                int width = view.getMeasuredWidth();
                int height = view.getMeasuredHeight();
                // Stored before addAdView runs because addAdView reads nativeView rather than the
                // local view.
                nativeView = view;
                addAdView("onNativeAdLoaded", width, height, actionListener);
            }
        }).setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                Logger.d(TAG, "onAdOpened");
            }

            @Override
            public void onAdClosed() {
                Logger.d(TAG, "onAdClosed");
            }

            // A load failure reaches the caller only through onBannerLoaded. The other AdListener
            // events here only log.
            @Override
            public void onAdFailed(int errorCode) {
                AdErrorLogger.logErrorMessage(TAG, "onAdFailed", errorCode);
                //结果回调
                actionListener.onBannerLoaded();
            }

            @Override
            public void onAdLeave() {
                Logger.d(TAG, "onAdLeave");
            }

            @Override
            public void onAdClicked() {
                Logger.d(TAG, "onAdClicked");
            }

            @Override
            public void onAdImpression() {
                Logger.d(TAG, "onAdImpression");
            }

            @Override
            public void onAdLoaded() {
                Logger.d(TAG, "onAdLoaded");
            }
        });
        new ArrayList<Integer>().add(901);
        AdParam adParam = new AdParam.Builder().build();
        VideoConfiguration videoConfiguration = new VideoConfiguration.Builder()
                .setStartMuted(true)
                .build();
        // Built from the size chosen earlier in this call. For example, a draw load on a 1080x2340
        // screen requests 1080x2340.
        AdSize adSize = new AdSize(adViewWidth, adViewHeight);
        NativeAdConfiguration adConfiguration = new NativeAdConfiguration.Builder()
                // Set the ad choices view position.
                .setChoicesPosition(2)
                .setVideoConfiguration(videoConfiguration)
                .setRequestCustomDislikeThisAd(true)
                .setRequestMultiImages(true)
                .setAdSize(adSize)
                .build();
        builder.setNativeAdOptions(adConfiguration);
        // Builds the loader and starts the request. Results arrive later through the
        // loaded-listener and AdListener set above.
        builder.setNativeAdOptions(adConfiguration).build().loadAd(adParam);
        final Lifecycle lifecycle = activity.getLifecycle();
        // A new observer is registered on each load. Each one removes itself and destroys the ad
        // current at that time on ON_DESTROY.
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

    // Picks a view template by the ad's creative type; unknown types give null.
    private View buildNativeView(Context context, NativeAd nativeAd) {
        View adView = null;
        int createType = nativeAd.getCreativeType();
        Logger.i(TAG, "Native ad createType is " + createType);
        switch (createType) {
            case 2:
            case 102:
                adView = NativeTemplates.createType2AdView(context, nativeAd);
                break;
            case 3:
            case 6:
                adView = NativeTemplates.createType3AdView(context, nativeAd);
                break;
            case 103:
            case 106:
                adView = NativeTemplates.createType103AdView(context, nativeAd);
                break;
            case 7:
            case 107:
                adView = NativeTemplates.createType7AdView(context, nativeAd);
                break;
            case 8:
            case 108:
                adView = NativeTemplates.createType8AdView(context, nativeAd);
                break;
        }
        return adView;
    }

    /**
     * mWidth and mHeight are the template's measured size. The width is scaled to adViewWidth and
     * the height keeps the template's aspect ratio.
     */
    private void addAdView(String method, float mWidth, float mHeight, @NonNull final BannerListener actionListener) {
        if (nativeView == null) {
            Logger.d(TAG, method + " addAdView : nativeView is null");
            return;
        }
        // This measurement is read only by the log line below; the reported size comes from
        // mWidth, mHeight and adViewWidth.
        ViewHelper.measureView(nativeView);
        int sWidth, sHeight;
        // The pair -1/-2 is passed through unchanged as the reported size.
        if (mWidth == -1.0F && mHeight == -2.0F) {//最佳宽度（全屏）自适应高度
            sWidth = (int) mWidth;
            sHeight = (int) mHeight;
        } else {
            // Example: adViewWidth 1080 and a template measured at 540x300 gives sHeight = 1080 *
            // 300 / 540 = 600. With mWidth 0, sHeight is mHeight truncated to int and no scaling
            // happens.
            sWidth = adViewWidth;
            sHeight = (int) (mWidth > 0.0F ? (sWidth * mHeight / mWidth) : mHeight);
        }
        Logger.d(TAG, method + ": sWidth = " + sWidth + ", sHeight = " + sHeight);
        Logger.d(TAG, method + ": measuredWidth = " + nativeView.getMeasuredWidth() + ", measuredHeight = " + nativeView.getMeasuredHeight());
        // The listener receives the view and the computed size; adding the view to a layout is
        // left to it.
        actionListener.onBannerMeasured(nativeView, sWidth, sHeight);
        Logger.d(TAG, method + ": ad rendered");
    }
}
