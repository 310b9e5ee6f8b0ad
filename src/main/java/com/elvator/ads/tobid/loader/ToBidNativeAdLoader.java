/*
 * Loads one native ad through the WindMill SDK and hands its view to a BannerListener.
 * loadNativeAd checks the flag for the orientation, sets the target size (full screen for draw),
 * picks the placement, calls destroy to clear the previous ad and listeners, then builds the five
 * SDK listeners and starts the load. On success onFeedAdLoad takes the first ad: express ads are
 * rendered by the SDK and come back through onADRenderSuccess, while other ads are bound into a
 * new container here; both paths end in renderAdView, which computes the reported size and calls
 * onBannerMeasured. Load, display and video errors call onBannerLoaded, and a dislike choice
 * detaches the view and reports it through onBannerShown.
 */
package com.elvator.ads.tobid.loader;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.natives.WMNativeAd;
import com.windmill.sdk.natives.WMNativeAdContainer;
import com.windmill.sdk.natives.WMNativeAdData;
import com.windmill.sdk.natives.WMNativeAdRender;
import com.windmill.sdk.natives.WMNativeAdRequest;

import app.ad.event.AdFlags;
import app.ad.event.BannerListener;
import app.ad.common.event.util.ViewHelper;
import ad.windmill.nativead.WindMillNativeAdRender;
import app.ad.core.windmill.nativead.WindMillNativeDrawRender;
import app.support.log.Logger;
import app.device.DeviceInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 原生广告，加载器
 */
public class ToBidNativeAdLoader {

    /*===================================== 静态常量属性 ========================================*/

    private static final String logTag = "ToBidSDK_GALAXY_" + ToBidNativeAdLoader.class.getSimpleName();

    /**
     * Orientation values for loadNativeAd. Any other value skips the flag check and uses the draw
     * placement, but it keeps the requested size and the non-draw renderer.
     */
    public static final int TYPE_HORIZONTAL = 0; // 横幅
    public static final int TYPE_VERTICAL = 1; // 竖幅
    public static final int TYPE_NEWS = 2; // 新闻
    public static final int TYPE_DRAW = 3; // Draw 全屏

    /*===================================== 实例变量属性 ========================================*/

    private WMNativeAd nativeAd; // 广告源
    /**
     * The listener fields are nulled by destroy, which loadNativeAd calls before the null checks
     * below, so every load rebuilds all five with its own arguments.
     */
    private WMNativeAd.NativeAdLoadListener loadListener; // 加载监听
    private WMNativeAdData.NativeAdInteractionListener interactionListener; // 交互监听
    private WMNativeAdData.DislikeInteractionCallback dislikeCallback; // 不喜欢回调
    private WMNativeAdData.AppDownloadListener downloadListener;
    private WMNativeAdData.NativeADMediaListener mediaListener; // 媒体回调
    /**
     * View last handed to the listener; it is set by onADRenderSuccess or to the built container,
     * and the dislike callback detaches it.
     */
    private View adView; // 对外数据

    /**
     * Target size for the current load; it is taken from the request or from the screen for draw,
     * sent in the request options, and adViewWidth is the width renderAdView reports.
     */
    public int adViewWidth; // 广告宽
    public int adViewHeight; // 广告高
    /**
     * Passed unchanged as the ad type argument of WMNativeAdRequest.
     */
    private int adType = 2;

    /*===================================== 实例方法定义 =======================================*/

    public static String getLogTag() {
        return logTag;
    }

