/*
 * Connects an ad WebView's JavaScript calls to native work: it reports tracking URLs, notifies the
 * public and internal ad listeners, and carries out click actions such as download and install,
 * deeplinks, app store pages, mini programs and browser pages. JavaScript first hands over the
 * assigned bid through onJsAdAssignAction, which sets mBid and mEventTrack; later reports and
 * click branches read these fields. Setters supply the WebView, activity, listeners and seat bid,
 * and release() drops them. JavaScript-interface methods run off the main thread, so UI work and
 * listener callbacks are posted to mHandler on the main looper. A click runs handleAdClick, which
 * rebuilds the macro set and picks a branch by click action; the download branch goes from
 * startDownload to installApk to a package-added receiver that launches the installed app.
 */
package com.obtenia.sdk.http.entity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.elvator.base.BaseDialog;
import com.obtenia.base.action.AnimAction;
import com.obtenia.sdk.ObteniaAdSdk;
import com.obtenia.sdk.R;
import com.obtenia.sdk.base.BaseAdListener;
import com.obtenia.sdk.base.BrowserActivity;
import com.obtenia.sdk.download.AdDownloadListener;
import com.obtenia.sdk.http.common.AdError;
import com.obtenia.sdk.http.common.ClickActionEnum;
import com.obtenia.sdk.interstitial.InterstitialAdListener;
import com.obtenia.sdk.rewarded.RewardedAdListener;
import com.obtenia.sdk.tools.ActivityManager;
import com.obtenia.widget.dialog.ObteniaDownloadDialog;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.sdk.ad.manager.AdEventListener;
import ad.fetch.DownloadManager2;
import ad.fetch.FetchAdHelper;
import app.ad.request.AdAction;
import app.ad.request.AdItem;
import app.ad.request.AdMaterial;
import app.ad.sdk.http.model.AdTrackUrls;
import app.ad.sdk.http.model.MiniProgramInfo;
import ad.render.AppLauncher;
import ad.render.InstallHelper;
import ad.render.PrefsHelper;
import ad.render.StringUtils;
import ad.render.ObjectUtils;
import ad.render.ApkInfoUtils;
import ad.render.PackageInfoUtils;
import app.support.log.Logger;
import ad.render.FileSizeFormatter;
import ad.render.CollectionUtils;
import ad.render.FileUtils;
import app.ad.track.AdTrackHelper;
import app.ad.track.MacroReplacer;
import app.ad.track.TrackEvent;
import ui.dialog.DialogEventListener;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 与 JS 交互事件处理
 */
public final class JsAdBridge {
    public String TAG = "ObteniaJavaScriptObj";
    
    /**
     * 统计事件
     */
    private AdTrackUrls                         mEventTrack;
    /**
     * 下载监听
     */
    private AdDownloadListener                  mAdDownloadListener;
    /**
     * 广告事件上报
     */
    private BaseAdListener                      mBaseAdListener;
    /**
     * 内部广告事件上报
     */
    private AdEventListener                     mInternalAdListener;
    /**
     * WebView
     */
    private WebView                             mWebView;
    /**
     * 当前 Activity
     */
    private Activity                            mActivity;
    /**
     * 当前分配到的 bid
     */
    private AdItem                              mBid;
    /**
     * 上游返回的 bid
     */
    private AdMaterial mSeatBid;
    /**
     * 版本名
     */
    private String                              mVersionName;
    /**
     * 包名
     */
    private String                              mPackageName;
    /**
     * 百分比符号
     */
    private final String                        mPercentSymbol = " %";
    /**
     * 下载安装进度值
     */
    private int                                 mDownloadProgress;
    /**
     * 统计上报请求
     */
    private final DownloadManager2 mHttpUtils     = new DownloadManager2();
    /**
     * 统计宏
     */
    private final MacroReplacer macroCommon    = new MacroReplacer();
    /**
     * 坐标
     */
    private String mDownX = String.valueOf(-999), mDownY = String.valueOf(-999);
    /**
     * Coordinates stay at "-999" until JavaScript calls setCoordinates, so a click without
     * reported coordinates puts -999 into the four coordinate macros.
     */
    private String mUpX   = String.valueOf(-999), mUpY   = String.valueOf(-999);
    /**
     * Http 请求
     */
    private final FetchAdHelper mFetchAdHelper = new FetchAdHelper();
    /**
     * 主线程中处理任务
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * 安装监听
     */
    private BroadcastReceiver mInstallReceiver;
    
    /**
     * 通知用户点击广告
     */
    private void notifyAdClicked() {
        // The notify helpers use their listener without a null check; each caller checks before
        // posting, and release() removes pending posts along with clearing the listeners.
        mBaseAdListener.onAdClicked();
    }
    
    /**
     * 通知内部关闭广告
     */
    private void notifyAdClosed() {
        mInternalAdListener.onAdClosed();
    }
    
    /**
     * 通知内部播放完成
     */
    private void notifyInternalPlayCompleted() {
        // Passes the current mBid, which is still null if JavaScript never assigned a bid.
        mInternalAdListener.onPlayCompleted(mBid);
    }
    
    /**
     * 通知内部广告激励
     */
    private void notifyAdRewarded() {
        mInternalAdListener.onAdRewarded();
    }
    
    /**
     * 通知用户广告曝光
     */
    private void notifyAdShown() {
        mBaseAdListener.onAdShown();
    }
    
    /**
     * 通知用户广告报错
     *
     * @param code 错误码
     * @param msg  错误信息
     */
    private void notifyAdPlayError(int code, String msg) {
        // The code and message come unchanged from the JavaScript error callback and are wrapped
        // by AdError.getAdError.
        mBaseAdListener.onAdPlayError(AdError.getAdError(code, msg));
    }
    
