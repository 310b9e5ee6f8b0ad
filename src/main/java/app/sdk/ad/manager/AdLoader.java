/*
 * Loads one ad for a placement and holds the result for later reads. load() runs requestAssert and
 * stops at its first failed check. Otherwise loadAd clears the previous result, builds a request,
 * tries to obtain an OAID when the request lacks one, and passes the request to fetchBid. A
 * response with items becomes mSeatBid and sets isReady, and listener callbacks for each response
 * are posted to a main-looper handler. The getters read the first stored item and fall back to
 * null, 0 or a fixed click type, while destroy clears state, cancels requests and drops pending
 * posts.
 */
package app.sdk.ad.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obtenia.sdk.ObteniaAdSdk;
import com.obtenia.sdk.base.BaseAdListener;
import com.obtenia.sdk.download.AdDownloadListener;
import com.obtenia.sdk.http.common.AdError;
import com.obtenia.sdk.http.common.ClickActionEnum;
import com.google.gson.Gson;

import ad.fetch.AdRequestHelper;
import ad.fetch.FetchAdHelper;
import app.ad.request.AdAction;
import app.ad.request.AdMaterial;
import app.ad.request.AdRequest;
import app.ad.request.DeviceInfo;
import app.sdk.ad.device.oaid.core.DeviceIdProvider;
import app.sdk.ad.device.oaid.core.OaidCallback;
import ad.render.AdViewRenderer;
import ad.render.CollectionUtils;
import ad.render.IntervalChecker;
import app.support.log.Logger;
import ad.render.Md5Names;
import ad.render.ObjectUtils;
import ad.render.PrefsHelper;
import ad.render.StringUtils;

import java.util.Map;

public class AdLoader<T extends BaseAdListener> {

    public static final int EVENT_TYPE_ON_AD_LOADED = 1;
    public static final int EVENT_TYPE_ON_VIDEO_CACHED = 2;
    public static final int EVENT_TYPE_ON_AD_SHOW = 3;
    public static final int EVENT_TYPE_ON_AD_EXPOSE = 4;
    public static final int EVENT_TYPE_ON_REWARD = 5;
    public static final int EVENT_TYPE_ON_AD_CLICK = 6;
    public static final int EVENT_TYPE_ON_VIDEO_COMPLETE = 7;
    public static final int EVENT_TYPE_ON_AD_CLOSE = 8;
    public static final int EVENT_TYPE_ON_ERROR = 9;

    public static final String AD_HEIGHT = "ad_height";
    public static final String AD_WIDTH = "ad_width";
    public static final int DEFAULT_PRIORITY = -1;
    private static final String TAG = "a";
    private final Integer mAdFormat;
    private final String mPlacementId;
    private final FetchAdHelper fetchAdHelper = new FetchAdHelper();
    /**
     * Bound to the main looper, so listener callbacks posted here run on the UI thread whatever
     * thread the fetch response arrives on. destroy empties its queue.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public final AdViewRenderer mAdViewRenderManager = new AdViewRenderer();

    public Context mContext;
    /**
     * Holds the last response whose item list was non-empty. It is null before the first such
     * response, from the start of each loadAd, and after destroy.
     */
    private AdMaterial mSeatBid;
    private Map<String, Object> mExt;
    /**
     * True only between a response with items and the next loadAd or destroy.
     */
    private boolean isReady;
    /**
     * Boxed so an unset size stays null. The values are read only when loadAd builds the request,
     * so setSize affects later loads and not one already in flight.
     */
    private Integer mWidth, mHeight;
    private Integer mBidFloor;
    private T mAdListener;
    private AdDownloadListener mAdDownloadListener;

    /**
     * Nothing is checked here; a null context or an empty placement is reported only when load
     * runs requestAssert.
     */
    public AdLoader(Context context, String placementId, Integer adFormat) {
        this.mContext = context;
        this.mPlacementId = placementId;
        this.mAdFormat = adFormat;
    }

    public String getAdTitle() {
        return getAdData() == null ? null : getAdData().getTitle();
    }

    public String getPlacementId() {
        return mPlacementId;
    }

    public String getAdDescription() {
        return getAdData() == null ? null : getAdData().getDescription();
    }

    public boolean isReady() {
        return isReady;
    }

