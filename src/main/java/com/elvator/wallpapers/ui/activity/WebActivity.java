/*
 * Shows a titled web page from the intent in a WebView built at runtime with the application
 * context. initView requires both the URL and the title, builds the view through createWebView,
 * shrinks text for some URLs, ties a progress bar to load progress and adds the view to the
 * layout. onDestroy tears the view down with destroyWebView. Network images are blocked at
 * creation and unblocked only when progress reaches 100.
 */
package com.elvator.wallpapers.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.hjq.bar.TitleBar;
import com.elvator.wallpapers.R;
import com.elvator.wallpapers.app.AppActivity;

import app.support.log.Logger;

public class WebActivity extends AppActivity {
    /**
     * Both extras must be non-empty, or initView leaves the screen blank.
     */
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";
    private final String tag = WebActivity.class.getSimpleName();
    private WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public WebView createWebView(Context context) {
        WebView webView = new WebView(context);
        // -1 is MATCH_PARENT for both the width and the height.
        webView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        webView.setVerticalFadingEdgeEnabled(false);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(true);
        final WebSettings settings = webView.getSettings();
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        // Network images stay off until onProgressChanged reports 100.
        settings.setBlockNetworkImage(true);
        // A cached copy is used whenever one exists, even if it has expired, and the network is
        // used only when nothing is cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 on, HTTP content inside HTTPS pages is refused; older versions keep the
            // platform default.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        settings.setAllowFileAccess(true);//允许访问文件
        settings.setSupportZoom(true);//缩放
        settings.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过js打开新窗口
        settings.setJavaScriptEnabled(true);//支持javascript脚本
        settings.setPluginState(WebSettings.PluginState.ON);

        settings.setLoadsImagesAutomatically(true);
        settings.setUseWideViewPort(true);// 将图片调整到适合webview的大小
        settings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时中止加载
                handler.cancel();
            }
        });
        return webView;
    }

    /**
     * Null is ignored, so onDestroy can call this when initView never built a view. The view is
     * detached from its parent first, then loading is stopped and JavaScript turned off before
     * history and child views are cleared and the view is destroyed.
     */
    public void destroyWebView(WebView webView) {
        if (null == webView) {
            return;
        }
        if (null != webView.getParent()) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.stopLoading();
        WebSettings settings = webView.getSettings();
        if (null != settings) {
            settings.setJavaScriptEnabled(false);
        }
        webView.clearHistory();
        webView.clearView();
        webView.removeAllViews();
        webView.destroy();
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        if (intent == null) return;
        String urlExtra = intent.getStringExtra(EXTRA_URL);
        String titleExtra = intent.getStringExtra(EXTRA_TITLE);
        if (TextUtils.isEmpty(urlExtra) || TextUtils.isEmpty(titleExtra)) {
            return;
        }
        TitleBar tb = findViewById(R.id.tb_title);
        tb.setTitle(titleExtra);
        // Any failure while building or loading is only logged. The field may then hold a view
        // that was never attached, which destroyWebView still handles because the parent check
        // comes first.
        try {
            webView = createWebView(getApplicationContext());
            // Local file pages and URLs containing that substring render text at 80% of normal
            // size.
            if (urlExtra.startsWith("file:") || urlExtra.contains("snowsai")) {
                webView.getSettings().setTextZoom(80);
            }
            ProgressBar pb = findViewById(R.id.pb_loading);
            pb.setVisibility(View.VISIBLE);
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    pb.setProgress(newProgress);
                    if (newProgress == 100) {
                        // Views are left alone if the activity is already finishing.
                        if (isFinishing()) {
                            return;
                        }
                        pb.setVisibility(View.GONE);
                        //全部加载完毕后显示图片
                        webView.getSettings().setBlockNetworkImage(false);
                    }
                }
            });
            webView.loadUrl(urlExtra);
            LinearLayout ll = findViewById(R.id.ll_web);
            ll.addView(webView);
        } catch (Exception e) {
            Logger.e(tag, "initView: " + e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after the base class teardown has run.
        destroyWebView(webView);
    }

    @Override
    public void initData() {

    }
}