    /**
     * 打开已安装的应用
     *
     * @param context 上下文类
     */
    private void openApp(Context context) {
        // mPackageName is set only by handleAdClick's download branch, and only when the bid
        // carries both package and version name, so it keeps an earlier bid's value otherwise.
        AppLauncher.launchAppByPackage(context, mPackageName);
    }
    
    
    /**
     * 打开浏览器
     *
     * @param url 网址
     */
    private void openInBrowser(Context context, String url) {
        // Failures to start the browser activity are logged and swallowed, so a bad URL passed
        // from JavaScript does not throw out of the posted main-thread task.
        try {
            BrowserActivity.start(context, url);
        } catch (Exception e) {
            Logger.e(TAG, "openUrl: error = " + e.getMessage());
            e.printStackTrace();
        }
    }
    
    
    /**
     * 在 WebView 中更新 CTA 文本
     *
     * @param text 修改文案
     */
    private void applyCtaText(String text) {
        // JSONObject.quote wraps the text in double quotes and escapes quotes, backslashes and
        // control characters, so text containing a quote still forms a valid JavaScript string
        // argument for setCTA; it must run on the main thread because it calls WebView.loadUrl.
        mWebView.loadUrl("javascript:setCTA(" + JSONObject.quote(text) + ")");
    }
    
    /**
     * 下载确认页
     *
     * @param bid Bid
     */
    public final void showDownloadConfirm(AdItem bid) {
        // Without app info the dialog has nothing to show, so the method returns without
        // downloading at all.
        if (bid == null || bid.getAppInfo() == null) {
            Logger.d(TAG, "showConfirm: bid is unavailable.");
            return;
        }
        final Context context = ObteniaAdSdk.getContext();
        final String downloadUrl = bid.getDownloadUrl();
        Map<String, Object> map = bid.getExtras();
        if (CollectionUtils.isNotEmpty(map)) {
            Object object = map.get("confirm");
            // Only an explicit Boolean false under "confirm" skips the dialog; a missing key,
            // true, or a non-Boolean such as the string "false" falls through to the dialog path.
            if (ObjectUtils.isNotNull(object) && object instanceof Boolean && !(boolean) object) {
                startDownload(downloadUrl, null);
                return;
            }
        }
        // The dialog needs an Activity window: the top activity is preferred, mActivity is the
        // fallback, and with neither the download starts with no builder, so no progress text is
        // shown anywhere.
        Activity topActivity = ActivityManager.getInstance().getTopActivity();
        Logger.d(TAG, "showConfirm: topActivity = " + topActivity);
        topActivity = topActivity == null ? mActivity : topActivity;
        Logger.d(TAG, "showConfirm: dialogActivity = " + topActivity);
        if (topActivity == null) {
            startDownload(downloadUrl, null);
            return;
        }
        AdAction appInfo = bid.getAppInfo();
        Long fileSizeLong = appInfo.getFileSize();
        // A missing file size is shown as the formatted size of 0 bytes.
        long fileSize = fileSizeLong == null ? 0 : fileSizeLong.longValue();
        String sizeFormat = FileUtils.formatSize(fileSize);
        
        // The builder is captured by the listener and handed to startDownload, so download
        // callbacks can rewrite the dialog's confirm button as progress, pause, failure or
        // install-start text.
        ObteniaDownloadDialog.Builder builder = new ObteniaDownloadDialog.Builder(topActivity);
        builder.setAnimStyle(AnimAction.ANIM_BOTTOM)
                .setGravity(Gravity.BOTTOM)
                .setTitle(appInfo.getTitle())
                .setVersion(context.getString(R.string.obtenia_ad_version) + appInfo.getVersionName())
                .setSize(context.getString(R.string.obtenia_ad_file_size) + sizeFormat)
                .setDeveloper(appInfo.getDeveloper())
                .setImageUrl(appInfo.getImageUrl())
                .setFunction(R.string.obtenia_ad_function_desc)
                .setPermission(R.string.obtenia_ad_permission_desc)
                .setPrivacy(R.string.obtenia_ad_privacy_policy)
                .setConfirm(R.string.obtenia_ad_action_download)
                .setCancel(R.string.obtenia_ad_action_download_cancel)
                .setListener(new DialogEventListener(){
                    @Override
                    public void onCreate(BaseDialog baseDialog) {
                        baseDialog.dismiss();
                    }
                    
                    @Override
                    public void onShow(BaseDialog baseDialog) {
                        // Confirm text containing " %" means this dialog already shows download
                        // progress (updateProgressText writes e.g. "42 %"), so the text switches
                        // to the continue string and the shared FetchAdHelper download is resumed
                        // instead of starting a second one; any other text, such as the initial
                        // download label, starts a new download bound to this builder.
                        // String.valueOf turns a null text into "null".
                        String confirmText = String.valueOf(builder.getConfirmText());
                        if (confirmText.contains(mPercentSymbol)) {
                            builder.setConfirm(context.getString(R.string.obtenia_track_event_download_continue));
                            mFetchAdHelper.httpUtils.resume();
                        } else {
                            startDownload(downloadUrl, builder);
                        }
                    }
                    
                    @Override
                    public void onCancel(BaseDialog baseDialog) {
                        // The remaining three callbacks each open one app-info URL in
                        // BrowserActivity: onCancel the function description, onDismiss the
                        // permission description, onClose the privacy policy; start failures are
                        // only logged.
                        final String functionDescUrl = appInfo.getFunctionDescUrl();
                        Logger.d(TAG, "showConfirm onFunction: functionDescUrl = " + functionDescUrl);
                        try {
                            BrowserActivity.start(context, functionDescUrl);
                        } catch (Exception e) {
                            Logger.e(TAG, "showConfirm onFunction: error = " + e.getMessage());
                            e.printStackTrace();
                        }
                    }
                    
                    @Override
                    public void onDismiss(BaseDialog baseDialog) {
                        final String permissionDescUrl = appInfo.getPermissionDescUrl();
                        Logger.d(TAG, "showConfirm onPermission: permissionDescUrl = " + permissionDescUrl);
                        try {
                            BrowserActivity.start(context, permissionDescUrl);
                        } catch (Exception e) {
                            Logger.e(TAG, "showConfirm onPermission: error = " + e.getMessage());
                            e.printStackTrace();
                        }
                    }
                    
                    @Override
                    public void onClose(BaseDialog baseDialog) {
                        final String privacyPolicyUrl = appInfo.getPrivacyPolicyUrl();
                        Logger.d(TAG, "showConfirm onPrivacy: privacyPolicyUrl = " + privacyPolicyUrl);
                        try {
                            BrowserActivity.start(context, privacyPolicyUrl);
                        } catch (Exception e) {
                            Logger.e(TAG, "showConfirm onPrivacy: error = " + e.getMessage());
                            e.printStackTrace();
                        }
                    }
                })
                .show();
    }
    
