/*
 * Wraps an express native ad from the app.ad SDK as a WindMill native ad data object, so a custom
 * native adapter can hand it to the host. The constructor stores the SDK ad and the owning
 * adapter; setAdListener must then be called to route the SDK's load, render, show, click, close
 * and error events to the adapter's call methods and to the listeners the host registers through
 * setInteractionListener and setDislikeInteractionCallback. render asks the SDK to render and
 * getExpressAdView returns its view, while the self-render binding methods do nothing and the
 * content getters return null. getAppInfo and setDownloadListener expose app details and translate
 * download progress for download ads, and destroy detaches the SDK listener and clears all state.
 */
package com.obtenia.adapter.tobid;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obtenia.sdk.download.AdDownloadListener;
import com.obtenia.sdk.http.common.AdError;
import com.obtenia.sdk.http.common.ClickActionEnum;
import com.obtenia.sdk.natives.NativeAdListener;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.base.WMAdapterError;
import com.windmill.sdk.custom.WMCustomNativeAdapter;
import com.windmill.sdk.models.BidPrice;
import com.windmill.sdk.natives.WMImage;
import com.windmill.sdk.natives.WMNativeAdContainer;
import com.windmill.sdk.natives.WMNativeAdData;
import com.windmill.sdk.natives.WMNativeAdRender;
import com.windmill.sdk.natives.WMViewBinder;

import app.ad.nativead.NativeAd2;

import java.io.File;
import java.util.List;
import java.util.Objects;

/**
 * Express Ad model for ToBid.
 */
public class ObteniaExpressAdData extends WMNativeAdData {

    private final String TAG = ObteniaExpressAdData.class.getSimpleName();

    /**
     * Owning adapter that receives load, bid, show, click and error reports; every callback checks
     * it for null before use.
     */
    private WMCustomNativeAdapter mAdAdapter;
    /**
     * SDK ad behind this object; destroy nulls it, after which the getters fall back to null or 0
     * and render does nothing.
     */
    private NativeAd2 mNativeExpressAd;
    /**
     * Interaction listener
     */
    private WMNativeAdData.NativeAdInteractionListener mAdInteractionListener;
    /**
     * Download listener
     */
    private WMNativeAdData.AppDownloadListener mAppDownloadListener;
    /**
     * Media listener
     */
    private WMNativeAdData.NativeADMediaListener mNativeADMediaListener;
    /**
     * callback for ad close
     */
    private WMNativeAdData.DislikeInteractionCallback mDislikeInteractionCallback;

    /**
     * Only stores references; no SDK listener is attached until setAdListener is called.
     */
    public ObteniaExpressAdData(NativeAd2 nativeExpressAd, WMCustomNativeAdapter adAdapter) {
        this.mNativeExpressAd = nativeExpressAd;
        this.mAdAdapter = adAdapter;
    }

    @Override
    public AppInfo getAppInfo() {
        // Each getter reads mNativeExpressAd when it is called, not when the AppInfo is made, so
        // an AppInfo kept past destroy returns null, or 0 for the size.
        return new AppInfo() {

            @Override
            public String getAppName() {
                return Objects.isNull(mNativeExpressAd) ? null : mNativeExpressAd.getAdTitle();
            }

            @Override
            public String getAppPackageName() {
                return Objects.isNull(mNativeExpressAd) ? null : mNativeExpressAd.getAdPackageName();
            }

            @Override
            public long getAppPackageSize() {
                return Objects.isNull(mNativeExpressAd) ? 0 : mNativeExpressAd.getAdFileSize();
            }

            @Override
            public String getAppVersion() {
                return Objects.isNull(mNativeExpressAd) ? null : mNativeExpressAd.getAdVersionName();
            }

            @Override
            public String getDeveloperName() {
                return Objects.isNull(mNativeExpressAd) ? null : mNativeExpressAd.getAdDeveloper();
            }

            @Override
            public String getFunctionDescUrl() {
                return Objects.isNull(mNativeExpressAd) ? null : mNativeExpressAd.getAdFunctionDescUrl();
            }

            @Override
            public String getPermissionInfo() {
                // No permission text is passed on; only the permission description URL below.
                return null;
            }

            @Override
            public String getPermissionInfoUrl() {
                return Objects.isNull(mNativeExpressAd) ? null : mNativeExpressAd.getAdPermissionDescUrl();
            }

            @Override
            public String getPrivacyUrl() {
                return Objects.isNull(mNativeExpressAd) ? null : mNativeExpressAd.getAdPrivacyPolicyUrl();
            }
        };
    }