    /**
     * Chooses the size to report. Unless the pair is exactly (MATCH_PARENT, WRAP_CONTENT), the
     * width becomes adViewWidth and the height stays WRAP_CONTENT or is scaled to keep the aspect
     * ratio. Example: ad 600x300 with adViewWidth 1080 gives 1080 * 300 / 600 = 540. A width of
     * zero or less, including MATCH_PARENT, leaves the height as given.
     */
    private void renderAdView(String location, float width, float height, @NonNull BannerListener listener) {
        ViewHelper.prepareView(adView);
        int sWidth, sHeight;
        if (width != ViewGroup.LayoutParams.MATCH_PARENT || height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            sWidth = adViewWidth;
            // The scaling is done in float and truncated by the int cast, so 1080 * 301 / 600 =
            // 541.8 becomes 541.
            sHeight = height == ViewGroup.LayoutParams.WRAP_CONTENT ? ViewGroup.LayoutParams.WRAP_CONTENT
                    : (int) ((width > 0) ? sWidth * height / width : height);
        } else {
            sWidth = ViewGroup.LayoutParams.MATCH_PARENT;
            sHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        Logger.debug(logTag, location + ": sWidth = " + sWidth + ", sHeight = " + sHeight);
        Logger.debug(logTag, location + ": measuredWidth = " + adView.getMeasuredWidth() + ", measuredHeight = " + adView.getMeasuredHeight());
        // This is the success signal of a load; adView must already be set, since it is the view
        // passed out.
        listener.onBannerMeasured(adView, sWidth, sHeight); // 通知已经初始化加载完毕
        Logger.debug(logTag, location + ": ad rendered");
    }

    public void destroy() {
        if (nativeAd == null) {
            Logger.info(logTag, "destroy: ad is null");
        } else {
            // Each ad in the SDK list is destroyed first, skipping null entries, and then the
            // loader itself.
            List<WMNativeAdData> rewardVideoAds = nativeAd.getNativeADDataList();
            if (rewardVideoAds != null && !rewardVideoAds.isEmpty()) {
                Logger.info(logTag, "destroy: ad list destroy");
                for (WMNativeAdData ad : rewardVideoAds) {
                    if (ad != null) ad.destroy();
                }
            } else Logger.info(logTag, "destroy: ad list is null");
            Logger.info(logTag, "destroy: ad destroy");
            nativeAd.destroy();
        }
        // Clearing these makes the next loadNativeAd build new listeners bound to its activity,
        // orientation and BannerListener.
        loadListener = null;
        interactionListener = null;
        dislikeCallback = null;
        downloadListener = null;
        mediaListener = null;

    }

    /**
     * 加载原生广告
     *
     * @param activity        上下文
     * @param listener        广告显示监听
     * @param reqAdViewWidth  请求的宽度
     * @param reqAdViewHeight 请求的高度
     * @param orientation     0横幅 1竖幅 2新闻 3Draw全屏
     */
    public void loadNativeAd(@NonNull AppCompatActivity activity, @NonNull BannerListener listener, int reqAdViewWidth, int reqAdViewHeight, int orientation) {
        Logger.info(logTag, "loadNativeAd");

        // Horizontal and news use fourthEnabled, vertical and draw use fifthEnabled. A disabled
        // flag returns before destroy is called, so the previous ad and listeners stay in place
        // and the listener is not called.
        if (orientation == TYPE_HORIZONTAL || orientation == TYPE_NEWS) { // 0 横幅 2 新闻
            if (!AdFlags.fourthEnabled) return;
        } else {
            if (orientation == TYPE_VERTICAL || orientation == TYPE_DRAW) { // 1 竖幅 3 Draw
                if (!AdFlags.fifthEnabled) return;
            }
        }

        Context context = activity.getApplicationContext();
        // Draw ignores the requested size and fills the screen.
        if (orientation == TYPE_DRAW) { // 3原生全屏广告
            adViewWidth = ViewHelper.getScreenWidth(context);
            adViewHeight = ViewHelper.getScreenHeight(context);
            Logger.info(logTag, "loadNativeAd: draw");
        } else {
            adViewWidth = reqAdViewWidth;
            adViewHeight = reqAdViewHeight;
            Logger.info(logTag, "loadNativeAd: orientation = " + orientation);
        }
        Logger.info(logTag, "loadNativeAd: mAdViewWidth = " + adViewWidth + ", mAdViewHeight = " + adViewHeight);

        // 广告展示位
        String spotId;
        if (orientation == TYPE_HORIZONTAL) {
            Logger.info(logTag, "loadNativeAd: horizontal");
            spotId = "YOUR_NATIVE_HORIZONTAL_PLACEMENT_ID";
        } else if (orientation == TYPE_VERTICAL) {
            Logger.info(logTag, "loadNativeAd: vertical");
            spotId = "YOUR_NATIVE_VERTICAL_PLACEMENT_ID";
        } else if (orientation == TYPE_NEWS) {
            Logger.info(logTag, "loadNativeAd: news");
            spotId = "YOUR_NATIVE_NEWS_PLACEMENT_ID";
        } else {
            Logger.info(logTag, "loadNativeAd: draw");
            spotId = "YOUR_NATIVE_DRAW_PLACEMENT_ID";
        }

        // Releases any previous ad and clears the listener fields before this load.
        destroy();

        // loadCallback
        if (loadListener == null) {
            // All listeners capture this call's activity, context, orientation and
            // BannerListener. Each load clears and rebuilds them.
            loadListener = new WMNativeAd.NativeAdLoadListener() {
                // Runs on a successful load; without a view it does nothing further and the
                // listener is not called.
                @Override
                public void onFeedAdLoad(String s) {
                    Logger.debug(logTag, "onFeedAdLoad: placementId = " + s);
                    // Read through the field when the callback fires, so this is the loader
                    // created by the latest load. Only the first ad in the list is used.
                    List<WMNativeAdData> adList = nativeAd.getNativeADDataList();
                    if (adList == null || adList.isEmpty()) {
                        Logger.error(logTag, "FeedAdLoaded: ad is null");
                        return;
                    }
                    Logger.debug(logTag, "onFeedAdLoad: feed load success");
                    WMNativeAdData nativeAdData = adList.get(0);
                    // Listeners are attached before render or connectAdToView, so render results
                    // and media events reach this loader's callbacks.
                    nativeAdData.setInteractionListener(interactionListener);
                    nativeAdData.setDislikeInteractionCallback(activity, dislikeCallback);
                    nativeAdData.setMediaListener(mediaListener);
                    nativeAdData.setDownloadListener(downloadListener);

                    boolean isNativeDrawAd = nativeAdData.isNativeDrawAd();
                    boolean isExpressAd = nativeAdData.isExpressAd();
                    Logger.debug(logTag, "onFeedAdLoad: nativeDrawAd = " + isNativeDrawAd + ", expressAd = " + isExpressAd);
                    // For express ads the view arrives in onADRenderSuccess, which sets the adView
                    // field; the local adView here shadows the field and is only logged.
                    if (isExpressAd) {
                        nativeAdData.render(); // 模版渲染
                        View adView = nativeAdData.getExpressAdView(); // 渲染好的view
                        Logger.debug(logTag, "onFeedAdLoad: expressAdView = " + adView);
                    } else {
                        // Non-express ads are bound into a new container built with the
                        // application context; draw uses the full-screen renderer and other
                        // orientations use the layout renderer set to the orientation.
                        WMNativeAdContainer container = new WMNativeAdContainer(context);
                        WMNativeAdRender nativeViewRender;
                        if (orientation == TYPE_DRAW) { // Draw 全屏渲染
                            nativeViewRender = new WindMillNativeDrawRender();
                        } else {
                            WindMillNativeAdRender wmNativeAdRender = new WindMillNativeAdRender();
                            wmNativeAdRender.setLayoutOrientation(orientation);

                            nativeViewRender = wmNativeAdRender;
                        }
                        // 与广告相关联渲染View
                        nativeAdData.connectAdToView(activity, container, nativeViewRender);
                        // The new container has not been laid out yet, so it is measured here
                        // and its own size is read. A zero width makes renderAdView use the
                        // height as it is.
                        ViewHelper.measureView(container);
                        int measuredWidth = container.getMeasuredWidth();
                        int measuredHeight = container.getMeasuredHeight();

                        // renderDraw
                        adView = container;
                        // The field is set first because renderAdView measures and passes out
                        // adView. The container's measured size is given as the ad size, so it is
                        // scaled to adViewWidth.
                        renderAdView("onFeedAdLoad", measuredWidth, measuredHeight, listener);
                    }
                }

                @Override
                public void onError(WindMillError windMillError, String s) {
                    int code = windMillError.getErrorCode();
                    String msg = windMillError.getMessage();
                    Logger.error(logTag, "onError: errCode = " + code + ", errMsg = " + msg + ", placementId = " + s);
                    // A load error ends the load through onBannerLoaded; no onBannerMeasured
                    // follows.
                    listener.onBannerLoaded(); // 失败结束加载
                }
            };
        }

        // WMNativeAdData.NativeAdInteractionListener
        if (interactionListener == null) {
            interactionListener = new WMNativeAdData.NativeAdInteractionListener() {
                @Override
                public void onADExposed(AdInfo adInfo) {
                    Logger.debug(logTag, "onADExposed: adInfo = " + adInfo.toString());
                }

                @Override
                public void onADClicked(AdInfo adInfo) {
                    Logger.debug(logTag, "onADClicked: adInfo = " + adInfo.toString());
                }

                @Override
                public void onADError(AdInfo adInfo, WindMillError windMillError) {
                    int code = windMillError.getErrorCode();
                    String msg = windMillError.getMessage();
                    Logger.error(logTag, "onADError: errCode = " + code + ", errMsg = " + msg);
                    // Display errors end the load the same way as load errors.
                    listener.onBannerLoaded(); // 失败结束加载
                }

                @Override
                public void onADRenderSuccess(AdInfo adInfo, View view, float adWidth, float adHeight) {
                    Logger.debug(logTag, "onADRenderSuccess: width = " + adWidth + ", height = " + adHeight + ", adInfo = " + adInfo.toString());
                    // A null view is ignored, so the listener hears nothing for this render.
                    if (view == null) {
                        Logger.debug(logTag, "onADRenderSuccess: view is null");
                        return;
                    }
                    adView = view;
                    renderAdView("onADRenderSuccess", adWidth, adHeight, listener);
                }
            };
        }

        // WMNativeAdData.DislikeInteractionCallback
        if (dislikeCallback == null) {
            dislikeCallback = new WMNativeAdData.DislikeInteractionCallback() {
                @Override
                public void onCancel() {
                    Logger.debug(logTag, "onCancel");
                }

                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    Logger.debug(logTag, "onSelected: position = " + position + ", value = " + value + ", enforce = " + enforce);
                    // The dislike choice removes adView from its parent when it has one, then
                    // passes the view to onBannerShown; with no adView nothing is reported.
                    if (adView == null) {
                        Logger.debug(logTag, "onSelected view is null.");
                        return;
                    }
                    ViewParent parent = adView.getParent();
                    if (parent == null) {
                        Logger.debug(logTag, "onSelected parent is null.");
                    } else {
                        Logger.debug(logTag, "onSelected parent remove view.");
                        ((ViewGroup) parent).removeView(adView);
                    }
                    listener.onBannerShown(adView);
                }

                @Override
                public void onShow() {
                    Logger.debug(logTag, "onShow");
                }
            };
        }

        // WMNativeAdData.AppDownloadListener
        if (downloadListener == null) {
            downloadListener = new WMNativeAdData.AppDownloadListener() {
                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    Logger.debug(logTag, "onDownloadActive: totalBytes = " + totalBytes +
                            ", currBytes = " + currBytes + ", fileName = " + fileName + ", appName = " + appName);
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    Logger.debug(logTag, "onDownloadPaused: totalBytes = " + totalBytes +
                            ", currBytes = " + currBytes + ", fileName = " + fileName + ", appName = " + appName);
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    Logger.debug(logTag, "onDownloadFailed: totalBytes = " + totalBytes +
                            ", currBytes = " + currBytes + ", fileName = " + fileName + ", appName = " + appName);
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    Logger.debug(logTag, "onDownloadFinished: totalBytes = " + totalBytes +
                            ", fileName = " + fileName + ", appName = " + appName);
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    Logger.debug(logTag, "onInstalled: fileName = " + fileName + ", appName = " + appName);
                }

                @Override
                public void onIdle() {
                    Logger.debug(logTag, "onIdle");
                }
            };
        }

