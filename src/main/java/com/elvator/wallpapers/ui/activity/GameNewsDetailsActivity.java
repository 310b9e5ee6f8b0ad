/*
 * Shows one news article in a WebView that sits as the header of a scrolling list, with a short
 * list of related articles below it. launch packs the article's data into intent extras; initData
 * reads them back into fields, builds the WebView once, loads the article and injects custom.js
 * after each page finishes. Scripts in the page can call JavaScriptBridge, which stores the
 * description, poster and video URLs in an MMKV store keyed by aid. loadNews posts a search by
 * label and type, decrypts and parses the reply, drops the article already on screen and hands the
 * rest to the adapter. initData uses recyclerView and loadNews uses refreshLayout, and both are
 * assigned in initView, so initView must run before either.
 */
package com.elvator.wallpapers.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.elvator.wallpapers.R;
import com.elvator.wallpapers.app.AppActivity;
import com.elvator.wallpapers.ui.adapter.GameNewsDetailsAdapter;
import com.elvator.widget.layout.WrapRecyclerView;
import com.tencent.mmkv.MMKV;

import app.analytics2.EventTracker;
import app.display.DisplayUtils;
import app.model.ApiRequestBuilder;
import app.model.FeedItem;
import app.model.PageResult;
import app.net.core.ApiResponse;
import app.net.request.NewsResQuery;
import app.core.wallpaper.ui.dialog.ShareDialog;
import app.social.AppTracker;
import app.social.ShareHelper;
import app.social.SharePlatform;
import app.support.log.Logger;
import app.util.CollectionUtils;
import app.util.CryptoUtils;
import app.util.StringUtils;
import app.util2.AssetUtils;
import h.x.j.prefs.SignStore;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;

/**
 * Anonymous callbacks reach the private fields through the static accessors at the end of the
 * class rather than reading the fields directly.
 */
public final class GameNewsDetailsActivity extends AppActivity {
    private static final String TAG = GameNewsDetailsActivity.class.getSimpleName();

    /**
     * These keys are written by launch and read by initData, so both sides must use the same
     * names; a key that is missing leaves its field at its default value.
     */
    private static final String KEY_WEB_URL = "webUrl";
    private static final String KEY_ARC_URL = "arcUrl";
    private static final String KEY_TITLE = "title";
    private static final String KEY_IMAGE_URL = "imageUrl";
    private static final String KEY_TYPE = "type";
    private static final String KEY_LABEL = "label";
    private static final String KEY_PAGE = "page";

    /**
     * Besides naming the extra, this constant is also the ID of the MMKV store that
     * JavaScriptBridge writes to.
     */
    public static final String EXTRA_AID = "aid";
    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;
    private GameNewsDetailsAdapter adapter;

    private String webUrl;

    private String arcUrl;
    private String title;
    private String imageUrl;
    /**
     * Only the JavaScript bridge or setDesc assigns desc; share swaps in a default string while it
     * is empty.
     */
    private String desc;
    private int type;
    private String label;
    /**
     * Starts at 1 when the extra is absent and grows by one each time a related article is opened
     * from this screen.
     */
    private int page = 1;
    private int aid;

    /**
     * Holds the view that WebChromeClient hands over for fullscreen playback, such as a video.
     */
    private ViewGroup fullscreenContainer;

    private WebView webView;