    /**
     * This binding method and the three that follow are empty: the view comes from the SDK through
     * render and getExpressAdView instead.
     */
    @Override
    public void bindMediaView(Context context, ViewGroup view) {

    }

    @Override
    public void bindImageViews(Context context, List<ImageView> list, int version) {

    }

    @Override
    public void bindViewForInteraction(Context context, View clickView, List<View> clickViews,
                                       List<View> creativeViewList, View privacyInformationView) {

    }

    @Override
    public void connectAdToView(Activity activity, WMNativeAdContainer conteiner, WMNativeAdRender render) {

    }

    @Override
    public void registerViewBidder(WMViewBinder binder) {
        super.registerViewBidder(binder);
    }

    @Override
    public boolean isNativeDrawAd() {
        return false;
    }

    @Override
    public boolean isExpressAd() {
        // Marks the data as express, matching the only view path implemented here, render plus
        // getExpressAdView.
        return true;
    }

    @Override
    public void render() {
        ObteniaAdapterLogger.d(TAG, "render: mNativeExpressAd = " + mNativeExpressAd);
        // With no ad this is a silent no-op; the render result comes back through the listener as
        // onAdRendered or onAdRenderError.
        if (Objects.nonNull(mNativeExpressAd)) {
            mNativeExpressAd.scheduleRender();
        }
    }

    @Override
    public View getExpressAdView() {
        ObteniaAdapterLogger.d(TAG, "getExpressAdView: mNativeExpressAd = " + mNativeExpressAd);
        if (Objects.nonNull(mNativeExpressAd)) {
            // Returns null once destroy has cleared the ad.
            return mNativeExpressAd.getNativeView();
        }
        return null;
    }

    @Override
    public int getInteractionType() {
        // A click action equal to the DOWNLOAD value maps to 1, any other action to 2, and no ad
        // or no action to 0; setDownloadListener wires download events only when this returns 1.
        if (Objects.nonNull(mNativeExpressAd) && Objects.nonNull(mNativeExpressAd.getAdClickActionType())) {
            return mNativeExpressAd.getAdClickActionType() == ClickActionEnum.DOWNLOAD.getValue() ? 1 : 2;
        }
        return 0;
    }