    public void load() {

        // requestAssert returns true only after it has already reported the failure, so this line
        // just stops. loadAd itself is public and skips these checks when called directly.
        if (requestAssert()) return;

        loadAd();
    }

    public void setAdDownloadListener(AdDownloadListener adDownloadListener) {
        Logger.d(TAG, "setAdDownloadListener: adDownloadListener = " + adDownloadListener);
        this.mAdDownloadListener = adDownloadListener;
    }

    public void setAdListener(T adListener) {
        this.mAdListener = adListener;
    }

    public void setBidFloor(int bidFloor) {
        this.mBidFloor = bidFloor;
    }

    public void setExt(Map<String, Object> map) {
        this.mExt = map;
    }

    public void setSize(int width, int height) {
        this.mWidth = width;
        this.mHeight = height;
    }

    public void onActivityAttached(Activity activity) {
    }

    public final void loadAd() {

        // Clearing first means isReady, isAdAvailable and every getter report no ad while this
        // request is pending. An empty or failed response then leaves no ad, rather than the
        // previous one.
        this.mSeatBid = null;
        this.isReady = false;

        AdRequest adRequest = AdRequestHelper.buildAdRequest(mContext, mPlacementId, mAdFormat, mWidth, mHeight, mBidFloor, mExt);
        DeviceInfo deviceInfo = adRequest.getDeviceInfo();
        if (StringUtils.isNotEmpty(deviceInfo.getOaid())) {
            fetchBid(adRequest);
            return;
        }

        // 判断本次间隔内是否有请求 oaid
        Context context = ObteniaAdSdk.getContext();
        // The key joins "oaid" with the current interval key, so the flag starts over, defaulting
        // to true, whenever that key changes.
        final String oaidReqKey = "oaid" + IntervalChecker.getIntervalKey();
        boolean oaidReq = PrefsHelper.getBoolean(context, oaidReqKey, true);
        if (oaidReq) {
            // The lookup is asynchronous. Both callbacks end by calling fetchBid, so the request
            // goes out only after the lookup answers, with or without an OAID.
            DeviceIdProvider.requestOaid(context, new OaidCallback() {
                @Override
                public void onSuccess(String oaid) {
                    Logger.d(TAG, "oaid success: result = " + oaid);
                    // An empty OAID still lets the request proceed, just without an OAID filled
                    // in.
                    if (StringUtils.isNotEmpty(oaid)) {
                        // 保存 oaid 并更新设备信息
                        PrefsHelper.putString2(context, "oaid", oaid);
                        deviceInfo.setOaid(oaid);
                        deviceInfo.setOaidMd5(Md5Names.md5Hex(oaid));
                    }
                    // The no-more-lookups flag is written only here, after a successful lookup.
                    // onFailure leaves the flag true, so the next load in the same interval tries
                    // again.
                    fetchBid(adRequest);

                    // 本次间隔内不再请求 oaid
                    PrefsHelper.putBoolean2(context, oaidReqKey, false);
                }

                @Override
                public void onFailure(Exception error) {
                    Logger.d(TAG, "oaid failed: error = " + error.getMessage());
                    // Falls back to the OAID supplied by the SDK config's custom controller, and
                    // uses it only when it is non-empty.
                    String ddOaid = ObteniaAdSdk.getAdConfig().getCustomController().getOaid();
                    if (StringUtils.isNotEmpty(ddOaid)) {
                        PrefsHelper.putString2(context, "oaid", ddOaid);
                        deviceInfo.setOaid(ddOaid);
                        deviceInfo.setOaidMd5(Md5Names.md5Hex(ddOaid));
                    }
                    fetchBid(adRequest);
                }
            });
        } else {
            // Within an interval that already had a successful lookup, the request goes out with
            // whatever OAID it was built with.
            fetchBid(adRequest);
        }

    }

