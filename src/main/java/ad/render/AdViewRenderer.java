/*
 * Turns ad material into a WebView-based BrowserView that shows the ad page. renderAdView checks
 * the first ad item and stops with an error callback on bad data. It then picks the page URL: the
 * default for the template number, or a locally cached template file, starting a background
 * download when that file is missing. Next it appends the item's params as a query string,
 * configures the view with a retry-once error handler and binds the shared JsAdBridge before
 * loading. The bridge and download helper are instance fields reused by every render, and release
 * tears both down.
 */
package ad.render;

import app.support.log.Logger;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.lifecycle.LifecycleOwner;

import ad.fetch.DownloadManager2;
import ad.fetch.FetchAdHelper;
import app.ad.request.AdAction;
import app.ad.request.AdItem;
import app.ad.request.AdMaterial;
import app.ad.request.AdTemplate;

import com.obtenia.sdk.base.BaseAdListener;
import com.obtenia.sdk.download.AdDownloadListener;
import com.obtenia.sdk.http.common.AdError;
import com.obtenia.sdk.http.common.AdTemplateEnum;
import com.obtenia.sdk.http.common.ClickActionEnum;
import com.obtenia.sdk.http.entity.JsAdBridge;
import com.obtenia.widget.view.BrowserView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 广告渲染管理类
 */
public class AdViewRenderer {

    public static final String TAG = "AdViewRenderManager";

    /**
     * One bridge per renderer; each renderAdView call rebinds it to the newest view, material and
     * listeners, so the latest render wins.
     */
    public JsAdBridge mObteniaJsObj;
    public FetchAdHelper mFetchAdHelper;

    public AdViewRenderer() {
        mObteniaJsObj = new JsAdBridge();
        mFetchAdHelper = new FetchAdHelper();
    }

    /**
     * Does nothing when the view is null or its parent is not a ViewGroup.
     */
    public static void removeBrowserView(BrowserView browserView) {
        ViewUtils.removeFromParent(browserView);
    }