    /**
     * A Context that is not an Activity cannot start an activity without FLAG_ACTIVITY_NEW_TASK,
     * so the flag is added only in that case.
     */
    public static void launch(Context context, int aid, String webUrl, String arcUrl, String title, String imageUrl, int type, String label, int page) {
        Bundle extras = new Bundle();
        extras.putInt(EXTRA_AID, aid);
        extras.putString(KEY_WEB_URL, webUrl);
        extras.putString(KEY_ARC_URL, arcUrl);
        extras.putString(KEY_TITLE, title);
        extras.putString(KEY_IMAGE_URL, imageUrl);
        extras.putInt(KEY_TYPE, type);
        extras.putString(KEY_LABEL, label);
        extras.putInt(KEY_PAGE, page);

        Intent intent = new Intent(context, GameNewsDetailsActivity.class);
        intent.putExtras(extras);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_news_details;
    }


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initData() {
        // With no extras the method returns before the WebView is built and before loadNews is
        // called, so the screen stays empty.
        Bundle extras = getIntent().getExtras();
        if (extras == null) return;

        if (extras.containsKey(KEY_TITLE)) {
            title = extras.getString(KEY_TITLE);
            setTitle(title);
        }

        if (extras.containsKey(EXTRA_AID)) {
            aid = extras.getInt(EXTRA_AID);
        }

        if (extras.containsKey(KEY_WEB_URL)) {
            webUrl = extras.getString(KEY_WEB_URL);
        }

        if (extras.containsKey(KEY_ARC_URL)) {
            arcUrl = extras.getString(KEY_ARC_URL);
        }

        if (extras.containsKey(KEY_IMAGE_URL)) {
            imageUrl = extras.getString(KEY_IMAGE_URL);
        }

        if (extras.containsKey(KEY_TYPE)) {
            type = extras.getInt(KEY_TYPE);
        }

        if (extras.containsKey(KEY_LABEL)) {
            label = extras.getString(KEY_LABEL);
        }

        if (extras.containsKey(KEY_PAGE)) {
            page = extras.getInt(KEY_PAGE);
        }

        // Having no header means the WebView has not been built yet, so it is created and attached
        // at most once for this list; later calls skip straight to loadNews.
        if (recyclerView.getHeaderViewsCount() == 0) {
            webView = new WebView(getContext());
            webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            webView.setVerticalFadingEdgeEnabled(false);
            webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            webView.setHorizontalScrollBarEnabled(false);
            webView.setVerticalScrollBarEnabled(true);
            WebSettings settings = webView.getSettings();
            settings.setDefaultTextEncodingName("utf-8");
            settings.setJavaScriptEnabled(true);
            // Page scripts call the bridge methods through the global name JavaObj, and custom.js
            // is injected after each page finishes.
            webView.addJavascriptInterface(new JavaScriptBridge(), "JavaObj");
            // A cached copy is used whenever one exists, even a stale one, and the network is used
            // only on a cache miss.
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            settings.setAppCacheEnabled(true);
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(true);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setDisplayZoomControls(false);
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            settings.setDomStorageEnabled(true);
            settings.setDatabaseEnabled(true);
            settings.setGeolocationEnabled(true);
            webView.loadUrl(webUrl);
            // shouldInterceptRequest runs off the main thread, so assets are opened through the
            // application context captured here.
            Context appContext = getApplicationContext();
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);

                    // Runs after every finished page load, so custom.js is evaluated again on each
                    // load.
                    injectScript(GameNewsDetailsActivity.this, view);
                }

                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                    String url = request.getUrl().toString();
                    Logger.debug(getTag(), "url: " + request.getUrl().toString());

