/*
 * Loads a native ad for one of four layout types and hands its rendered view to a BannerListener.
 * loadNativeAd checks the flag for the type, fixes the target size and placement, and calls
 * destroy() to release the previous ad and listeners. It then builds a new ad, a render listener
 * and a download listener, and starts the load. When the ad loads, the listener asks the SDK to
 * render. onAdRendered stores the resulting view, and renderView measures it and reports it
 * through onBannerMeasured, while onAdClosed detaches the stored view before handing it on. The
 * activity's ON_DESTROY calls destroy().
 */
package com.elvator.ads.obtenia.loader;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.obtenia.sdk.download.AdDownloadListener;
import com.obtenia.sdk.http.common.AdError;
import com.obtenia.sdk.natives.NativeAdListener;

import app.ad.nativead.NativeAd2;
import app.ad.event.AdFlags;
import app.ad.event.BannerListener;
import app.ad.common.event.util.ViewHelper;
import app.support.log.Logger;

import java.io.File;

/**
 * <pre>
 *     desc    : 原生广告
 * </pre>
 */
public class ObteniaNativeAdLoader {

    /**
     * These are the layout types for loadNativeAd. Horizontal and news are gated by the fourth
     * flag, vertical and draw by the fifth. Draw sizes the ad to the whole screen.
     */
    public static final int TYPE_HORIZONTAL = 0;
    public static final int TYPE_VERTICAL   = 1;
    public static final int TYPE_NEWS       = 2;
    public static final int TYPE_DRAW       = 3;

    private static final String TAG = "ObteniaSDK_GALAXY_" + ObteniaNativeAdLoader.class.getSimpleName();
    /**
     * This is the target size from the last load that passed its flag check. For TYPE_DRAW it is
     * the screen size; for every other type it is the caller's viewWidth and viewHeight.
     */
    public               int            adViewWidth;
    public               int            adViewHeight;
    private              NativeAd2      nativeAd;
    private              NativeAdListener      nativeListener;
    private              AdDownloadListener    downloadListener;
    /**
     * Holds the view from the latest render. A null render result clears it. destroy() leaves it
     * in place.
     */
    private              View                  nativeView;
    /**
     * Holds the last whole download percent that onProgress logged. It starts at 0 and is not
     * reset between loads.
     */
    private long progress;
    private int  defaultOrientation = ObteniaNativeAdLoader.TYPE_NEWS;

    public static String getTag() {
        return TAG;
    }

    /**
     * These static accessors let the anonymous listeners reach the loader's private state through
     * ObteniaNativeAdLoader.this.
     */
    public static View getNativeView(ObteniaNativeAdLoader loader) {
        return loader.nativeView;
    }

    /**
     * Returns the value it stored, so a call can also serve as an expression.
     */
    public static View setNativeView(ObteniaNativeAdLoader loader, View nativeView) {
        loader.nativeView = nativeView;
        return nativeView;
    }

    public static void forwardRender(ObteniaNativeAdLoader loader, String tag, float width, float height, BannerListener actionListener) {
        loader.renderView(tag, width, height, actionListener);
    }

    /**
     * Returns the field as it is: null before the first load, and still the old object after
     * destroy() until a later load replaces it.
     */
    public static NativeAd2 getNativeAd(ObteniaNativeAdLoader loader) {
        return loader.nativeAd;
    }

    public static long getProgress(ObteniaNativeAdLoader loader) {
        return loader.progress;
    }

    /**
     * Like setNativeView, this returns the stored value.
     */
    public static long setProgress(ObteniaNativeAdLoader loader, long progress) {
        loader.progress = progress;
        return progress;
    }