    /**
     * 打开应用市场
     *
     * @param packageName 包名
     */
    public void openAppStore(String packageName) {
        // Unlike the deeplink and landing-page paths, no tracking event is reported here.
        final Context context = ObteniaAdSdk.getContext();
        AppLauncher.openAppStore(context, packageName);
    }
    
    /**
     * 打开 Landing Page
     *
     * @param landingUrl 落地页网址
     */
    public void openLandingPage(String landingUrl) {
        final Context context = ObteniaAdSdk.getContext();
        Logger.d(TAG, "openLandingPage: landingUrl = " + landingUrl);
        // An empty URL returns before the FALLBACK report, so a failed deeplink with no landing
        // URL reports nothing more.
        if (StringUtils.isEmpty(landingUrl)) {
            return;
        }
        if (ObjectUtils.isNotNull(mEventTrack)) {
            AdTrackHelper.reportEvent(mHttpUtils, macroCommon, mEventTrack.getFallbackUrls(), TrackEvent.FALLBACK);
        }
        // Macros from the latest handleAdClick are substituted first, e.g. __down_x__ becomes the
        // recorded press x; the open result is only logged.
        final String landingUrlMacro = macroCommon.replaceMacros(landingUrl);
        final boolean result = AppLauncher.openScheme(context, landingUrlMacro);
        Logger.d(TAG, "openLandingPage: result = " + result);
    }
    
    /**
     * 更新 CTA 文本
     *
     * @param text 文案
     */
    public final void updateCtaText(final String text) {
        // Skipped entirely when no WebView is set; otherwise posted so loadUrl runs on the main
        // thread whichever thread calls this.
        if (ObjectUtils.isNotNull(mWebView)) {
            mHandler.post(() -> applyCtaText(text));
        }
    }
    
    /**
     * 暂停事件上报
     */
    public void reportPaused() {
        // Pause and resume reports are no-ops until a bid with track URLs has been assigned.
        if (ObjectUtils.isNotNull(mEventTrack)) {
            AdTrackHelper.reportEvent(mHttpUtils, macroCommon, mEventTrack.getPauseUrls(), TrackEvent.PAUSE);
        }
    }
    
    /**
     * 恢复事件上报
     */
    public void reportResumed() {
        if (ObjectUtils.isNotNull(mEventTrack)) {
            AdTrackHelper.reportEvent(mHttpUtils, macroCommon, mEventTrack.getResumeUrls(), TrackEvent.RESUME);
        }
    }
    
    /**
     * JS 添加宏（仅校验参数）
     *
     * @param jsonObject 包含 key 与 value 的参数
     * @return 结果 JSON
     */
    @JavascriptInterface
    public String addMacro(JSONObject jsonObject) {
        Logger.i(TAG, "addMacro");
        try {
            // A missing key yields null and, like an empty string, gives code 300; nothing is
            // added to macroCommon here, and any exception becomes code 500 carrying its message.
            String key = jsonObject.has("key") ? jsonObject.getString("key") : null;
            String value = jsonObject.has("value") ? jsonObject.getString("value") : null;
            if (StringUtils.isEmpty(key) || StringUtils.isEmpty(value)) {
                return buildJsonResult(300, "key or value is empty", null);
            }
            return buildJsonResult(200, "addMacro succeed", null);
        } catch (Throwable e) {
            return buildJsonResult(500, "addMacro failed " + e.getMessage(), null);
        }
    }
    
    /**
     * 获取 Ad 信息
     *
     * @return seat bid 的 JSON
     */
    @JavascriptInterface
    public String getAdsJson() {
        Logger.i(TAG, "getAdsJson");
        // Serializes whatever setSeatBid stored; before that, Gson returns the string "null".
        final String json = new Gson().toJson(mSeatBid);
        Logger.d(TAG, "getAdsJson: json = " + json);
        return json;
    }
    
    
    public String buildJsonResult(int statusCode, String message, Object data) {
        try {
            // Example: buildJsonResult(300, "key or value is empty", null) gives
            // {"code":300,"message":"key or value is empty"}; an empty message and null data are
            // left out, and on a JSON error the exception message itself is returned instead of
            // JSON.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", statusCode);
            if (!StringUtils.isEmpty(message)) {
                jsonObject.put("message", message);
            }
            if (data != null) {
                jsonObject.put("data", data);
            }
            return jsonObject.toString();
        } catch (Throwable e) {
            return e.getMessage();
        }
    }
    
    /**
     * 广告事件释放资源
     */
    public void release() {
        // Listeners and the activity are cleared, tracking requests and downloads cancelled, every
        // pending main-thread post dropped (including the 1500 ms delayed app launch) and the
        // install receiver removed; mWebView, mBid and mEventTrack are kept, so later JavaScript
        // calls still reach the tracking branches while listener notifications are skipped by
        // their null checks.
        this.mActivity = null;
        this.mBaseAdListener = null;
        this.mAdDownloadListener = null;
        this.mInternalAdListener = null;
        mHttpUtils.cancel();
        mFetchAdHelper.cancelAll();
        mHandler.removeCallbacksAndMessages(null);
        unregisterInstallReceiver();
    }
    
    private void unregisterInstallReceiver() {
        // Android throws IllegalArgumentException for a receiver that is not registered; it is
        // ignored and the field cleared anyway, so repeated calls have no further effect.
        if (mInstallReceiver != null) {
            try {
                ObteniaAdSdk.getContext().unregisterReceiver(mInstallReceiver);
            } catch (IllegalArgumentException ignored) {
            }
            mInstallReceiver = null;
        }
    }
    