                    // Serve app.js from the bundled assets instead of the network
                    if (url.endsWith("app.js")) {
                        try {
                            return new WebResourceResponse("application/x-javascript", "utf-8", appContext.getAssets().open("app.js"));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    return super.shouldInterceptRequest(view, request);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    // Returning true stops every navigation the page starts, so tapped links do
                    // not leave the article.
                    return true;
                }
            });
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onHideCustomView() {
                    // Undoes onShowCustomView step by step: orientation is released, the list
                    // comes back, and the fullscreen container is hidden and emptied so that the
                    // next show starts from an empty container.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    getRecyclerView(GameNewsDetailsActivity.this).setVisibility(View.VISIBLE);
                    getFullscreenContainer(GameNewsDetailsActivity.this).setVisibility(View.GONE);
                    getFullscreenContainer(GameNewsDetailsActivity.this).removeAllViews();
                    getStatusBarConfig().statusBarDarkFont(true).init();
                    super.onHideCustomView();
                }

                @Override
                public void onShowCustomView(View view, CustomViewCallback callback) {
                    // Forces landscape, hides the list and moves the page's fullscreen view into
                    // the container, then switches the status bar to light text for the dark
                    // background.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    getRecyclerView(GameNewsDetailsActivity.this).setVisibility(View.GONE);
                    getFullscreenContainer(GameNewsDetailsActivity.this).setVisibility(View.VISIBLE);
                    getFullscreenContainer(GameNewsDetailsActivity.this).addView(view);
                    getStatusBarConfig().statusBarDarkFont(false).init();
                    super.onShowCustomView(view, callback);
                }
            });
            // Added as a list header, the WebView scrolls together with the related articles
            // instead of sitting in a separate scroll area.
            recyclerView.addHeaderView(webView);
        }

        loadNews();
    }

    /**
     * Reads custom.js from assets on every call and ignores the script's return value because the
     * callback is null.
     */
    private void evaluateCustomJs(WebView view) {
        String customJs = AssetUtils.readAsset(getApplicationContext(), "custom.js");
        view.evaluateJavascript(customJs, null);
    }

    @Override
    public void initView() {
        refreshLayout = findViewById(R.id.rl_status_refresh);
        // Shows the refresh animation without firing the refresh listener; onEnd in loadNews stops
        // it after the first request.
        refreshLayout.autoRefreshAnimationOnly();
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.autoRefreshAnimationOnly();
        // A pull to refresh reloads only the related list; the WebView is not reloaded.
        refreshLayout.setOnRefreshListener(refreshLayout -> onRefresh(refreshLayout));
        Context context = getContext();
        recyclerView = findViewById(R.id.rv_status_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());


        adapter = new GameNewsDetailsAdapter(this, true, R.layout.item_game_news_details);


        adapter.setOnItemClickListener((recyclerView, itemView, position) -> onItemClick(recyclerView, itemView, position));

        recyclerView.setAdapter(adapter);

        fullscreenContainer = findViewById(R.id.fl_fullscreen);

        // The title bar tint depends on the login state, checked once when the view is set up.
        if (SignStore.isLoggedIn(getContext())) {
            setTitleBarTint(getResources().getColor(R.color.textColor));
        } else {
            setTitleBarTint(Color.WHITE);
        }
    }

    public void loadNews() {

        // Without a label there is nothing to search, so the spinner is stopped after 500 ms and
        // no request is sent.
        if (StringUtils.isEmpty(label)) {
            refreshLayout.finishRefresh(500);
            return;
        }

        // Asks for a page three ahead of the current one, three items per page: page 1 requests
        // pageNum 4, and page 2 requests pageNum 5.
        int pageNum = page + 3;
        String logicData = new ApiRequestBuilder()
                .addLogicParam("sortId", type)
                .addLogicParam("pageSize", 3)
                .addLogicParam("pageNum", pageNum)
                .addLogicParam("searchKey", label)
                .toLogicJson();
        // basicData is built around logicData, so logicData must be complete before this step.
        String basicData = new ApiRequestBuilder()
                .setLogicData(logicData)
                .buildBasicParams(getContext());
        // Both values are added to the shared EasyConfig instance rather than to this request
        // object.
        com.hjq.http.EasyConfig.getInstance()
                .addParam("basicData", basicData)
                .addParam("logicData", logicData);
        // The request is tied to this activity; onDestroy cancels it through the same owner.
        com.hjq.http.EasyHttp.post(this)
                .api(new NewsResQuery())

                .request(new com.hjq.http.listener.HttpCallback<ApiResponse<String>>(this) {

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        // Runs after both success and failure, so the refresh indicator always
                        // stops 500 ms after the request ends.
                        refreshLayout.finishRefresh(500);
                    }

                    @Override
                    public void onSucceed(ApiResponse<String> data) {

                        // Skips the reply if the screen is closing, since the rest of the method
                        // touches views.
                        if (isFinishing()) return;

                        // The payload arrives encrypted; it is decrypted and then parsed by Gson
                        // into a PageResult of FeedItem.
                        String decryptData = CryptoUtils.decryptDesWithDefaultKey(data.getData());

                        PageResult<FeedItem> pageResult = new Gson().fromJson(decryptData, new com.google.gson.reflect.TypeToken<PageResult<FeedItem>>() {
                        }.getType());
                        List<FeedItem> newsList = pageResult.getResources();

                        // An empty result returns early, so whatever list the adapter already
                        // shows stays on screen.
                        if (CollectionUtils.isListEmpty(newsList)) {
                            return;
                        }

                        // Drop the article that is currently being shown
                        for (int i = newsList.size() - 1; i >= 0; i--) {
                            // The scan runs from the end and stops at the first match, so at most
                            // one entry is removed: for three items where the middle one is the
                            // current URL, two remain.
                            if (newsList.get(i).getWebviewUrl().equals(getWebUrl(GameNewsDetailsActivity.this))) {
                                newsList.remove(i);
                                break;
                            }
                        }

                        // The 8 dp spacer footer is added only once, on the first successful load.
                        if (recyclerView.getFooterViewsCount() == 0) {
                            View footerView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_list_space_layout, getRecyclerView(GameNewsDetailsActivity.this), false);
                            footerView.getLayoutParams().height = DisplayUtils.dipToPx(8.0F);
                            getRecyclerView(GameNewsDetailsActivity.this).addFooterView(footerView);
                        }

                        // A placeholder with item type 1 is put at position 0 ahead of the
                        // articles, so two articles become three entries; onItemClick ignores type
                        // 1.
                        FeedItem divider = new FeedItem();
                        divider.setItemType(1);
                        newsList.add(0, divider);

                        getAdapter(GameNewsDetailsActivity.this).setData(newsList);

                        // The fall-down layout animation is replayed after every successful load.
                        getRecyclerView(GameNewsDetailsActivity.this).setLayoutAnimation(AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.fall_down_layout));
                        getRecyclerView(GameNewsDetailsActivity.this).scheduleLayoutAnimation();
                    }
                });
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        loadNews();
    }

    /**
     * Tapping the type 1 placeholder does nothing; any other item opens a new instance of this
     * screen on top of the current one.
     */
    private void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        FeedItem item = adapter.getItem(position);
        if (item.getItemType() == 1) {
            return;
        }

        // Passes the same type and label with page + 1, so the next screen requests pageNum page +
        // 4.
        GameNewsDetailsActivity.launch(getContext(), item.getAid(), item.getWebviewUrl(), item.getArcUrl(), item.getTitle(), item.getLitePic(), type, label, page + 1);
        EventTracker.trackEventWithLabel(getContext(), "game_news_details_about_browse", label);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards every activity result to AppTracker after the base class has handled it.
        AppTracker.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled so their callbacks do not reach views that are being torn
        // down.
        com.hjq.http.EasyHttp.cancel(this);
        if (webView != null) {
            webView.stopLoading();
            // The WebView is detached from its header parent before destroy and then set to null,
            // so the destroyed instance is not used again.
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onRightClick(View view) {
        // Sharing is offered only to signed-in users; otherwise the right title-bar button does
        // nothing.
        if (SignStore.isLoggedIn(getContext())) {
            share();
        }
    }

    public void share() {
        // The description comes from the page through the bridge when one has been reported;
        // otherwise the default share text is used.
        new ShareDialog.Builder(getActivity())
                .setTitle(title)
                .setDescription(StringUtils.isEmpty(desc) ? getString(R.string.news_share_desc_default) : desc)
                .setImageUrl(imageUrl)
                .setUrl(webUrl)
                .setCallback(new ShareHelper.ShareCallback() {
                    /**
                     * 分享发生错误时回调
                     *
                     * @param platform              平台类型
                     */
                    @Override
                    public void onError2(SharePlatform platform, Throwable t) {
                        toast(R.string.shared_error);
                    }

                    /**
                     * 分享取消时回调
                     *
                     * @param platform              平台类型
                     */
                    @Override
                    public void onCancel2(SharePlatform platform) {
                        toast(R.string.shared_cancel);
                    }

                    /**
                     * 分享成功时回调
                     *
                     * @param platform              平台类型
                     */
                    @Override
                    public void onResult2(SharePlatform platform) {
                        // The success toast and success event fire only for this one platform
                        // value; other platforms finish silently.
                        if (platform == SharePlatform.QQ) {
                            toast(R.string.shared_success);
                            EventTracker.trackEvent(getContext(), "event_id_share_app_success");
                        }
                    }
                })
                .show();
        // This event is logged when the dialog opens, whatever the outcome of the share.
        EventTracker.trackEvent(getContext(), "event_id_share_app");
    }

    /**
     * These static accessors let the anonymous HTTP, WebView and chrome callbacks read and write
     * the activity's private fields.
     */
    public static String getTag() {
        return TAG;
    }

    public static void injectScript(GameNewsDetailsActivity activity, WebView view) {
        activity.evaluateCustomJs(view);
    }

    public static WrapRecyclerView getRecyclerView(GameNewsDetailsActivity activity) {
        return activity.recyclerView;
    }

    public static ViewGroup getFullscreenContainer(GameNewsDetailsActivity activity) {
        return activity.fullscreenContainer;
    }

    public static String getWebUrl(GameNewsDetailsActivity activity) {
        return activity.webUrl;
    }

    public static GameNewsDetailsAdapter getAdapter(GameNewsDetailsActivity activity) {
        return activity.adapter;
    }

    public static SmartRefreshLayout getRefreshLayout(GameNewsDetailsActivity activity) {
        return activity.refreshLayout;
    }

    public static int getAid(GameNewsDetailsActivity activity) {
        return activity.aid;
    }

    /**
     * Returns the value it was given, so a call can also be used as that value.
     */
    public static String setDesc(GameNewsDetailsActivity activity, String desc) {
        activity.desc = desc;
        return desc;
    }

    /**
     * Its methods are called by page JavaScript on a WebView background thread, not on the main
     * thread.
     */
    public final class JavaScriptBridge {

        public JavaScriptBridge() {

        }

        @JavascriptInterface
        public void onObtainDesc(String desc) {
            Logger.debug("InJavaScriptLocalObj onObtainDesc", desc);

            // Writes the outer activity's desc so that a later share uses the text the page
            // reported.
            GameNewsDetailsActivity.this.desc = desc;

            // The key joins aid and a suffix: for aid 42 it is "42desc" in the store named "aid",
            // and the value stays after the screen closes.
            MMKV.mmkvWithID(EXTRA_AID).encode(aid + "desc", desc);
        }

        @JavascriptInterface
        public void onObtainPosterUrl(String posterUrl) {
            Logger.debug("InJavaScriptLocalObj onObtainPosterUrl", posterUrl);

            // Stored under the same scheme, for example "42posterUrl"; this screen never reads the
            // value.
            MMKV.mmkvWithID(EXTRA_AID).encode(aid + "posterUrl", posterUrl);
        }

        @JavascriptInterface
        public void onObtainVideoUrl(String videoUrl) {
            Logger.debug("InJavaScriptLocalObj onObtainVideoUrl", videoUrl);

            // Stored as aid followed by "videoUrl", for example "42videoUrl".
            MMKV.mmkvWithID(EXTRA_AID).encode(aid + "videoUrl", videoUrl);
        }
    }
}
