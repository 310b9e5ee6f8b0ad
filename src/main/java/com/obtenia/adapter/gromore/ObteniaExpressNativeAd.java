/*
 * Adapts one loaded NativeAd2 express ad to the mediation custom native ad contract, turning the
 * ad's own callbacks into the base class's call* notifications. The loader builds it with the ad
 * and itself, then setAdListener must run so that load, render, click, show and video events reach
 * mediation. A successful load sets the bidding price and interaction type, and for download ads
 * it also sets app info and attaches a download listener. render, getExpressView and
 * isReadyCondition all act on the wrapped ad. onDestroy detaches and drops the ad, after which the
 * methods that use it return early, null or not-ready.
 */
package com.obtenia.adapter.gromore;

import ad.render.AdThreadPool;
import com.obtenia.adapter.tobid.ObteniaAdapterLogger;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.obtenia.sdk.download.AdDownloadListener;
import com.obtenia.sdk.http.common.AdError;
import com.obtenia.sdk.http.common.ClickActionEnum;
import com.obtenia.sdk.natives.NativeAdListener;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationNativeAdAppInfo;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;

import app.ad.nativead.NativeAd2;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class ObteniaExpressNativeAd extends MediationCustomNativeAd {
    private final String TAG = ObteniaExpressNativeAd.class.getSimpleName();

    /**
     * Not final because onDestroy sets it to null, so every method and callback that reads it
     * checks for null first.
     */
    private NativeAd2 mNativeExpressAd;
    /**
     * Receives this ad's load success or failure; on success its getNativeAdList supplies the list
     * that is reported.
     */
    private final ObteniaCustomNativeLoader mNativeLoader;

    public ObteniaExpressNativeAd(NativeAd2 expressAd, ObteniaCustomNativeLoader nativeLoader) {
        mNativeExpressAd = expressAd;
        mNativeLoader = nativeLoader;
    }

    /**
     * Never returns null: with no ad it returns an empty info object. Otherwise it maps the ad's
     * title to the app name and copies the developer, version, size and the three description
     * URLs.
     */
    @NonNull
    private MediationNativeAdAppInfo getMediationNativeAdAppInfo() {
        MediationNativeAdAppInfo adAppInfo = new MediationNativeAdAppInfo();
        if (mNativeExpressAd == null) {
            return adAppInfo;
        }
        adAppInfo.setAppName(mNativeExpressAd.getAdTitle());
        adAppInfo.setAuthorName(mNativeExpressAd.getAdDeveloper());
        adAppInfo.setVersionName(mNativeExpressAd.getAdVersionName());
        adAppInfo.setPackageSizeBytes(mNativeExpressAd.getAdFileSize());
        adAppInfo.setFunctionDescUrl(mNativeExpressAd.getAdFunctionDescUrl());
        adAppInfo.setPermissionsUrl(mNativeExpressAd.getAdPermissionDescUrl());
        adAppInfo.setPrivacyAgreement(mNativeExpressAd.getAdPrivacyPolicyUrl());
        return adAppInfo;
    }

    /**
     * Only delegates to the base class, like the other overrides here whose body is a single super
     * call.
     */
    @Override
    public <T> T call(int choice, ValueSet args, Class<T> type) {
        return super.call(choice, args, type);
    }

    @Override
    public void callDislikeCancel() {
        super.callDislikeCancel();
    }

    @Override
    public void callDislikeSelected(int reason, String message) {
        super.callDislikeSelected(reason, message);
    }

    @Override
    public void callDislikeShow() {
        super.callDislikeShow();
    }

    /**
     * onAdRenderError below calls this with a null view because the ad gives no view on failure.
     */
    @Override
    public void callRenderFail(View nativeView, int errCode, String errMsg) {
        super.callRenderFail(nativeView, errCode, errMsg);
    }

    @Override
    public void callRenderSuccess(float width, float height) {
        super.callRenderSuccess(width, height);
    }

    @Override
    public void callVideoCompleted() {
        super.callVideoCompleted();
    }

    @Override
    public void callVideoError(int errCode, String errMsg) {
        super.callVideoError(errCode, errMsg);
    }

    @Override
    public void callVideoPause() {
        super.callVideoPause();
    }

    @Override
    public void callVideoResume() {
        super.callVideoResume();
    }

    @Override
    public void callVideoStart() {
        super.callVideoStart();
    }

    /**
     * Hands mediation the ad's own rendered view, or null once onDestroy has cleared the ad.
     */
    @Override
    public View getExpressView() {
        ObteniaAdapterLogger.d(TAG, "getExpressView: mNativeExpressAd = " + mNativeExpressAd);
        if (Objects.nonNull(mNativeExpressAd)) {
            return mNativeExpressAd.getNativeView();
        }
        return null;
    }

    /**
     * Declares no dislike option, yet onAdClosed below still reports a close through
     * callDislikeSelected.
     */
    @Override
    public boolean hasDislike() {
        ObteniaAdapterLogger.i(TAG, "hasDislike");
        // 是否有“关闭”或者“不喜欢”功能
        return false;
    }

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        ObteniaAdapterLogger.d(TAG, "isReadyCondition");
        // Runs on a pool thread, so it reads the field again and checks for null there, since
        // onDestroy may clear it in the meantime.
        Callable<MediationConstant.AdIsReadyStatus> job = () -> {
            if (Objects.nonNull(mNativeExpressAd) && mNativeExpressAd.isReady()) {
                return MediationConstant.AdIsReadyStatus.AD_IS_READY;
            } else {
                return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
            }
        };
        Future<MediationConstant.AdIsReadyStatus> future = AdThreadPool.getInstance().submit(job);
        try {
            // Blocks the caller for at most 500 ms. A timeout, interruption or failure inside
            // isReady falls into the catch and yields AD_IS_NOT_READY; for example, an isReady
            // that takes 800 ms is reported as not ready.
            MediationConstant.AdIsReadyStatus result = future.get(500, TimeUnit.MILLISECONDS);
            ObteniaAdapterLogger.d(TAG, "isReadyCondition: result = " + result);
            // Treats a null result as not ready, so mediation never receives null.
            return result == null ? MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY : result;
        } catch (Exception e) {
            ObteniaAdapterLogger.e(TAG, "isReadyCondition: error = " + e.getMessage());
            e.printStackTrace();
            return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        }
    }

    @Override
    public void onDestroy() {
        // The base class is torn down first; then both listeners are cleared before destroy, so
        // the ad no longer holds callbacks into this adapter.
        super.onDestroy();
        ObteniaAdapterLogger.i(TAG, "onDestroy");
        // A second onDestroy, or one on an adapter built with a null ad, only logs and returns.
        if (mNativeExpressAd == null) {
            ObteniaAdapterLogger.i(TAG, "destroyAd: ad is null.");
            return;
        }
        ObteniaAdapterLogger.i(TAG, "destroyAd");
        mNativeExpressAd.setAdDownloadListener(null);
        mNativeExpressAd.setAdListener(null);
        mNativeExpressAd.destroy();
        // Clearing the reference sends later calls down the null branches, for example render does
        // nothing and getExpressView returns null.
        mNativeExpressAd = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        ObteniaAdapterLogger.i(TAG, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        ObteniaAdapterLogger.i(TAG, "onResume");
    }

    @Override
    public void registerView(Activity activity, ViewGroup adContainer, List<View> clickViews, List<View> logoView, List<View> interactionView, MediationViewBinder mediationViewBinder) {
        super.registerView(activity, adContainer, clickViews, logoView, interactionView, mediationViewBinder);
    }

    @Override
    public void render() {
        // Only asks the ad to schedule rendering; the outcome comes back through onAdRendered or
        // onAdRenderError, which reach mediation only if setAdListener has installed them.
        ObteniaAdapterLogger.d(TAG, "render: mNativeExpressAd = " + mNativeExpressAd);
        if (Objects.nonNull(mNativeExpressAd)) {
            mNativeExpressAd.scheduleRender();
        }
    }

    @Override
    public void setActionText(String actionText) {
        super.setActionText(actionText);
    }

    @Override
    public void setAdImageMode(int imageMode) {
        super.setAdImageMode(imageMode);
    }

    /**
     * Replaces any listener already on the ad. It does nothing when the ad is null, so it must be
     * called before onDestroy for loads and renders to be reported.
     */
    public void setAdListener() {
        ObteniaAdapterLogger.d(TAG, "setAdListener");
        if (Objects.isNull(mNativeExpressAd)) {
            return;
        }
        mNativeExpressAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdClicked() {
                ObteniaAdapterLogger.d(TAG, "onAdClicked");
                callAdClick();
            }

            @Override
            public void onAdClosed() {
                ObteniaAdapterLogger.d(TAG, "onAdClosed");
                // A close from the ad is forwarded as a dislike choice with reason 0 and an empty
                // message.
                callDislikeSelected(0, "");
            }

            @Override
            public void onAdLoadError(AdError error) {
                // A load failure goes to the loader, not to this ad, and is dropped if no loader
                // was given.
                int errCode = error.getErrorCode();
                String errMsg = error.getErrorMessage();
                ObteniaAdapterLogger.e(TAG, "onAdLoadError: errCode = " + errCode + ", errMsg = " + errMsg + ", placementId = " + (mNativeExpressAd == null ? null : mNativeExpressAd.getPlacementId()));
                if (Objects.nonNull(mNativeLoader)) {
                    mNativeLoader.callLoadFail(errCode, errMsg);
                }
            }

            @Override
            public void onAdLoaded() {
                // A null price becomes a bid of 0; a price of 150 becomes 150.0.
                Long ecpm = mNativeExpressAd == null ? null : mNativeExpressAd.getAdPrice();
                String placementId = mNativeExpressAd == null ? null : mNativeExpressAd.getPlacementId();
                Long expireTimestamp = mNativeExpressAd == null ? null : mNativeExpressAd.getAdPrice();
                ObteniaAdapterLogger.d(TAG, "onAdLoaded: ecpm = " + ecpm + ", placementId = " + placementId + ", expireTimestamp = " + expireTimestamp);
                setBiddingPrice(ecpm == null ? 0 : ecpm);
                // Interaction type mapping: no click action type gives -1, the DOWNLOAD value
                // gives 4, and any other value gives 2.
                if (mNativeExpressAd.getAdClickActionType() == null) {
                    setInteractionType(-1);
                } else if (mNativeExpressAd.getAdClickActionType().intValue() == ClickActionEnum.DOWNLOAD.getValue()) {
                    setInteractionType(4);

                    // Only download ads get app info and a download listener, so download
                    // callbacks are wired only in this branch.
                    MediationNativeAdAppInfo info = getMediationNativeAdAppInfo();
                    setNativeAdAppInfo(info);

                    setDownloadListener();
                } else {
                    setInteractionType(2);
                }

                // Success is reported last, after price, interaction type and app info are set,
                // and it passes the loader's whole native ad list.
                if (Objects.nonNull(mNativeLoader)) {
                    mNativeLoader.callLoadSuccess(mNativeLoader.getNativeAdList());
                }
            }

            @Override
            public void onAdPlayError(AdError error) {
                // Playback errors are passed on as video errors with the ad's code and message
                // unchanged.
                int errCode = error.getErrorCode();
                String errMsg = error.getErrorMessage();

                callVideoError(errCode, errMsg);
            }

            @Override
            public void onAdRenderError(AdError error) {
                int errCode = error.getErrorCode();
                String errMsg = error.getErrorMessage();
                ObteniaAdapterLogger.e(TAG, "onAdRenderError: errCode = " + errCode + ", errMsg = " + errMsg + ", placementId = " + (mNativeExpressAd == null ? null : mNativeExpressAd.getPlacementId()));

                // Render failure is forwarded with the ad's code and message and no view.
                callRenderFail(null, errCode, errMsg);
            }

            @Override
            public void onAdRendered(View nativeView, int width, int height) {
                ObteniaAdapterLogger.e(TAG, "onAdRenderError: nativeView = " + nativeView + ", width = " + width + ", height = " + height);
                // The ad's integer width and height are widened to float for the base class.
                callRenderSuccess(width, height);
            }

            @Override
            public void onAdShown() {
                ObteniaAdapterLogger.d(TAG, "onAdShown");
                // Impressions are reported to mediation only when the ad itself says it was shown.
                callAdShow();
            }
        });
    }

    @Override
    public void setBiddingPrice(double price) {
        super.setBiddingPrice(price);
    }

    @Override
    public void setDescription(String description) {
        super.setDescription(description);
    }

    /**
     * Called from onAdLoaded for download ads. It maps the ad's download lifecycle onto the base
     * class's download notifications and does nothing when the ad is null.
     */
    public void setDownloadListener() {
        ObteniaAdapterLogger.d(TAG, "setDownloadListener");
        if (Objects.isNull(mNativeExpressAd)) {
            return;
        }
        mNativeExpressAd.setAdDownloadListener(new AdDownloadListener() {
            @Override
            public void onAppOpen(String packageName, String appName) {
                // Opening the installed app is only logged, not forwarded.
                ObteniaAdapterLogger.i(TAG, "onAppOpen: packageName = " + packageName + ", appName = " + appName);
            }

            @Override
            public void onCompleted(File downloadFile, String filename) {
                ObteniaAdapterLogger.i(TAG, "onCompleted: downloadFile = " + downloadFile.getAbsolutePath() + ", filename = " + filename);

                // The file's length on disk is reported as the total size, so downloadFile must
                // not be null.
                long length = downloadFile.length();
                callOnDownloadFinished(length, filename, "");
            }

            @Override
            public void onFailed(Exception error, String filename) {
                String errMsg = error.getMessage();
                ObteniaAdapterLogger.e(TAG, "onFailed: message = " + errMsg + ", filename = " + filename);

                // Failure is forwarded with fixed values -1 and 1; the exception's message is only
                // logged.
                callOnDownloadFailed(-1, 1, filename, "");
            }

            @Override
            public void onInstallStart(String packageName, String appName) {
                ObteniaAdapterLogger.i(TAG, "onInstallStart: packageName = " + packageName + ", appName = " + appName);
            }

            @Override
            public void onInstalled(String packageName, String appName) {
                ObteniaAdapterLogger.i(TAG, "onInstalled: packageName = " + packageName + ", appName = " + appName);

                // Only the app name is forwarded; the package name is logged and an empty string
                // is passed in its place.
                callOnInstalled("", appName);
            }

            @Override
            public void onPaused(long totalBytes, long currBytes, String filename) {
                // The percentage is computed only for the log: 30 of 120 bytes gives 25, and a
                // total of 0 gives 0 instead of dividing by zero.
                int progress = totalBytes > 0 ? (int) (currBytes * 100 / totalBytes) : 0;
                ObteniaAdapterLogger.i(TAG, "onPaused: totalBytes = " + totalBytes + ", currBytes = " + currBytes + ", progress = " + progress + ", filename = " + filename);

                // Paused state is forwarded with both byte counts and the filename.
                callOnDownloadPaused(totalBytes, currBytes, filename, "");
            }

            @Override
            public void onProgress(long totalBytes, long currBytes, String filename) {
                int progress = totalBytes > 0 ? (int) (currBytes * 100 / totalBytes) : 0;
                ObteniaAdapterLogger.i(TAG, "onProgress: totalBytes = " + totalBytes + ", currBytes = " + currBytes + ", progress = " + progress + ", filename = " + filename);

                // Active progress is forwarded with byte counts only; the filename is logged but
                // not passed.
                callOnDownloadActive(totalBytes, currBytes);
            }

            @Override
            public void onStart(long totalBytes, long currBytes, String filename) {
                int progress = totalBytes > 0 ? (int) (currBytes * 100 / totalBytes) : 0;
                ObteniaAdapterLogger.i(TAG, "onStart: totalBytes = " + totalBytes + ", currBytes = " + currBytes + ", progress = " + progress + ", filename = " + filename);

                // The start of a download is reported as idle, and its byte counts are only
                // logged.
                callOnIdle();
            }
        });
    }

    /**
     * Ignores the argument and always marks the ad as express, matching the adapter's use of
     * getExpressView and render.
     */
    @Override
    public void setExpressAd(boolean isExpressAd) {
        super.setExpressAd(true);
    }

    @Override
    public void setImageHeight(int imageHeight) {
        super.setImageHeight(imageHeight);
    }

    @Override
    public void setImageList(List<String> imageList) {
        super.setImageList(imageList);
    }

    @Override
    public void setImageUrl(String imageUrl) {
        super.setImageUrl(imageUrl);
    }

    @Override
    public void setImageWidth(int imageWidth) {
        super.setImageWidth(imageWidth);
    }

    /**
     * Called from onAdLoaded with -1, 2 or 4 depending on the ad's click action type.
     */
    @Override
    public void setInteractionType(int interactionType) {
        super.setInteractionType(interactionType);
    }

    @Override
    public void setMediaExtraInfo(Map<String, Object> mediaExtraInfo) {
        super.setMediaExtraInfo(mediaExtraInfo);
    }

    /**
     * Receives the object built by getMediationNativeAdAppInfo, and only for download ads.
     */
    @Override
    public void setNativeAdAppInfo(MediationNativeAdAppInfo nativeAdAppInfo) {
        super.setNativeAdAppInfo(nativeAdAppInfo);
    }

    @Override
    public void setSource(String source) {
        super.setSource(source);
    }

    @Override
    public void setStarRating(double starRating) {
        super.setStarRating(starRating);
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
    }
}