    /**
     * 请求广告
     *
     * @param adRequest
     */
    public final void fetchBid(AdRequest adRequest) {

        // Three outcomes reach the listener. Items present gives onAdLoaded; an empty item list
        // gives onAdLoadError with the response's code and message; a request error gives
        // onAdLoadError with its own code and message.
        fetchAdHelper.requestAd(adRequest, new FetchAdHelper.ResponseAdListener() {
            private void notifyAdLoaded() {
                mAdListener.onAdLoaded();
            }

            private void notifyEmptyBidsError(Integer code, String msg) {
                Logger.d(TAG, "request success: bids is empty, ad listener is available.");
                AdError error = AdError.getAdError(code, msg);
                mAdListener.onAdLoadError(error);
            }

            private void notifyRequestError(int errorCode, String errorMsg) {
                AdError error = AdError.getAdError(errorCode, errorMsg);
                mAdListener.onAdLoadError(error);
            }

            @Override
            public void onAdLoaded(AdMaterial adMaterial) {
                Logger.d(TAG, "request success: seatBid = " + new Gson().toJson(adMaterial));
                Integer code = adMaterial.getCode();
                String msg = adMaterial.getMessage();

                // State is stored before the listener check, so the ad counts as ready even when
                // no listener has been set.
                if (CollectionUtils.isNotEmpty(adMaterial.getItems())) {
                    Logger.d(TAG, "request success: bids is available.");
                    mSeatBid = adMaterial;
                    isReady = true;
                    if (!ObjectUtils.hasValue(mAdListener)) {
                        Logger.d(TAG, "request success: bids is available, ad listener is null.");
                        return;
                    }
                    Logger.d(TAG, "request success: bids is available, ad listener is available.");
                    // The lambda reads mAdListener when it runs on the main thread. destroy both
                    // nulls the listener and removes this post if it is still queued.
                    mHandler.post(() -> notifyAdLoaded());
                } else {
                    Logger.d(TAG, "request success: bids is empty.");
                    if (!ObjectUtils.isNotNull(mAdListener)) {
                        Logger.d(TAG, "request success: bids is empty, ad listener is null.");
                        return;
                    }

                    // Empty items are reported as a load error, not through onAdLoaded, and
                    // isReady stays false from loadAd.
                    mHandler.post(() -> notifyEmptyBidsError(code, msg));
                }
            }

            @Override
            public void onAdError(int errorCode, String errorMsg) {
                Logger.i(TAG, "request failed: errorCode = " + errorCode + ", errorMsg = " + errorMsg);
                // The listener is checked when the error arrives; if none is set, the error is
                // only logged.
                if (ObjectUtils.isNotNull(mAdListener)) {
                    mHandler.post(() -> notifyRequestError(errorCode, errorMsg));
                }
            }

        });
    }

    /**
     * 切换到主线程运行
     *
     * @param runnable
     */
    public void postToMainThread(Runnable runnable) {
        if (runnable == null) {
            Logger.i(TAG, "post: runnable is null.");
            return;
        }
        mHandler.post(runnable);
    }

    /**
     * Checks the context, then the app ID, then the placement, and stops at the first failure.
     * That one AdError goes to the listener synchronously on the caller's thread, not through
     * mHandler, and the method returns true. Without a listener the failure is silent apart from
     * the true result.
     */
    public final boolean requestAssert() {
        if (mContext == null) {
            if (ObjectUtils.hasValue(mAdListener)) mAdListener.onAdLoadError(AdError.CONTEXT_ERROR);
            return true;
        }

        if (StringUtils.isEmpty(ObteniaAdSdk.getAdConfig().getAppId())) {
            if (ObjectUtils.hasValue(mAdListener)) mAdListener.onAdLoadError(AdError.APP_ID_ERROR);
            return true;
        }

        if (StringUtils.isEmpty(mPlacementId)) {
            if (ObjectUtils.hasValue(mAdListener)) mAdListener.onAdLoadError(AdError.PLACEMENT_ID_ERROR);
            return true;
        }


        return false;
    }

    public AdDownloadListener getAdDownloadListener() {
        Logger.d(TAG, "getAdDownloadListener: adDownloadListener = " + mAdDownloadListener);
        return mAdDownloadListener;
    }

    /**
     * Stricter than isReady, because it also requires the stored material and a non-empty item
     * list.
     */
    public boolean isAdAvailable() {
        return isReady && ObjectUtils.hasValue(mSeatBid) && CollectionUtils.isNotEmpty(mSeatBid.getItems());
    }

    public T getAdListener() {
        return mAdListener;
    }