    @Override
    public Bitmap getAdLogo() {
        // The content getters, pattern type and network id below return null or 0; hosts get the
        // ad content only through the express view.
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getDesc() {
        return null;
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public String getCTAText() {
        return null;
    }

    @Override
    public List<String> getImageUrlList() {
        return null;
    }

    public List<WMImage> getImageList() {
        return null;
    }

    @Override
    public int getAdPatternType() {
        return 0;
    }

    @Override
    public int getNetworkId() {
        return 0;
    }

    @Override
    public View getAdChoice() {
        return super.getAdChoice();
    }

    @Override
    public void setAdLogoParams(FrameLayout.LayoutParams params) {
        super.setAdLogoParams(params);
    }

    /**
     * The external ad callback needs to call this method to register the ad callback
     */
    public void setAdListener() {
        // SDK events reach the adapter and host only after this runs; with no ad it returns
        // without registering anything.
        ObteniaAdapterLogger.d(TAG, "setAdListener");
        if (Objects.isNull(mNativeExpressAd)) {
            return;
        }

        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onAdClicked() {
                ObteniaAdapterLogger.d(TAG, "onAdClicked");
                // Clicks go to the adapter first, then to the host listener with the adapter's ad
                // info; both are skipped when the adapter is null.
                if (Objects.nonNull(mAdAdapter)) {
                    mAdAdapter.callNativeAdClick(ObteniaExpressAdData.this);
                    if (Objects.nonNull(mAdInteractionListener)) {
                        mAdInteractionListener.onADClicked(mAdAdapter.getAdInFo());
                    }
                }
            }

            @Override
            public void onAdClosed() {
                ObteniaAdapterLogger.d(TAG, "onAdClosed");
                if (Objects.nonNull(mDislikeInteractionCallback)) {
                    // A close from the SDK becomes a dislike selection with index 0, an empty
                    // reason and true as the last argument.
                    mDislikeInteractionCallback.onSelected(0, "", true);
                }
            }

            @Override
            public void onAdLoadError(AdError adError) {
                int errCode = adError.getErrorCode();
                String errMsg = adError.getErrorMessage();
                String placementId = Objects.isNull(mNativeExpressAd) ? null : mNativeExpressAd.getPlacementId();
                ObteniaAdapterLogger.e(TAG, "onAdLoadError: errCode = " + errCode + ", errMsg = " + errMsg + ", placementId = " + placementId);
                if (Objects.nonNull(mAdAdapter)) {
                    // The SDK's own error code and message are passed to the adapter unchanged.
                    mAdAdapter.callLoadFail(new WMAdapterError(errCode, errMsg));
                }
            }

            @Override
            public void onAdLoaded() {
                Integer adInteractionType = Objects.isNull(mNativeExpressAd) ? null : mNativeExpressAd.getAdInteractionType();
                Long adPrice = Objects.isNull(mNativeExpressAd) ? null : mNativeExpressAd.getAdPrice();
                String placementId = Objects.isNull(mNativeExpressAd) ? null : mNativeExpressAd.getPlacementId();
                ObteniaAdapterLogger.d(TAG, "onAdLoaded: ecpm = " + adInteractionType + ", placementId = " + placementId + ", expireTimestamp = " + adPrice);

                // Without an adapter there is nowhere to report, so neither a bid nor success is
                // sent.
                if (Objects.isNull(mAdAdapter)) {
                    return;
                }

                // With bidding type 1 and a price, e.g. 800, a BidPrice of "800" is sent before
                // success so the bid precedes the load result.
                if (mAdAdapter.getBiddingType() == 1 && Objects.nonNull(adPrice)) {
                    mAdAdapter.callLoadBiddingSuccess(new BidPrice(String.valueOf(adPrice)));
                }
                // Success reports the adapter's whole native data list, not just this item.
                mAdAdapter.callLoadSuccess(mAdAdapter.getNativeAdDataList());
            }

            @Override
            public void onAdPlayError(AdError adError) {
                int errCode = adError.getErrorCode();
                String errMsg = adError.getErrorMessage();
                if (Objects.nonNull(mAdAdapter)) {
                    // The adapter gets the SDK code with a prefixed message; the host then gets
                    // the WindMill play error with text built from both, e.g. code 3 and message
                    // "x" give "code : 3 msg : x".
                    mAdAdapter.callNativeAdShowError(ObteniaExpressAdData.this, new WMAdapterError(errCode, "Obtenia native express ad play error is " + errMsg));
                    if (Objects.nonNull(mAdInteractionListener)) {
                        WindMillError windMillError = WindMillError.ERROR_AD_ADAPTER_PLAY;
                        windMillError.setMessage("code : " + errCode + " msg : " + errMsg);
                        mAdInteractionListener.onADError(mAdAdapter.getAdInFo(), windMillError);
                    }
                }
            }

            @Override
            public void onAdRenderError(AdError adError) {
                int errCode = adError.getErrorCode();
                String errMsg = adError.getErrorMessage();
                String placementId = Objects.isNull(mNativeExpressAd) ? null : mNativeExpressAd.getPlacementId();
                // Render failures are only logged; neither the adapter nor the host listener is
                // told.
                ObteniaAdapterLogger.e(TAG, "onAdRenderError: errCode = " + errCode + ", errMsg = " + errMsg + ", placementId = " + placementId);
            }

            @Override
            public void onAdRendered(View nativeView, int width, int height) {
                ObteniaAdapterLogger.e(TAG, "onAdRenderError: nativeView = " + nativeView + ", width = " + width + ", height = " + height);
                // Render success is forwarded, with the SDK view and its size, only when both a
                // host listener and an adapter are present.
                if (Objects.nonNull(mAdInteractionListener) && Objects.nonNull(mAdAdapter)) {
                    mAdInteractionListener.onADRenderSuccess(mAdAdapter.getAdInFo(), nativeView, width, height);
                }
            }

            @Override
            public void onAdShown() {
                ObteniaAdapterLogger.d(TAG, "onAdShown");
                if (Objects.nonNull(mAdAdapter)) {
                    // Exposure is reported to the adapter first, then to the host listener if one
                    // is set.
                    mAdAdapter.callNativeAdShow(ObteniaExpressAdData.this);
                    if (Objects.nonNull(mAdInteractionListener)) {
                        mAdInteractionListener.onADExposed(mAdAdapter.getAdInFo());
                    }
                }
            }
        };

        mNativeExpressAd.setAdListener(nativeAdListener);
    }

    //---------------------------------------------video file setting and callback---------------------------------------------

    @Override
    public int getVideoHeight() {
        // This and the other video methods below defer to the WindMill base class; nothing here
        // drives the SDK ad's video.
        return super.getVideoHeight();
    }

    @Override
    public int getVideoWidth() {
        return super.getVideoWidth();
    }

    @Override
    public void startVideo() {
        super.startVideo();
    }

    @Override
    public void pauseVideo() {
        super.pauseVideo();
    }

    @Override
    public void resumeVideo() {
        super.resumeVideo();
    }

    @Override
    public void stopVideo() {
        super.stopVideo();
    }

    @Override
    public void setVideoMute(boolean isMute) {
        super.setVideoMute(isMute);
    }

    /**
     * Register ad callback
     */
    @Override
    public void setInteractionListener(WMNativeAdData.NativeAdInteractionListener listener) {
        // Callbacks read this field when an event fires, so a listener set after setAdListener
        // still receives later events.
        mAdInteractionListener = listener;
    }

    /**
     * Register video callback
     */
    @Override
    public void setMediaListener(WMNativeAdData.NativeADMediaListener listener) {
        mNativeADMediaListener = listener;
    }

    /**
     * Registered ad close callback is triggered when the user clicks the close button
     */
    @Override
    public void setDislikeInteractionCallback(Activity activity, WMNativeAdData.DislikeInteractionCallback callback) {
        // The activity argument is not used; only the callback is kept, for the SDK close event.
        mDislikeInteractionCallback = callback;
    }


    @Override
    public void destroy() {
        // Listeners are cleared only when an ad exists; calling destroy a second time finds a null
        // ad and only logs.
        if (Objects.isNull(mNativeExpressAd)) {
            ObteniaAdapterLogger.i(TAG, "destroyAd: ad is null.");
        } else {
            ObteniaAdapterLogger.i(TAG, "destroyAd");
            // Detaching before destroy keeps late SDK callbacks from touching the fields nulled
            // right after.
            mNativeExpressAd.setAdListener(null);
            mNativeExpressAd.destroy();
            mNativeExpressAd = null;
            mAppDownloadListener = null;
            mNativeADMediaListener = null;
            mAdInteractionListener = null;
            mDislikeInteractionCallback = null;
        }

    }

    /**
     * Register download listener
     */
    @Override
    public void setDownloadListener(AppDownloadListener mAppDownloadListener) {
        // The host listener is stored before the check, so it is kept even when no SDK download
        // listener gets wired.
        this.mAppDownloadListener = mAppDownloadListener;
        int interactionType = getInteractionType();
        ObteniaAdapterLogger.d(TAG, "setDownloadListener: interactionType = " + interactionType);
        // Download events are wired only for download ads (interaction type 1); for other ads, or
        // after destroy, the host listener gets no download events.
        if (Objects.isNull(mNativeExpressAd) || interactionType != 1) {
            return;
        }

        AdDownloadListener listener = new AdDownloadListener() {
            @Override
            public void onStart(long totalBytes, long currBytes, String fileName) {
                // the total size may still be unknown (0)
                int currProgress = totalBytes > 0 ? (int) ((currBytes * 100) / totalBytes) : 0;
                // The percent uses long arithmetic before narrowing, e.g. 50 of 200 bytes gives
                // 5000/200 = 25; it is only logged, and the SDK start maps to the host's idle
                // state.
                ObteniaAdapterLogger.i(TAG, "onStart: totalBytes = " + totalBytes + ", currBytes = " + currBytes + ", progress = " + currProgress + ", filename = " + fileName);
                if (Objects.nonNull(mAppDownloadListener)) {
                    mAppDownloadListener.onIdle();
                }
            }

            @Override
            public void onProgress(long totalBytes, long currBytes, String fileName) {
                // With 3,000,000 of 12,000,000 bytes the logged percent is 300,000,000/12,000,000
                // = 25; the host receives the raw byte counts, the file name and an empty app
                // name.
                int currProgress = totalBytes > 0 ? (int) ((currBytes * 100) / totalBytes) : 0;
                ObteniaAdapterLogger.i(TAG, "onProgress: totalBytes = " + totalBytes + ", currBytes = " + currBytes + ", progress = " + currProgress + ", filename = " + fileName);
                if (Objects.nonNull(mAppDownloadListener)) {
                    mAppDownloadListener.onDownloadActive(totalBytes, currBytes, fileName, "");
                }
            }

            @Override
            public void onPaused(long totalBytes, long currBytes, String fileName) {
                int currProgress = totalBytes > 0 ? (int) ((currBytes * 100) / totalBytes) : 0;
                ObteniaAdapterLogger.i(TAG, "onPaused: totalBytes = " + totalBytes + ", currBytes = " + currBytes + ", progress = " + currProgress + ", filename = " + fileName);
                if (Objects.nonNull(mAppDownloadListener)) {
                    // Pauses pass the same raw counts to the host with an empty app name.
                    mAppDownloadListener.onDownloadPaused(totalBytes, currBytes, fileName, "");
                }
            }

            @Override
            public void onFailed(Exception failException, String fileName) {
                String errMsg = failException.getMessage();
                ObteniaAdapterLogger.e(TAG, "onFailed: message = " + errMsg + ", filename = " + fileName);
                if (Objects.nonNull(mAppDownloadListener)) {
                    // The host gets fixed values -1 and 1 in place of byte counts; the exception
                    // message is only logged.
                    mAppDownloadListener.onDownloadFailed(-1, 1, fileName, "");
                }
            }

            @Override
            public void onCompleted(File file, String fileName) {
                ObteniaAdapterLogger.i(TAG, "onCompleted: downloadFile = " + file.getAbsolutePath() + ", filename = " + fileName);
                if (mAppDownloadListener != null) {
                    // The finished size is read from the downloaded file's length, since the SDK
                    // callback gives no byte count.
                    long currBytes = file.length();
                    mAppDownloadListener.onDownloadFinished(currBytes, fileName, "");
                }
            }

            @Override
            public void onInstalled(String s1, String s2) {
                ObteniaAdapterLogger.i(TAG, "onInstalled: packageName = " + s1 + ", appName = " + s2);
                if (Objects.nonNull(mAppDownloadListener)) {
                    // The first SDK argument is only logged; the host gets an empty first argument
                    // and the second SDK argument.
                    mAppDownloadListener.onInstalled("", s2);
                }
            }

            @Override
            public void onAppOpen(String s1, String s2) {
                // App-open and install-start events are only logged and not passed to the host.
                ObteniaAdapterLogger.i(TAG, "onAppOpen: packageName = " + s1 + ", appName = " + s2);

            }

            @Override
            public void onInstallStart(String s1, String s2) {
                ObteniaAdapterLogger.i(TAG, "onInstallStart: packageName = " + s1 + ", appName = " + s2);

            }
        };

        // Registers the translating listener on the SDK ad; it reads mAppDownloadListener at event
        // time, so clearing it in destroy stops forwarding.
        this.mNativeExpressAd.setAdDownloadListener(listener);
    }
}