    /**
     * 渲染广告
     */
    public BrowserView renderAdView(Context mContext, AdMaterial adMaterial, int adTemplate, BaseAdListener baseAdListener, AdDownloadListener adDownloadListener) {
        Logger.debug(TAG, "renderAdView: baseAdListener = " + baseAdListener + ", adDownloadListener = " + adDownloadListener);

        // baseAdListener is dereferenced on every failure path, so it must be non-null; each
        // failure reports one error and returns null.
        if (adMaterial == null ||
                CollectionUtils.isEmpty(adMaterial.getItems()) ||
                ObjectUtils.isNull(adMaterial.getItems().get(0))) {
            baseAdListener.onAdPlayError(AdError.INVALID_AD_MATERIAL);
            return null;
        }

        // Only the first item is rendered; any further items are ignored here.
        AdItem adItem = adMaterial.getItems().get(0);
        Integer actionType = adItem.getActionType();
        if (actionType == null) {
            baseAdListener.onAdPlayError(AdError.INVALID_AD_INTERACTION);
            return null;
        }

        AdAction action = adItem.getAction();
        // Download actions need every app field (deeplink, package name, version, url, md5, name)
        // before rendering; other action types skip this check.
        if (actionType == ClickActionEnum.DOWNLOAD.getValue()
                && (action == null
                || StringUtils.isEmpty(action.getDeeplink())
                || StringUtils.isEmpty(action.getPackageName())
                || action.getVersion() == null
                || StringUtils.isEmpty(action.getUrl())
                || StringUtils.isEmpty(action.getMd5())
                || StringUtils.isEmpty(action.getName()))) {
            baseAdListener.onAdPlayError(AdError.INVALID_AD_APP_INFO);
            return null;
        }

        // getTemplate() is dereferenced unchecked, so each item must carry a template wrapper even
        // when the inner template is null.
        AdTemplate template = adItem.getTemplate().getTemplate();
        String url = AdTemplateEnum.valueOf(adTemplate).getValue();

        if (template != null && StringUtils.isNotEmpty(template.getUrl())) {
            String tmplUrl = template.getUrl();
            // The cache file name is derived from the template URL, so a template downloaded on
            // one render is found under the same name on later renders.
            String filename = Md5Names.getFilenameOfUrl(tmplUrl);
            File appTmplFile = new File(StoragePaths.APP_INTERNAL_STORAGE_DIR, filename);
            if (FileUtils.isValidFile(appTmplFile)) {
                Logger.debug(TAG, "renderAdView: tmplUrl = " + tmplUrl + ", file is exist");

                // The local template is loaded through a content URI from the provider, replacing
                // the default template URL.
                url = ProviderHelper.getFileUri(appTmplFile).toString();
            } else {

                // The download only fills the cache for later renders; its callbacks just log, so
                // this render keeps the default URL.
                mFetchAdHelper.downloadFile(tmplUrl, new DownloadManager2.DownloadListener() {
                    @Override
                    public void onCompleted(File file, String filename) {
                        String fileSize = FileSizeFormatter.formatSize(file.length());
                        Logger.debug(TAG, "loadAdTemplate onCompleted: htmlUrl = " + tmplUrl + ", filename = " + filename + ", size = " + fileSize);
                    }

                    @Override
                    public void onFailed(Exception e, String filename) {
                        Logger.debug(TAG, "loadAdTemplate onFailed: htmlUrl = " + tmplUrl + ", filename = " + filename + ", error = " + e.getMessage());
                    }

                    @Override
                    public void onPaused(long totalSize, long current, String filename) {
                        // Percent done, e.g. current 512 of totalSize 2048 gives 51200 / 2048 =
                        // 25.
                        int progress = (int) ((current * 100) / totalSize);
                        Logger.debug(TAG, "loadAdTemplate onPaused: htmlUrl = " + tmplUrl + ", filename = " + filename + ", progress = " + progress);
                    }

                    @Override
                    public void onProgress(long totalSize, long current, String filename) {
                        int progress = (int) ((current * 100) / totalSize);
                        Logger.debug(TAG, "loadAdTemplate onProgress: htmlUrl = " + tmplUrl + ", filename = " + filename + ", progress = " + progress);
                    }

                    @Override
                    public void onStart(long totalSize, long current, String filename) {
                        int progress = (int) ((current * 100) / totalSize);
                        Logger.debug(TAG, "loadAdTemplate onStart: htmlUrl = " + tmplUrl + ", filename = " + filename + ", progress = " + progress);
                    }
                });
            }
        }


        Map<String, Object> params = adItem.getParams();
        if (params != null && !params.isEmpty()) {
            StringBuilder targetUrl = new StringBuilder(url);
            for (Map.Entry<String, Object> param : params.entrySet()) {
                String key = param.getKey();
                String value;
                try {
                    // Only values are URL-encoded; keys are appended raw. UTF-8 is always
                    // supported on Java, so the raw fallback is not expected to run.
                    value = URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    value = String.valueOf(param.getValue());
                }

                String mark = "?";
                if (targetUrl.indexOf("?") != -1) {
                    mark = "&";
                }
                targetUrl.append(mark);
                targetUrl.append(key);
                targetUrl.append("=");
                targetUrl.append(value);
            }
            url = targetUrl.toString();
        }

        BrowserView browserView = new BrowserView(mContext);
        // Full parent width; height follows the page content.
        browserView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        WebSettings webSettings = browserView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // LOAD_NO_CACHE makes the WebView fetch the page anew on every load instead of reusing
        // cached responses.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        browserView.setBackgroundColor(Color.WHITE);

        // Lifecycle binding happens only when the context itself is a LifecycleOwner, such as an
        // AndroidX activity; other contexts get none.
        if (mContext instanceof LifecycleOwner) {
            browserView.setLifecycleOwner((LifecycleOwner) mContext);
        }

        browserView.setBrowserViewClient(new BrowserView.BrowserViewClient() {
            // One flag per view, not per URL: after the first retry, every later load error is
            // reported to the listener.
            private boolean mRetried;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // 加载出错时重新加载一次，再次出错则上报
                if (!mRetried) {
                    mRetried = true;
                    // Posting with the current uptime runs reload on the view's thread once the
                    // current error callback has returned, instead of reloading from inside it.
                    view.getHandler().postAtTime(browserView::reload, SystemClock.uptimeMillis());
                } else {
                    baseAdListener.onAdPlayError(AdError.getAdError(errorCode, description));
                }
            }
        });

        browserView.setBrowserChromeClient(new BrowserView.BrowserChromeClient(browserView) {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
            }
        });
        // The bridge is fully wired before it is exposed and before loadUrl, so page script
        // calling it from the start finds material, view and listeners in place.
        mObteniaJsObj.setSeatBid(adMaterial);
        mObteniaJsObj.setWebView(browserView);
        mObteniaJsObj.setBaseAdListener(baseAdListener);
        mObteniaJsObj.setAdDownloadListener(adDownloadListener);
        mObteniaJsObj.setInternalAdListener(new BrowserAdCallback(browserView));

        // Page scripts reach the bridge through this exact name, so renaming it breaks the call
        // path from the page.
        browserView.addJavascriptInterface(mObteniaJsObj, "obteniaSdkJsObj");

        // An empty URL skips loading but still returns the blank configured view.
        if (StringUtils.isNotEmpty(url)) {
            browserView.loadUrl(url);
        }

        return browserView;
    }

    /**
     * Releases the bridge and cancels pending template downloads; it does not detach any returned
     * view, which removeBrowserView handles.
     */
    public void release() {
        mObteniaJsObj.release();
        mFetchAdHelper.cancelAll();
    }

    public JsAdBridge getObteniaJsObj() {
        return mObteniaJsObj;
    }
}
