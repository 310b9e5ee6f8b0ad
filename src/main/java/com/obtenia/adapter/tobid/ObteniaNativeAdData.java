/*
 * Supplies native-ad data to the WindMill SDK by subclassing WMNativeAdData, with no fields of its
 * own beyond a log tag. Text, image, logo and app-detail getters return null, and the type,
 * network and pattern queries return false or 0. View binding, listener registration, rendering
 * and destroy do nothing. Video control, video size, the view binder, the logo layout and the
 * ad-choice view are passed to the base class.
 */
package com.obtenia.adapter.tobid;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.windmill.sdk.natives.WMImage;
import com.windmill.sdk.natives.WMNativeAdContainer;
import com.windmill.sdk.natives.WMNativeAdData;
import com.windmill.sdk.natives.WMNativeAdRender;
import com.windmill.sdk.natives.WMViewBinder;

import java.util.List;

public class ObteniaNativeAdData extends WMNativeAdData {

    private final String TAG = ObteniaNativeAdData.class.getSimpleName();

    /**
     * Passes the binder to the base class and keeps no copy here, so this class itself never reads
     * the binder.
     */
    @Override
    public void registerViewBidder(WMViewBinder wmViewBinder) {
        super.registerViewBidder(wmViewBinder);
    }

    /**
     * Does nothing, so the given container and render object are left as the caller passed them.
     */
    @Override
    public void connectAdToView(Activity activity, WMNativeAdContainer wmNativeAdContainer, WMNativeAdRender wmNativeAdRender) {

    }

    @Override
    public void setAdLogoParams(FrameLayout.LayoutParams layoutParams) {
        super.setAdLogoParams(layoutParams);
    }

    @Override
    public View getAdChoice() {
        return super.getAdChoice();
    }

    /**
     * Callers get null for the title, and likewise for the icon URL, image URLs, description and
     * call-to-action text.
     */
    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public List<String> getImageUrlList() {
        return null;
    }

    @Override
    public String getDesc() {
        return null;
    }

    @Override
    public String getCTAText() {
        return null;
    }

    /**
     * Reports the data as neither an express ad nor a draw ad, and getExpressAdView below returns
     * null.
     */
    @Override
    public boolean isExpressAd() {
        return false;
    }

    @Override
    public boolean isNativeDrawAd() {
        return false;
    }

    @Override
    public View getExpressAdView() {
        return null;
    }

    /**
     * Returns 0 for the network id, and 0 again for the interaction and pattern types further
     * down.
     */
    @Override
    public int getNetworkId() {
        return 0;
    }

    /**
     * The listener and callback setters keep nothing, so no interaction, download, dislike or
     * media event is forwarded from this class.
     */
    @Override
    public void setInteractionListener(NativeAdInteractionListener nativeAdInteractionListener) {

    }

    @Override
    public void setDownloadListener(AppDownloadListener appDownloadListener) {

    }

    @Override
    public void setDislikeInteractionCallback(Activity activity, DislikeInteractionCallback dislikeInteractionCallback) {

    }

    /**
     * Attaches no click handling to the given views, and neither of the two bind methods after it
     * adds anything to the views it receives.
     */
    @Override
    public void bindViewForInteraction(Context context, View view, List<View> list, List<View> list1, View view1) {

    }

    @Override
    public void setMediaListener(NativeADMediaListener nativeADMediaListener) {

    }

    @Override
    public void bindMediaView(Context context, ViewGroup viewGroup) {

    }

    @Override
    public void bindImageViews(Context context, List<ImageView> list, int i) {

    }

    @Override
    public Bitmap getAdLogo() {
        return null;
    }

    /**
     * Start, pause, resume, stop and mute are all passed to the base class without any change.
     */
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
    public void setVideoMute(boolean b) {
        super.setVideoMute(b);
    }

    @Override
    public AppInfo getAppInfo() {
        AppInfo mAppInfo = new AppInfo() {
            @Override
            public String getAppName() {
                return null;
            }

            @Override
            public String getAppVersion() {
                return null;
            }

            @Override
            public long getAppPackageSize() {
                return 0;
            }

            @Override
            public String getPermissionInfo() {
                return null;
            }

            @Override
            public String getPermissionInfoUrl() {
                return null;
            }

            @Override
            public String getFunctionDescUrl() {
                return null;
            }

            @Override
            public String getPrivacyUrl() {
                return null;
            }

            @Override
            public String getDeveloperName() {
                return null;
            }

            @Override
            public String getAppPackageName() {
                return null;
            }
        };
        return super.getAppInfo();
    }

    /**
     * Video width and height both come from the base class.
     */
    @Override
    public int getVideoWidth() {
        return super.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return super.getVideoHeight();
    }

    /**
     * Has nothing to release, since this class holds no ad or view state.
     */
    @Override
    public void destroy() {

    }

    @Override
    public int getInteractionType() {
        return 0;
    }

    @Override
    public int getAdPatternType() {
        return 0;
    }

    @Override
    public void render() {

    }

    /**
     * Not marked as an override, and returns null.
     */
    public List<WMImage> getImageList() {
        return null;
    }
}
