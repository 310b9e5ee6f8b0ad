// Stand-in for the Pangle/GroMore SDK (com.bytedance.*), which no registry serves: called members only.
// Custom-network adapter API: GroMore creates adapters by class name and listens to their call* reports; this
// stand-in keeps what each adapter last reported.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationNativeAdAppInfo;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;

import java.util.List;
import java.util.Map;

/** One native ad an adapter hands to GroMore: its material and the events it reports. */
public abstract class MediationCustomNativeAd {
    private String title;
    private String description;
    private String actionText;
    private String imageUrl;
    private List<String> imageList;
    private int imageWidth;
    private int imageHeight;
    private int adImageMode;
    private int interactionType;
    private String source;
    private double starRating;
    private double biddingPrice;
    private boolean expressAd;
    private Map<String, Object> mediaExtraInfo;
    private MediationNativeAdAppInfo appInfo;
    protected boolean shown;
    protected boolean rendered;

    public <T> T call(int choice, ValueSet args, Class<T> type) {
        return null;
    }

    public View getExpressView() {
        return null;
    }

    public boolean hasDislike() {
        return false;
    }

    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        return MediationConstant.AdIsReadyStatus.AD_IS_READY;
    }

    public void render() {
    }

    public void registerView(Activity activity, ViewGroup container, List<View> clickViews, List<View> creativeViews,
                             List<View> directDownloadViews, MediationViewBinder viewBinder) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void callAdShow() {
        shown = true;
    }

    public void callAdClick() {
    }

    public void callRenderSuccess(float width, float height) {
        rendered = true;
    }

    public void callRenderFail(View view, int code, String msg) {
        rendered = false;
    }

    public void callDislikeShow() {
    }

    public void callDislikeSelected(int position, String value) {
    }

    public void callDislikeCancel() {
    }

    public void callVideoStart() {
    }

    public void callVideoPause() {
    }

    public void callVideoResume() {
    }

    public void callVideoCompleted() {
    }

    public void callVideoError(int code, String msg) {
    }

    public void callOnIdle() {
    }

    public void callOnDownloadActive(long totalBytes, long currBytes) {
    }

    public void callOnDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
    }

    public void callOnDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
    }

    public void callOnDownloadFinished(long totalBytes, String fileName, String appName) {
    }

    public void callOnInstalled(String fileName, String appName) {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setAdImageMode(int adImageMode) {
        this.adImageMode = adImageMode;
    }

    public void setInteractionType(int interactionType) {
        this.interactionType = interactionType;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStarRating(double starRating) {
        this.starRating = starRating;
    }

    public void setBiddingPrice(double biddingPrice) {
        this.biddingPrice = biddingPrice;
    }

    public void setExpressAd(boolean expressAd) {
        this.expressAd = expressAd;
    }

    public void setMediaExtraInfo(Map<String, Object> mediaExtraInfo) {
        this.mediaExtraInfo = mediaExtraInfo;
    }

    public void setNativeAdAppInfo(MediationNativeAdAppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public String getTitle() {
        return title;
    }
}
