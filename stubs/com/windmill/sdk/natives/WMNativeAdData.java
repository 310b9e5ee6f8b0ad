// Stand-in for the WindMill/ToBid SDK (com.windmill.sdk), which no registry serves: called members only.
// A load answers later on the main thread with a blank ad, or with no fill after WindMillAd.setStandInNoFill(true).
package com.windmill.sdk.natives;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class WMNativeAdData {
    public interface NativeAdInteractionListener {
        void onADExposed(AdInfo adInfo);

        void onADClicked(AdInfo adInfo);

        void onADRenderSuccess(AdInfo adInfo, View view, float width, float height);

        void onADError(AdInfo adInfo, WindMillError error);
    }

    public interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }

    public interface AppDownloadListener {
        void onIdle();

        void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName);

        void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName);

        void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName);

        void onDownloadFinished(long totalBytes, String fileName, String appName);

        void onInstalled(String fileName, String appName);
    }

    public interface NativeADMediaListener {
        void onVideoLoad();

        void onVideoError(WindMillError error);

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoCompleted();
    }

    public interface AppInfo {
        String getAppName();

        String getAppVersion();

        long getAppPackageSize();

        String getPermissionInfo();

        String getPermissionInfoUrl();

        String getFunctionDescUrl();

        String getPrivacyUrl();

        String getDeveloperName();

        String getAppPackageName();
    }

    public void setInteractionListener(NativeAdInteractionListener listener) {
    }

    public void setDislikeInteractionCallback(Activity activity, DislikeInteractionCallback callback) {
    }

    public void setMediaListener(NativeADMediaListener listener) {
    }

    public void setDownloadListener(AppDownloadListener listener) {
    }

    public boolean isNativeDrawAd() {
        return false;
    }

    public boolean isExpressAd() {
        return false;
    }

    public void render() {
    }

    public View getExpressAdView() {
        return null;
    }

    /** Self-rendered ads: the render builds the view for the ad pattern and binds it; the container holds it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void connectAdToView(Activity activity, WMNativeAdContainer container, WMNativeAdRender render) {
        View view = render.createView(activity, getAdPatternType());
        render.renderAdView(view, this);
        container.removeAllViews();
        container.addView(view);
    }

    public void destroy() {
    }

    public String getTitle() {
        return null;
    }

    public String getDesc() {
        return null;
    }

    public String getIconUrl() {
        return null;
    }

    public String getCTAText() {
        return null;
    }

    public List<String> getImageUrlList() {
        return new ArrayList<>();
    }

    public AppInfo getAppInfo() {
        return null;
    }

    public Bitmap getAdLogo() {
        return null;
    }

    public View getAdChoice() {
        return null;
    }

    public int getAdPatternType() {
        return 0;
    }

    public int getNetworkId() {
        return 0;
    }

    public int getInteractionType() {
        return 0;
    }

    public void bindViewForInteraction(Context context, View view, List<View> clickViews, List<View> creativeViews, View dislikeView) {
    }

    public void bindImageViews(Context context, List<ImageView> imageViews, int defaultImageRes) {
    }

    public void bindMediaView(Context context, ViewGroup mediaLayout) {
    }

    public void startVideo() {
    }

    public void pauseVideo() {
    }

    public void resumeVideo() {
    }

    public void stopVideo() {
    }

    public void setVideoMute(boolean mute) {
    }

    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    public void registerViewBidder(WMViewBinder binder) {
    }

    public void setAdLogoParams(FrameLayout.LayoutParams params) {
    }
}