    /**
     * nativeView must not be null here; onAdRendered checks this before forwarding. The view is
     * measured and the measured size is logged. The listener, however, receives MATCH_PARENT as
     * the width and WRAP_CONTENT as the height.
     */
    private void renderView(String tag, float width, float height, @NonNull BannerListener actionListener) {
        Logger.debug(TAG, tag + ": width = " + width + ", height = " + height);
        ViewHelper.measureView(nativeView);
        int measuredWidth = nativeView.getMeasuredWidth();
        int measuredHeight = nativeView.getMeasuredHeight();
        Logger.debug(TAG, tag + ": measuredWidth = " + measuredWidth + ", measuredHeight = " + measuredHeight);
        actionListener.onBannerMeasured(nativeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Logger.debug(TAG, tag + ": ad rendered");
    }

    /**
     * Releases the SDK ad and drops both listeners, so the next load builds new ones. The nativeAd
     * field and the stored view are left as they are.
     */
    public void destroy() {
        if (nativeAd == null) {
            Logger.info(TAG, "destroy: ad is null.");
        } else {
            Logger.info(TAG, "destroy: ad destroy.");
            nativeAd.destroy();
        }
        nativeListener = null;
        downloadListener = null;
    }

    /**
     * viewWidth and viewHeight are used only for types other than TYPE_DRAW. actionListener is
     * captured by the listener that this call builds.
     */
    public void loadNativeAd(@NonNull AppCompatActivity activity,
                             @NonNull BannerListener actionListener,
                             int viewWidth,
                             int viewHeight,
                             int defaultOri) {
        Logger.info(TAG, "loadNativeAd");

        // A defaultOri outside the four constants passes without any flag check. It then takes the
        // caller's size and the last placement branch, the same as TYPE_DRAW.
        if (defaultOri == TYPE_HORIZONTAL || defaultOri == TYPE_NEWS) {
            if (!AdFlags.fourthEnabled) {
                return;
            }
        } else if (defaultOri == TYPE_VERTICAL || defaultOri == TYPE_DRAW) {
            if (!AdFlags.fifthEnabled) {
                return;
            }
        }

        // The application context is used only for the screen-size lookups in the draw case.
        Context context = activity.getApplicationContext();
        if (defaultOri == TYPE_DRAW) {
            // For a draw ad the caller's viewWidth and viewHeight are ignored.
            adViewWidth = ViewHelper.getScreenWidth(context);
            adViewHeight = ViewHelper.getScreenHeight(context);
            Logger.info(TAG, "loadNativeAd: draw");
        } else {
            adViewWidth = viewWidth;
            adViewHeight = viewHeight;
            Logger.info(TAG, "loadNativeAd: orientation = " + defaultOri);
        }
        Logger.info(TAG, "loadNativeAd: mAdViewWidth = " + adViewWidth + ", mAdViewHeight = " + adViewHeight);

        String placementId;
        // Each type has its own placement id. TYPE_DRAW and any unknown type share the last
        // branch.
        if (defaultOri == TYPE_HORIZONTAL) {
            Logger.info(TAG, "loadNativeAd: horizontal");
            placementId = "2byEdXJv";
        } else if (defaultOri == TYPE_VERTICAL) {
            Logger.info(TAG, "loadNativeAd: vertical");
            placementId = "j45kT4DI";
        } else if (defaultOri == TYPE_NEWS) {
            Logger.info(TAG, "loadNativeAd: news");
            placementId = "wTZOR78X";
        } else {
            Logger.info(TAG, "loadNativeAd: draw");
            placementId = "";
        }

        // The previous ad and listeners are released first, so the listener is built for this
        // load and keeps its actionListener and placement id.
        destroy();
        if (nativeListener == null) {
            final String adPlacement = placementId;
            nativeListener = new NativeAdListener() {
                @Override
                public void onAdClicked() {
                    Logger.debug(TAG, "onAdClicked");
                }

                @Override
                public void onAdClosed() {
                    Logger.debug(TAG, "onAdClosed");
                    // Android will not add a view that still has a parent to another ViewGroup. So
                    // the stored view is removed from its current parent before it is passed to
                    // onBannerShown.
                    if (getNativeView(ObteniaNativeAdLoader.this) == null) {
                        Logger.debug(TAG, "onAdClosed: view is null.");
                        return;
                    }
                    ViewParent parent = getNativeView(ObteniaNativeAdLoader.this).getParent();
                    if (parent == null) {
                        Logger.debug(TAG, "onSelected parent is null.");
                    } else {
                        Logger.debug(TAG, "onSelected parent remove view.");
                        ((ViewGroup) parent).removeView(getNativeView(ObteniaNativeAdLoader.this));
                    }
                    actionListener.onBannerShown(getNativeView(ObteniaNativeAdLoader.this));
                }

                @Override
                public void onAdLoadError(AdError adError) {
                    int errCode = adError.getErrorCode();
                    String errMsg = adError.getErrorMessage();
                    Logger.error(TAG, "onError: errCode = " + errCode + ", errMsg = " + errMsg + ", placementId = " + adPlacement);
                    actionListener.onBannerLoaded();
                }

                @Override
                public void onAdLoaded() {
                    Logger.debug(TAG, "onAdLoaded: placementId = " + adPlacement);
                    // Rendering is requested here, reading the nativeAd field when the callback
                    // runs. onAdRendered is where the resulting view is stored and forwarded.
                    nativeAd.scheduleRender();
                }

                @Override
                public void onAdPlayError(AdError adError) {
                    int errCode = adError.getErrorCode();
                    String errMsg = adError.getErrorMessage();
                    Logger.error(TAG, "onAdPlayError: errCode = " + errCode + ", errMsg = " + errMsg);
                    actionListener.onBannerLoaded();
                }

                @Override
                public void onAdRenderError(AdError error) {
                    int code = error.getErrorCode();
                    String message = error.getErrorMessage();
                    Logger.error(TAG, "onAdRenderError: code = " + code + ", message = " + message);
                }

                @Override
                public void onAdRendered(View nativeView, int width, int height) {
                    Logger.info(TAG, "onAdRendered: nativeView = " + nativeView + ", width = " + width + ", height = " + height);
                    // The view is stored before the null check. A null result therefore clears any
                    // view from an earlier render, and nothing is forwarded.
                    setNativeView(ObteniaNativeAdLoader.this, nativeView);
                    if (getNativeView(ObteniaNativeAdLoader.this) == null) {
                        return;
                    }

                    // 接收渲染完成通知
                    forwardRender(ObteniaNativeAdLoader.this, "onAdLoaded", width, height, actionListener);
                }

                @Override
                public void onAdShown() {
                    Logger.debug(TAG, "onAdShown");
                }
            };
        }
        // Like nativeListener, this is built for each load. Apart from tracking progress, it only logs.
        if (downloadListener == null) {
            downloadListener = new AdDownloadListener() {
                @Override
                public void onAppOpen(String packageName, String appName) {
                    Logger.info(TAG, "onAppOpen: packageName = " + packageName + ", appName = " + appName);
                }

                @Override
                public void onCompleted(File downloadFile, String filename) {
                    Logger.info(TAG, "onCompleted: downloadFile = " + downloadFile.getAbsolutePath() + ", filename = " + filename);
                }

                @Override
                public void onFailed(Exception e, String filename) {
                    String message = e.getMessage();
                    Logger.error(TAG, "onFailed: message = " + message + ", filename = " + filename);
                }

                @Override
                public void onInstallStart(String packageName, String appName) {
                    Logger.info(TAG, "onInstallStart: packageName = " + packageName + ", appName = " + appName);
                }

                @Override
                public void onInstalled(String packageName, String appName) {
                    Logger.info(TAG, "onInstalled: packageName = " + packageName + ", appName = " + appName);
                }

                @Override
                public void onPaused(long totalBytes, long currBytes, String filename) {
                    // This is a whole percent from integer division: 512 of 2048 bytes gives 25. A
                    // totalBytes of 0 gives 0.
                    long progress = totalBytes == 0 ? 0 : currBytes * 100 / totalBytes;
                    Logger.info(TAG, "onPaused: totalBytes = " + totalBytes + ", currBytes = " + currBytes + ", progress = " + progress + ", filename = " + filename);
                }

                @Override
                public void onProgress(long totalBytes, long currBytes, String filename) {
                    long progress = totalBytes == 0 ? 0 : currBytes * 100 / totalBytes;
                    // A line is logged only when the whole percent changes. For example, with 1000
                    // total bytes, reports at 101 and 109 bytes both give 10, so the second one
                    // returns here. Because the field starts at 0, a first report of 0% is not
                    // logged either.
                    if (getProgress(ObteniaNativeAdLoader.this) == progress) {
                        return;
                    }
                    setProgress(ObteniaNativeAdLoader.this, progress);
                    Logger.info(TAG, "onProgress: totalBytes = " + totalBytes + ", currBytes = " + currBytes + ", progress = " + progress + ", filename = " + filename);
                }

                @Override
                public void onStart(long totalBytes, long currBytes, String filename) {
                    // This is computed the same way as in onPaused and is only logged. It does not
                    // update the stored progress, so onProgress may still log the same percent
                    // afterwards.
                    long progress = totalBytes == 0 ? 0 : currBytes * 100 / totalBytes;
                    Logger.info(TAG, "onStart: totalBytes = " + totalBytes + ", currBytes = " + currBytes + ", progress = " + progress + ", filename = " + filename);
                }
            };
        }

        // A new ad object is created on every load, with the listeners built for that load.
        nativeAd = new NativeAd2(activity, placementId);
        nativeAd.setAdListener(nativeListener);
        nativeAd.setAdDownloadListener(downloadListener);
        nativeAd.load();

        // Every load adds another observer to the activity's lifecycle. Each one removes itself on
        // ON_DESTROY and calls destroy(), so destroy() can run several times for one activity.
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

}
