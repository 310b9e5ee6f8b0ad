package app.support.util;

import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Tears a WebView down the way WebActivity.destroyWebView does: out of its parent, stopped,
 * script off, history and views cleared, destroyed.
 */
public final class WebViewUtils {

    private static final WebViewUtils INSTANCE = new WebViewUtils();

    public static WebViewUtils getInstance() {
        return INSTANCE;
    }

    public void destroy(WebView webView) {
        if (webView == null) {
            return;
        }
        if (webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.stopLoading();
        WebSettings settings = webView.getSettings();
        if (settings != null) {
            settings.setJavaScriptEnabled(false);
        }
        webView.clearHistory();
        webView.removeAllViews();
        webView.destroy();
    }
}
