/*
 * Shows a video in one of two ways chosen by the launching intent: a direct video URL plays in the
 * embedded player, otherwise an HTML page URL is loaded into a WebView built at runtime and added
 * to the same container. initView picks the path. openVideoHtml builds the WebView, ties a
 * progress bar to page load progress, and routes link clicks through a URL filter. That filter may
 * block a link, open an external app or its store page, load the link in place, or start a new
 * instance of this activity. The WebView is kept in a field so onDestroy can hand it to the shared
 * destroy helper.
 */
package com.elvator.wallpapers.ui.activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.jzvd.Jzvd;

import com.elvator.wallpapers.R;
import com.elvator.wallpapers.app.AppActivity;
import com.elvator.wallpapers.widget.MyJzvdStd;

import app.support.log.Logger;
import app.util.AppInstallUtils;
import app.support.util.WebViewUtils;
import app.image.glide.GlideUtils;
import app.wallpaper.social.SocialLinks;

public class VideoActivity extends AppActivity {
    /**
     * initView reads the direct video URL first, so when both URL extras are set the HTML URL is
     * ignored.
     */
    public static final String EXTRA_VIDEO_URL = "video_url";
    public static final String EXTRA_VIDEO_HTML_TITLE = "video_html_title";
    public static final String EXTRA_VIDEO_HTML_URL = "video_html_url";
    private final String tag = VideoActivity.class.getSimpleName();