    /**
     * Clearing the listener before cancelling means a response that still arrives finds no
     * listener and posts nothing. removeCallbacksAndMessages(null) then drops every queued post on
     * this handler, including loaded or error callbacks already waiting.
     */
    public void destroy() {

        // 重置
        this.isReady = false;

        // 清空广告数据
        this.mSeatBid = null;

        // 释放监听
        this.mAdListener = null;

        // 1. 取消请求
        this.fetchAdHelper.cancelAll();

        // 2. 释放平台广告
        this.mAdViewRenderManager.release();

        // 3. 移除所有的回调和消息
        this.mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Only the first item is read. Returns null when the material, its items, the first item or
     * that item's action is missing, e.g. a material whose items are [null] gives null. The
     * getters below rely on this null.
     */
    public final AdAction getAdData() {
        if (
                ObjectUtils.isNull(mSeatBid)
                        || CollectionUtils.isEmpty(mSeatBid.getItems())
                        || ObjectUtils.isNull(mSeatBid.getItems().get(0))
                        || ObjectUtils.isNull(mSeatBid.getItems().get(0).getAction())
        ) return null;
        return mSeatBid.getItems().get(0).getAction();
    }

    public Context getContext() {
        return this.mContext;
    }

    public AdMaterial getSeatBid() {
        return this.mSeatBid;
    }

    public Integer getAdFormat() {
        return mAdFormat;
    }

    public String getAdIconUrl() {
        return getAdData() == null ? null : getAdData().getIconUrl();
    }

    public String getAdLandingUrl() {
        return getAdData() == null ? null : getAdData().getLandingUrl();
    }

    public long getAdDuration() {
        return getAdData() == null ? 0 : getAdData().getDuration();
    }

    public String getAdImageUrl() {
        return getAdData() == null ? null : getAdData().getImageUrl();
    }

    public String getAdButtonText() {
        return getAdData() == null ? null : getAdData().getButtonText();
    }

    /**
     * Reads the first item directly, not its action, and returns 0 when any link in that chain is
     * null.
     */
    public Integer getAdInteractionType() {
        return (
                ObjectUtils.isNull(mSeatBid)
                        || CollectionUtils.isEmpty(mSeatBid.getItems())
                        || ObjectUtils.isNull(mSeatBid.getItems().get(0))
                        || ObjectUtils.isNull(mSeatBid.getItems().get(0).getInteractionType())
        ) ? 0 : mSeatBid.getItems().get(0).getInteractionType();
    }

    /**
     * Uses the same chain as getAdInteractionType but defaults to 0L. The price comes from the
     * item, not from its action.
     */
    public Long getAdPrice() {
        return (
                ObjectUtils.isNull(mSeatBid)
                        || CollectionUtils.isEmpty(mSeatBid.getItems())
                        || ObjectUtils.isNull(mSeatBid.getItems().get(0))
                        || ObjectUtils.isNull(mSeatBid.getItems().get(0).getPrice())
        ) ? 0L : mSeatBid.getItems().get(0).getPrice();
    }

    public String getAdActionUrl() {
        return getAdData() == null ? null : getAdData().getActionUrl();
    }

    public String getAdPackageName() {
        return getAdData() == null ? null : getAdData().getPackageName();
    }

    /**
     * Returns 0 when there is no ad data or no file size.
     */
    public long getAdFileSize() {
        return getAdData() == null || getAdData().getFileSize() == null ? 0 : getAdData().getFileSize();
    }

    public String getAdVersionName() {
        return getAdData() == null ? null : getAdData().getVersionName();
    }

    public String getAdDeveloper() {
        return getAdData() == null ? null : getAdData().getDeveloper();
    }

    public String getAdFunctionDescUrl() {
        return getAdData() == null ? null : getAdData().getFunctionDescUrl();
    }

    public String getAdPermissionDescUrl() {
        return getAdData() == null ? null : getAdData().getPermissionDescUrl();
    }

    public String getAdPrivacyPolicyUrl() {
        return getAdData() == null ? null : getAdData().getPrivacyPolicyUrl();
    }

    /**
     * Unlike the other getters, a missing value defaults to the DEEPLINK value rather than to 0 or
     * null.
     */
    public Integer getAdClickActionType() {
        return (
                ObjectUtils.isNull(mSeatBid)
                        || CollectionUtils.isEmpty(mSeatBid.getItems())
                        || ObjectUtils.isNull(mSeatBid.getItems().get(0))
                        || ObjectUtils.isNull(mSeatBid.getItems().get(0).getClickActionType())
        ) ? ClickActionEnum.DEEPLINK.getValue() : mSeatBid.getItems().get(0).getClickActionType();
    }

}