        // WMNativeAdData.NativeADMediaListener
        if (mediaListener == null) {
            mediaListener = new WMNativeAdData.NativeADMediaListener() {
                @Override
                public void onVideoLoad() {
                    Logger.debug(logTag, "onVideoLoad");
                }

                @Override
                public void onVideoError(WindMillError windMillError) {
                    int code = windMillError.getErrorCode();
                    String msg = windMillError.getMessage();
                    Logger.error(logTag, "onVideoError: errCode = " + code + ", errMsg = " + msg);
                    // Video errors also call onBannerLoaded, even after onBannerMeasured may
                    // already have run for this ad.
                    listener.onBannerLoaded(); // 失败结束加载
                }

                @Override
                public void onVideoStart() {
                    Logger.debug(logTag, "onVideoStart");
                }

                @Override
                public void onVideoPause() {
                    Logger.debug(logTag, "onVideoPause");
                }

                @Override
                public void onVideoResume() {
                    Logger.debug(logTag, "onVideoResume");
                }

                @Override
                public void onVideoCompleted() {
                    Logger.debug(logTag, "onVideoCompleted");
                }
            };
        }

        // 创建广告请求参数AdRequest
        Map<String, Object> options = new HashMap<>();
        // String.valueOf turns a null id into the text "null" in the map, while the raw id goes to
        // the request; the size values are boxed as Integer.
        String userId = DeviceInfo.getUserId();
        options.put("user_id", String.valueOf(userId)); // 用户id
        options.put("ad_key_width", adViewWidth); // 当前广告所属容器view的宽度
        options.put("ad_key_height", adViewHeight); // 当前广告所属容器view的高度

        // The request carries the placement, user id, adType and options; the loader takes
        // loadListener only when loadAd is called.
        WMNativeAdRequest request = new WMNativeAdRequest(spotId, userId, adType, options);
        // 创建广告加载类
        nativeAd = new WMNativeAd(activity, request);
        // 调用load方法进行广告请求
        nativeAd.loadAd(loadListener);

        // Each load adds its own observer; on ON_DESTROY it removes itself and calls destroy,
        // releasing the ad data and listeners with the activity.
        Lifecycle lifecycle = activity.getLifecycle();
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

}