    /**
     * Stays null unless openVideoHtml manages to create a WebView; onDestroy passes it to
     * WebViewUtils either way.
     */
    private WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_video;
    }

    @Override
    public void initData() {

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void openVideoHtml(String extraVideoHtmlUrl) {
        // Everything inside the container is removed first, and the new WebView is added only at
        // the very end of the method.
        LinearLayout ll = findViewById(R.id.ll_jz_video);
        ll.removeAllViews();
        ProgressBar pb = findViewById(R.id.pb_loading);
        pb.setVisibility(View.VISIBLE);
        // The application context, not the activity, is used for the WebView and for the install
        // checks and store links below.
        Context applicationContext = getApplicationContext();
        try {
            // If creation throws, the error is logged and toasted, and the null check below ends
            // the method.
            webView = new WebView(applicationContext);
            webView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } catch (Exception e) {
            Logger.e(tag, "openVideoHtml: " + e.getMessage());
            toast(R.string.page_parameter_error);
        }
        if (null == webView) return;
        webView.setVerticalFadingEdgeEnabled(false);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        final WebSettings settings = webView.getSettings();
        settings.setAllowFileAccess(true);//允许访问文件
        settings.setSupportZoom(true);//缩放
        settings.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过js打开新窗口
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setUseWideViewPort(true);// 将图片调整到适合webview的大小
        settings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        settings.setDomStorageEnabled(true);
        // Load progress from 0 to 100 drives the bar. At 100 the bar is hidden after a 1500 ms
        // delay, and not at all if the activity is finishing by then.
        webView.setWebChromeClient(new WebChromeClient() {
            private void hideProgressBar(ProgressBar pb_loading) {
                if (isFinishing()) return;
                pb_loading.setVisibility(View.GONE);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                pb.setProgress(newProgress);
                if (newProgress == 100) {
                    VideoActivity.this.postDelayed(() -> hideProgressBar(pb), 1500L);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时中止加载
                handler.cancel();
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= 21) {
                    request.getUrl().toString();
                }
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (TextUtils.isEmpty(url)) {
                    return false;
                }

                // Links to these two hosts are swallowed, neither loaded nor opened anywhere else.
                if (url.startsWith("https://d.dyvideotape.com") || url.startsWith("https://s9.pstatp.com")) {
                    return true;
                }
                // This scheme is never loaded. Instead, the package named below is launched with a
                // link placed on the clipboard, or its store page is opened if it is not
                // installed.
                if (url.startsWith("snssdk1128:")) {
                    long current = System.currentTimeMillis();

                    // Example: the same URL at t=0 and again at t=800 ms makes the second call
                    // return early. At t=1200 ms it would launch again, and a different URL always
                    // passes.
                    if (current - lastLaunchTime < 1000L && lastSchemeUrl.equals(url)) {
                        // 两次请求scheme 间隔过短
                        // 且与上次 url 相同 就忽略这次
                        return true;
                    }
                    // The time and URL are recorded before the launch attempt, so a launch that
                    // fails still starts the 1000 ms window.
                    lastLaunchTime = current;
                    lastSchemeUrl = url;
                    if (AppInstallUtils.isAppInstalled(applicationContext, "com.ss.android.ugc.aweme.lite")) {
                        Intent dyIntent = VideoActivity.this.getPackageManager().getLaunchIntentForPackage("com.ss.android.ugc.aweme.lite");
                        ClipboardManager cm = (ClipboardManager) VideoActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);

                        // If the launch intent or the clipboard service is null, nothing is
                        // started, but the URL is still consumed by the return below.
                        if (dyIntent != null && cm != null) {
                            dyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            cm.setPrimaryClip(ClipData.newPlainText(null, "https://v.douyin.com/es5Yjqf/"));
                            try {
                                startActivity(dyIntent);
                            } catch (Exception e) {
                                Logger.print(tag, "launch " + "com.ss.android.ugc.aweme.lite" + " error", e.getMessage());
                            }
                        }
                    } else {
                        SocialLinks.openAppMarket(applicationContext, "com.ss.android.ugc.aweme.lite");
                    }
                    return true;
                }
                // This case is matched by suffix, not prefix. When the package is already
                // installed nothing is launched and the URL is simply consumed.
                if (url.endsWith("com.kuaishou.nebula")) {
                    if (!AppInstallUtils.isAppInstalled(applicationContext, "com.kuaishou.nebula")) {
                        SocialLinks.openAppMarket(applicationContext, "com.kuaishou.nebula");
                    }
                    return true;
                }
                // URLs containing "user" load in this WebView. Otherwise, URLs containing "photo"
                // open a new VideoActivity with the URL as its HTML extra. Any other http(s) URL
                // falls through to normal loading by returning false. A URL containing both words
                // stays in this WebView because "user" is checked first.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    if (url.contains("user")) {
                        view.loadUrl(url);
                        return true;
                    } else if (url.contains("photo")) {
                        Intent intent = new Intent(VideoActivity.this.getActivity(), VideoActivity.class);
                        intent.putExtra(EXTRA_VIDEO_HTML_URL, url);
                        startActivity(intent);
                        return true;
                    }
                    return false;
                }
                // Any other scheme is handed to the system as a VIEW intent. If no app can take
                // it, the exception is logged and the URL is still consumed.
                try {
                    Intent data = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    VideoActivity.this.startActivity(data);
                } catch (Exception e) {
                    Logger.e(tag, "openVideoHtml: " + e.getMessage());
                }
                return true;
            }
        });
        webView.loadUrl(extraVideoHtmlUrl);
        ll.addView(webView);
    }

    /**
     * Shared between calls to shouldOverrideUrlLoading to debounce scheme launches. Because the
     * time starts at 0, the first launch is always far outside the 1000 ms window.
     */
    private long lastLaunchTime = 0;
    private String lastSchemeUrl = "";

    /**
     * Shows the container, loads the URL into the player, loads the same URL as the poster image,
     * and then starts playback.
     */
    private void playVideo(String video_url) {
        LinearLayout ll = findViewById(R.id.ll_jz_video);
        ll.setVisibility(View.VISIBLE);
        MyJzvdStd jz = findViewById(R.id.jz_video);
        jz.setUp(video_url, "");
        GlideUtils.getContextRequestManager(getContext()).load(video_url).into(jz.posterImageView);
        jz.startVideo();
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        String extraVideoTitle = intent.getStringExtra(EXTRA_VIDEO_HTML_TITLE);
        if (!TextUtils.isEmpty(extraVideoTitle)) setTitle(extraVideoTitle);
        String extra_VideoUrl = intent.getStringExtra(EXTRA_VIDEO_URL);
        if (!TextUtils.isEmpty(extra_VideoUrl)) {
            playVideo(extra_VideoUrl);
            return;
        }
        String extraVideoHtmlUrl = intent.getStringExtra(EXTRA_VIDEO_HTML_URL);
        if (!TextUtils.isEmpty(extraVideoHtmlUrl)) openVideoHtml(extraVideoHtmlUrl);
    }

    @Override
    public void onBackPressed() {
        // The player gets the first chance to consume back; only when it returns false does the
        // activity handle it.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        WebViewUtils.getInstance().destroy(webView);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // All players are released whenever the screen is paused, so video stops when the screen
        // leaves the foreground.
        Jzvd.releaseAllVideos();
    }

}