    /**
     * 设置 WebView 所属 Activity
     *
     * @param activity 所属 Activity
     */
    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }
    
    /**
     * 广告分配 Action
     *
     * @param bidString 当前分配到的 bid
     */
    @JavascriptInterface
    public void onJsAdAssignAction(String bidString) {
        Logger.d(TAG, "onJsAdStartAction: bidString = " + bidString);
        if (StringUtils.isNotEmpty(bidString)) {
            // mBid is replaced even when parsing yields null, but mEventTrack then keeps the
            // previous bid's track URLs.
            final AdItem bid = new Gson().fromJson(bidString, AdItem.class);
            mBid = bid;
            if (ObjectUtils.isNotNull(bid)) {
                mEventTrack = bid.getTrackUrls();
                AdAction appInfo = mBid.getAppInfo();
                if (ObjectUtils.isNotNull(appInfo) && ObjectUtils.isNotNull(mEventTrack)) {
                    String packageName = appInfo.getPackageName();
                    // The installed or uninstalled event is chosen by whether the bid's package is
                    // present on the device right now, and is sent only when both app info and
                    // track URLs exist.
                    if (PackageInfoUtils.isPackageInstalled(ObteniaAdSdk.getContext(), packageName)) {
                        AdTrackHelper.reportEvent(mHttpUtils, macroCommon, mEventTrack.getInstalledUrls(), TrackEvent.INSTALLED);
                    } else {
                        AdTrackHelper.reportEvent(mHttpUtils, macroCommon, mEventTrack.getUninstalledUrls(), TrackEvent.UNINSTALLED);
                    }
                }
            }
        }
        // WEB_START_LOADING is reported even for an empty bid string, using whatever track URLs
        // mEventTrack already holds.
        if (ObjectUtils.isNotNull(mEventTrack)) {
            AdTrackHelper.reportEvent(mHttpUtils, macroCommon, mEventTrack.getWebStartLoadingUrls(), TrackEvent.WEB_START_LOADING);
        }
    }
    
    /**
     * 点击广告 Action
     */
    @JavascriptInterface
    public void onJsAdClickedAction() {
        Logger.i(TAG, "onJsAdClickedAction");
        // Click tracking is sent from the JavaScript thread; handleAdClick and notifyAdClicked are
        // then posted in that order, and the main looper runs posts first in, first out, so the
        // click action starts before the app's onAdClicked callback.
        if (ObjectUtils.isNotNull(mEventTrack)) {
            AdTrackHelper.reportEvent(mHttpUtils, macroCommon, mEventTrack.getClickUrls(), TrackEvent.CLICK);
        }
        mHandler.post(this::handleAdClick);
        if (ObjectUtils.isNotNull(mBaseAdListener)) {
            mHandler.post(this::notifyAdClicked);
        }
    }
    
    /**
     * 关闭广告
     */
    @JavascriptInterface
    public void onJsAdClosedAction() {
        Logger.i(TAG, "onJsAdClosedAction");
        if (ObjectUtils.isNotNull(mEventTrack)) {
            AdTrackHelper.reportEvent(mHttpUtils, macroCommon, mEventTrack.getCloseUrls(), TrackEvent.CLOSE);
        }
        if (ObjectUtils.isNotNull(mInternalAdListener)) {
            mHandler.post(this::notifyAdClosed);
        }
        if (ObjectUtils.isNotNull(mBaseAdListener)) {
            // Rewarded listeners do not receive onAdClosed from here; only the internal listener
            // hears the close, while every other listener type gets onAdClosed on the main thread.
            if (mBaseAdListener instanceof RewardedAdListener) {
                Logger.i(TAG, "onJsAdClosedAction: rewarded ad");
            } else {
                Logger.i(TAG, "onJsAdClosedAction: other ad");
                mHandler.post(mBaseAdListener::onAdClosed);
            }
        }
    }
    
    /**
     * 视频播放完成 Action
     */
    @JavascriptInterface
    public void onJsAdPlayedCompletedAction() {
        Logger.i(TAG, "onJsAdPlayedCompletedAction");
        if (ObjectUtils.isNotNull(mInternalAdListener)) {
            mHandler.post(this::notifyInternalPlayCompleted);
        }
        if (ObjectUtils.isNotNull(mBaseAdListener)) {
            // Only rewarded and interstitial listener types have onAdPlayedCompleted; any other
            // listener type gets nothing for this event.
            if (mBaseAdListener instanceof RewardedAdListener) {
                RewardedAdListener rewardedAdListener = (RewardedAdListener) mBaseAdListener;
                mHandler.post(rewardedAdListener::onAdPlayedCompleted);
            } else if (mBaseAdListener instanceof InterstitialAdListener) {
                InterstitialAdListener interstitialAdListener = (InterstitialAdListener) mBaseAdListener;
                mHandler.post(interstitialAdListener::onAdPlayedCompleted);
            }
        }
    }
    
    /**
     * 视频播放失败 Action（错误状态码、错误信息）
     *
     * @param code    错误码
     * @param message 错误信息
     */
    @JavascriptInterface
    public void onJsAdPlayedErrorAction(int code, String message) {
        Logger.i(TAG, "onJsAdPlayedErrorAction: code = " + code + ", message = " + message);
        if (ObjectUtils.isNotNull(mBaseAdListener)) {
            // No tracking URL is reported for play errors; the code and message are captured by
            // the posted lambda.
            mHandler.post(() -> notifyAdPlayError(code, message));
        }
    }
    
    /**
     * 观看视频奖励 Action
     */
    @JavascriptInterface
    public void onJsAdRewardedAction() {
        Logger.i(TAG, "onJsAdRewardedAction");
        if (ObjectUtils.isNotNull(mInternalAdListener)) {
            mHandler.post(this::notifyAdRewarded);
        }
        // The public listener hears the reward only when it is a RewardedAdListener; the internal
        // listener hears it regardless of type.
        if (ObjectUtils.isNotNull(mBaseAdListener) && mBaseAdListener instanceof RewardedAdListener) {
            RewardedAdListener rewardedAdListener = ((RewardedAdListener) mBaseAdListener);
            mHandler.post(rewardedAdListener::onAdRewarded);
        }
    }
    
    /**
     * 广告展示 Action
     */
    @JavascriptInterface
    public void onJsAdShowAction() {
        Logger.i(TAG, "onJsAdShowAction");
        if (ObjectUtils.isNotNull(mEventTrack)) {
            // Impression tracking is sent first, then onAdShown is posted to the main thread.
            AdTrackHelper.reportEvent(mHttpUtils, macroCommon, mEventTrack.getImpressionUrls(), TrackEvent.IMPRESSION);
        }
        if (ObjectUtils.isNotNull(mBaseAdListener)) {
            mHandler.post(this::notifyAdShown);
        }
    }
    
    /**
     * 视频播放进度事件处理
     *
     * @param progress 进度
     */
    @JavascriptInterface
    public void onJsProgressHandle(int progress) {
        Logger.i(TAG, "onJsProgressHandle: progress = " + progress);
        if (ObjectUtils.isNotNull(mEventTrack)) {
            List<String> autoplayUrls = mEventTrack.getAutoplayUrls();
            List<String> startUrls = mEventTrack.getStartUrls();
            List<String> firstQuartileUrls = mEventTrack.getFirstQuartileUrls();
            List<String> midpointUrls = mEventTrack.getMidpointUrls();
            List<String> thirdQuartileUrls = mEventTrack.getThirdQuartileUrls();
            List<String> completeUrls = mEventTrack.getCompleteUrls();
            // Only the exact values 1, 25, 50, 75 and 100 report anything, e.g. 24 or 26 skip the
            // first quartile; 1 sends both AUTOPLAY and START, and no state is kept, so a repeated
            // value reports again.
            if (progress == 1) {
                AdTrackHelper.reportEvent(mHttpUtils, macroCommon, autoplayUrls, TrackEvent.AUTOPLAY);
                AdTrackHelper.reportEvent(mHttpUtils, macroCommon, startUrls, TrackEvent.START);
            } else if (progress == 25) {
                AdTrackHelper.reportEvent(mHttpUtils, macroCommon, firstQuartileUrls, TrackEvent.FIRST_QUARTILE);
            } else if (progress == 50) {
                AdTrackHelper.reportEvent(mHttpUtils, macroCommon, midpointUrls, TrackEvent.MIDPOINT);
            } else if (progress == 75) {
                AdTrackHelper.reportEvent(mHttpUtils, macroCommon, thirdQuartileUrls, TrackEvent.THIRD_QUARTILE);
            } else if (progress == 100) {
                AdTrackHelper.reportEvent(mHttpUtils, macroCommon, completeUrls, TrackEvent.COMPLETE);
            }
        }
    }
    
    /**
     * 在线浏览器打开网址
     *
     * @param url 网址
     */
    @JavascriptInterface
    public void openUrl(final String url) {
        Logger.d(TAG, "openUrl: url = " + url);
        if (StringUtils.isEmpty(url)) {
            return;
        }
        final Context context = ObteniaAdSdk.getContext();
        // The context is read now, but BrowserActivity is started on the main thread.
        mHandler.post(() -> openInBrowser(context, url));
    }
    
    /**
     * 设置 WebView 对象
     *
     * @param webView 承载广告的 WebView
     */
    public void setWebView(WebView webView) {
        this.mWebView = webView;
    }
    
    /**
     * 设置对外广告监听
     *
     * @param adListener 对外广告监听
     */
    public void setBaseAdListener(BaseAdListener adListener) {
        this.mBaseAdListener = adListener;
    }
    
    /**
     * 设置内部广告监听
     *
     * @param adListener 内部广告监听
     */
    public void setInternalAdListener(AdEventListener adListener) {
        this.mInternalAdListener = adListener;
    }
    
    /**
     * 广告下载监听器
     *
     * @param adDownloadListener 下载监听
     */
    public void setAdDownloadListener(AdDownloadListener adDownloadListener) {
        Logger.d(TAG, "setAdDownloadListener: adDownloadListener = " + mAdDownloadListener);
        this.mAdDownloadListener = adDownloadListener;
    }
    
    /**
     * 设置坐标
     *
     * @param dpx 按下 x
     * @param dpy 按下 y
     * @param upx 抬起 x
     * @param upy 抬起 y
     */
    @JavascriptInterface
    public void setCoordinates(String dpx, String dpy, String upx, String upy) {
        // The raw strings from JavaScript are stored unparsed and stay until replaced; the next
        // handleAdClick copies them into the coordinate macros.
        this.mDownX = dpx;
        this.mDownY = dpy;
        this.mUpX = upx;
        this.mUpY = upy;
    }
    
    /**
     * 点击广告
     */
    public final void handleAdClick() {
        // Normally runs on the main thread, posted by onJsAdClickedAction; with no assigned bid
        // the click does nothing.
        AdItem bid = this.mBid;
        if (ObjectUtils.isNull(bid)) {
            Logger.d(TAG, "handleAdClick: bid is null.");
            return;
        }
        // The macro set is rebuilt on each click: coordinates, the bid price under two keys with
        // the same string, and the seat bid id; deeplink, landing-page and later tracking URLs
        // substitute these values.
        macroCommon.clear();
        if (macroCommon.isEmpty()) {
            macroCommon.addMacro("__down_x__", mDownX);
            macroCommon.addMacro("__down_y__", mDownY);
            macroCommon.addMacro("__up_x__", mUpX);
            macroCommon.addMacro("__up_y__", mUpY);
            if (ObjectUtils.isNotNull(bid) && ObjectUtils.isNotNull(bid.getBidPrice())) {
                String bidPrice = String.valueOf(bid.getBidPrice());
                macroCommon.addMacro("__bid_price__", bidPrice);
                macroCommon.addMacro("__bid_price_plain__", bidPrice);
            }
            if (ObjectUtils.isNotNull(mSeatBid) && ObjectUtils.isNotNull(mSeatBid.getBidId())) {
                macroCommon.addMacro("__bid_id__", mSeatBid.getBidId());
            }
        }
        // A null click action, or one matching no branch below, ends the click after the macros
        // have been refreshed.
        Integer clickAction = bid.getClickAction();
        if (ObjectUtils.isNull(clickAction)) {
            return;
        }
        //下载
        if (clickAction == ClickActionEnum.DOWNLOAD.getValue()) {
            Context context = ObteniaAdSdk.getContext();
            String downloadUrl = bid.getDownloadUrl();
            boolean isAdDownloadConfirm = ObteniaAdSdk.getAdConfig().getCustomController().isDownloadConfirmation();
            Logger.d(TAG, "handleAdClick: downloadUrl = " + downloadUrl);
            Logger.d(TAG, "handleAdClick: isAdDownloadConfirm = " + isAdDownloadConfirm);
            AdAction appInfo = bid.getAppInfo();
            // Package and version name are overwritten only when both are present; otherwise the
            // values from an earlier bid stay in place.
            if (ObjectUtils.isNotNull(appInfo) && ObjectUtils.isNotNull(appInfo.getPackageName()) && ObjectUtils.isNotNull(appInfo.getVersionName())) {
                mVersionName = appInfo.getVersionName();
                mPackageName = appInfo.getPackageName();
            }
            final boolean isInstalled = StringUtils.isNotEmpty(mPackageName) && PackageInfoUtils.isPackageInstalled(context, mPackageName);
            // Example: bid version "2.0.1" with installed "2.0.1" launches the app; installed
            // "1.9" does not match, so the app is downloaded again through the dialog or directly.
            // An empty mVersionName never matches.
            final boolean isMatchVersion = isInstalled && StringUtils.isNotEmpty(mVersionName) && mVersionName.equals(PackageInfoUtils.getVersionName(context, mPackageName));
            if (isInstalled && isMatchVersion) {
                updateCtaText(context.getString(R.string.obtenia_ad_action_launcher));
                mHandler.post(() -> openApp(context));
            } else if (isAdDownloadConfirm) {
                showDownloadConfirm(bid);
            } else {
                startDownload(downloadUrl, null);
            }
            //深层链接
        } else if (clickAction == ClickActionEnum.DEEPLINK.getValue()) {
            final String deeplinkUrl = bid.getDeeplinkUrl();
            final String landingUrl = bid.getLandingUrl();
            // The landing URL is passed along as the fallback when the deeplink is empty or fails
            // to open.
            openDeeplink(deeplinkUrl, landingUrl);
            Logger.d(TAG, "handleAdClick: openDeeplink");
            //应用市场
        } else if (clickAction == ClickActionEnum.APPSTORE.getValue()) {
            Logger.d(TAG, "handleAdClick: openAppStore");
            AdAction appInfo = bid.getAppInfo();
            // Without a package name the app-store action does nothing.
            if (ObjectUtils.isNotNull(appInfo) && ObjectUtils.isNotNull(appInfo.getPackageName())) {
                openAppStore(appInfo.getPackageName());
            }
            //微信小程序
        } else if (clickAction == ClickActionEnum.WECHAT_MINI_PROGRAM.getValue()) {
            Logger.d(TAG, "handleAdClick: openWechatMiniProgram");
            handleMiniProgramClick(bid);
        }
    }
    
    /**
     * 深层链接协议
     *
     * @param appLink    深层链接
     * @param defaultUrl 默认网址
     */
    public void openDeeplink(String appLink, String defaultUrl) {
        Logger.d(TAG, "openDeeplink: deeplinkUrl = " + appLink + ", landingUrl = " + defaultUrl);
        Context context = ObteniaAdSdk.getContext();
        if (StringUtils.isNotEmpty(appLink)) {
            if (ObjectUtils.isNotNull(mEventTrack)) {
                // DEEPLINK_TRY is reported before macros are substituted into the link itself.
                AdTrackHelper.reportEvent(mHttpUtils, macroCommon, mEventTrack.getDeeplinkTryUrls(), TrackEvent.DEEPLINK_TRY);
            }
            appLink = macroCommon.replaceMacros(appLink);
            Logger.d(TAG, "openDeeplink: deeplinkUrlOfMacro = " + appLink);
            // The boolean from startUrlOrIntent decides success: true reports DEEPLINK_SUCCEED and
            // stops, false reports DEEPLINK_FAILED and falls through to the landing page.
            boolean added = AppLauncher.startUrlOrIntent(context, appLink);
            Logger.d(TAG, "openDeeplink: result = " + added);
            if (added) {
                Logger.d(TAG, "openDeeplink: deeplink is succeed.");
                if (ObjectUtils.isNotNull(mEventTrack)) {
                    AdTrackHelper.reportEvent(mHttpUtils, macroCommon, mEventTrack.getDeeplinkSucceedUrls(), TrackEvent.DEEPLINK_SUCCEED);
                }
                return;
            }
            Logger.d(TAG, "openDeeplink: deeplink is failed.");
            if (ObjectUtils.isNotNull(mEventTrack)) {
                AdTrackHelper.reportEvent(mHttpUtils, macroCommon, mEventTrack.getDeeplinkFailedUrls(), TrackEvent.DEEPLINK_FAILED);
            }
        }
        // Reached when the deeplink is empty or failed; an empty deeplink skips all deeplink
        // events.
        openLandingPage(defaultUrl);
    }
    
    
    /**
     * 小程序处理
     *
     * @param bid Bid
     */
    public final void handleMiniProgramClick(AdItem bid) {
        if (bid == null) {
            return;
        }
        Context context = ObteniaAdSdk.getContext();
        MiniProgramInfo miniProgram = bid.getMiniProgram();
        if (ObjectUtils.isNull(miniProgram)) {
            return;
        }
        String appId = miniProgram.getAppId();
        String userName = miniProgram.getUserName();
        String miniProgramPath = miniProgram.getPath();
        // App id and user name are required and the WeChat app must be installed, otherwise the
        // click silently does nothing; the path may be empty.
        if (StringUtils.isEmpty(appId) || StringUtils.isEmpty(userName) || !InstallHelper.isWeChatInstalled()) {
            return;
        }
        try {
            IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, appId);
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = userName;
            req.path = miniProgramPath;
            // Always requests the release build type of the mini program; send failures are only
            // logged.
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
            iwxapi.sendReq(req);
        } catch (Exception e) {
            Logger.d(TAG, "handleAdClick miniProgram: error = " + e.getMessage());
            e.printStackTrace();
        }
    }
    
    /**
     * 设置 seat bid
     *
     * @param seatBid 上游返回的 bid
     */
    public void setSeatBid(AdMaterial seatBid) {
        this.mSeatBid = seatBid;
    }
    
    /**
     * 安装应用
     */
    public final void installApk(File downloadFile) {
        if (ObjectUtils.isNotNull(mAdDownloadListener) //
                && ObjectUtils.isNotNull(mBid) //
                && ObjectUtils.isNotNull(mBid.getAppInfo())) {
            String packageName = mBid.getAppInfo().getPackageName();
            String appName = mBid.getAppInfo().getTitle();
            // onInstallStart fires before the installer is triggered, using the bid's package and
            // title rather than the APK's.
            mAdDownloadListener.onInstallStart(packageName, appName);
        }
        Context context = ObteniaAdSdk.getContext();
        InstallHelper.install(downloadFile);
        // The APK is parsed only after install is triggered; if parsing fails the method returns
        // without a receiver, so no install-finish report, onInstalled callback or auto-launch
        // follows.
        PackageInfo apkInfo = ApkInfoUtils.getApkPackageInfo(context, downloadFile.getAbsolutePath());
        if (apkInfo == null) {
            Logger.d(TAG, "installApk: apkInfo is null.");
            return;
        }
        context.getPackageManager();
        final String packageName = apkInfo.packageName;
        final String versionName = apkInfo.versionName;
        Logger.d(TAG, "installApk: appName = " + ", packageName = " + packageName + ", versionName = " + versionName);
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver(){
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                String dataString = intent.getDataString();
                Logger.d(TAG, "installApk: action = " + action + ", dataString = " + dataString);
                Uri data = intent.getData();
                // Package-added broadcasts carry a "package:" URI whose scheme-specific part is
                // the package name, e.g. "package:com.example.app" gives "com.example.app"; other
                // packages' installs are ignored and the receiver stays registered.
                if (StringUtils.isEqual(action, Intent.ACTION_PACKAGE_ADDED) && ObjectUtils.isNotNull(data)) {
                    String schemeSpecificPart = data.getSchemeSpecificPart();
                    Logger.d(TAG, "installApk: schemeSpecificPart = " + schemeSpecificPart);
                    if (StringUtils.isEqual(packageName, schemeSpecificPart)) {
                        // Unregistering first makes the receiver one-shot for this APK before
                        // reporting INSTALL_FINISH and notifying onInstalled.
                        unregisterInstallReceiver();
                        if (ObjectUtils.isNotNull(mEventTrack)) {
                            AdTrackHelper.reportEvent(mHttpUtils, macroCommon, mEventTrack.getInstallFinishUrls(), TrackEvent.INSTALL_FINISH);
                        }
                        Logger.d(TAG, "installApk: app finished installing.");
                        if (ObjectUtils.isNotNull(mAdDownloadListener) //
                                && ObjectUtils.isNotNull(mBid) //
                                && ObjectUtils.isNotNull(mBid.getAppInfo())) {
                            String appName = mBid.getAppInfo().getTitle();
                            mAdDownloadListener.onInstalled(packageName, appName);
                        }
                        String text = context.getString(R.string.obtenia_ad_action_launcher);
                        updateCtaText(text);
                        // The app is launched 1500 ms after the CTA changes; release() removes
                        // this delayed post.
                        mHandler.postDelayed(() -> {
                            //执行拉起操作
                            openAppAfterInstall(context, packageName);
                        }, 1500);
                    } else {
                        Logger.d(TAG, "installApk: app didn't finish installing.");
                    }
                }
            }
            
            private void openAppAfterInstall(Context context, String packageName) {
                // The launch result is not checked; DEEPLINK_SUCCEED is reported for the launch,
                // then onAppOpen is sent.
                AppLauncher.launchAppByPackage(context, packageName);
                if (ObjectUtils.isNotNull(mEventTrack)) {
                    AdTrackHelper.reportEvent(mHttpUtils, macroCommon, mEventTrack.getDeeplinkSucceedUrls(), TrackEvent.DEEPLINK_SUCCEED);
                }
                if (ObjectUtils.isNotNull(mAdDownloadListener) //
                        && ObjectUtils.isNotNull(mBid) //
                        && ObjectUtils.isNotNull(mBid.getAppInfo())) {
                    String appName = mBid.getAppInfo().getTitle();
                    mAdDownloadListener.onAppOpen(packageName, appName);
                }
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // A filter without a data scheme does not match intents that carry data, and package
        // broadcasts carry a "package:" URI.
        filter.addDataScheme("package");
        // Any earlier install receiver is removed first, so only the latest install is watched.
        unregisterInstallReceiver();
        mInstallReceiver = broadcastReceiver;
        context.registerReceiver(broadcastReceiver, filter);
        Logger.d(TAG, "installApk: registerReceiver.");
    }
    
    /**
     * 开始下载
     *
     * @param downloadUrl 下载地址
     * @param builder     下载确认框，可为空
     */
    public void startDownload(String downloadUrl, ObteniaDownloadDialog.Builder builder) {
        // The "http" prefix accepts both http and https; any other URL returns before the download
        // starts or DOWNLOAD_START is reported.
        if (StringUtils.isEmpty(downloadUrl) || !downloadUrl.startsWith("http")) {
            return;
        }
        Context context = ObteniaAdSdk.getContext();
        DownloadManager2.DownloadListener listener = new DownloadManager2.DownloadListener(){
            
            @Override
            public void onCompleted(final File downloadFile, String downloadUrl) {
                String formatSize = FileSizeFormatter.formatSize(downloadFile.length());
                Logger.d(TAG, "onCompleted: downloadFile = " + downloadFile.getAbsolutePath() + ", size = " + formatSize);
                // DOWNLOAD_FINISH, the listener's onCompleted and INSTALL_START are sent from the
                // callback, while the dialog update and install run posted on the main thread.
                if (ObjectUtils.isNotNull(mEventTrack)) {
                    AdTrackHelper.reportEvent(mHttpUtils, macroCommon, mEventTrack.getDownloadFinishUrls(), TrackEvent.DOWNLOAD_FINISH);
                }
                if (ObjectUtils.isNotNull(mAdDownloadListener) //
                        && ObjectUtils.isNotNull(mBid) //
                        && ObjectUtils.isNotNull(mBid.getAppInfo())) {
                    mBid.getAppInfo().getTitle();
                    mAdDownloadListener.onCompleted(downloadFile, downloadUrl);
                }
                Logger.d(TAG, "onCompleted: ready to install apk.");
                if(ObjectUtils.isNotNull(mEventTrack)) {
                    AdTrackHelper.reportEvent(mHttpUtils, macroCommon, mEventTrack.getInstallStartUrls(), TrackEvent.INSTALL_START);
                }
                //准备安装
                mHandler.post(() -> showInstallStart(downloadFile));
            }
            
            @Override
            public void onFailed(Exception e, String s) {
                //下载失败
                Logger.d(TAG, "onFailed: error = " + e.getMessage());
                if (ObjectUtils.isNotNull(mAdDownloadListener)) {
                    mAdDownloadListener.onFailed(e, s);
                }
                mHandler.post(() -> {
                    if (ObjectUtils.isNotNull(builder) && ObjectUtils.isNotNull(context)) {
                        // The failure text replaces the confirm label, so it no longer contains "
                        // %" and a later onShow starts a fresh download.
                        builder.setConfirm(context.getString(R.string.obtenia_track_event_download_failed));
                    }
                });
            }
            
            @Override
            public void onStart(long totalBytes, long currBytes, String downloadUrl) {
                // Example: 500,000 of 2,000,000 bytes gives 100*500,000/2,000,000 = 25;
                // multiplying in long before the int cast keeps large files from overflowing, and
                // a total of 0 gives 0 instead of dividing by zero.
                int progress = totalBytes == 0 ? 0 : (int) (100 * currBytes / totalBytes);
                Logger.d(TAG, "onStart: progress = " + progress);
                Logger.d(TAG, "onStart: adDownloadListener = " + mAdDownloadListener);
                if (ObjectUtils.isNotNull(mAdDownloadListener)) {
                    mAdDownloadListener.onStart(totalBytes, currBytes, downloadUrl);
                }
                //下载进度
                if (mDownloadProgress == progress) {
                    Logger.d(TAG, "onStart: repeat progress value.");
                    return;
                }
                mDownloadProgress = progress;
            }
            
            @Override
            public void onPaused(long totalBytes, long currBytes, String downloadUrl) {
                int progress = totalBytes == 0 ? 0 : (int) (100 * currBytes / totalBytes);
                Logger.d(TAG, "onPaused: progress = " + progress);
                Logger.d(TAG, "onPaused: adDownloadListener = " + mAdDownloadListener);
                if (ObjectUtils.isNotNull(mAdDownloadListener)) {
                    mAdDownloadListener.onPaused(totalBytes, currBytes, downloadUrl);
                }
                //下载进度
                if (mDownloadProgress == progress) {
                    Logger.d(TAG, "onPaused: repeat progress value.");
                    return;
                }
                mDownloadProgress = progress;
                mHandler.post(() -> {
                    if (ObjectUtils.isNotNull(builder) && ObjectUtils.isNotNull(context)) {
                        builder.setConfirm(context.getString(R.string.obtenia_track_event_download_pause));
                    }
                });
            }
            
            @Override
            public void onProgress(long totalBytes, long currBytes, String downloadUrl) {
                int progress = totalBytes == 0 ? 0 : (int) (100 * currBytes / totalBytes);
                //下载进度
                if (mDownloadProgress == progress) {
                    return;
                }
                Logger.d(TAG, "onProgress: totalBytes = " + totalBytes + ", currBytes = " + currBytes + ", progress = " + progress);
                if (ObjectUtils.isNotNull(mAdDownloadListener)) {
                    mAdDownloadListener.onProgress(totalBytes, currBytes, downloadUrl);
                }
                mDownloadProgress = progress;
                // Total bytes are cached under the download URL only when the percent reads
                // exactly 1; a jump from 0 straight to 2 caches nothing.
                if (progress == 1) {
                    //下载进度为 1 时缓存文件总字节
                    if(ObjectUtils.isNotNull(context)) {
                        PrefsHelper.putLong2(context, downloadUrl, totalBytes);
                    }
                }
                // updateProgressText reads mDownloadProgress when it runs, so it may show a later
                // value than the one computed here.
                mHandler.post(this::updateProgressText);
            }
            
            private void showInstallStart(File downloadFile) {
                // Without a dialog builder, the install starts directly with no text change.
                if (ObjectUtils.isNotNull(builder) && ObjectUtils.isNotNull(context)) {
                    builder.setConfirm(context.getString(R.string.obtenia_track_event_install_start));
                    builder.dismiss();
                }
                installApk(downloadFile);
            }
            
            private void updateProgressText() {
                if (ObjectUtils.isNotNull(builder)) {
                    // Writes e.g. "42 %", the suffix that the dialog's onShow checks to decide
                    // between resuming and starting.
                    builder.setConfirm(mDownloadProgress + mPercentSymbol);
                }
            }
        };
        // DOWNLOAD_START is reported only after the download is handed to mFetchAdHelper.
        mFetchAdHelper.downloadFile(downloadUrl, listener);
        if (ObjectUtils.isNotNull(mEventTrack)) {
            AdTrackHelper.reportEvent(mHttpUtils, macroCommon, mEventTrack.getDownloadStartUrls(), TrackEvent.DOWNLOAD_START);
        }
    }
    
}
