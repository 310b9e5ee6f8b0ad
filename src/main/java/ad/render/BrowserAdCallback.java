package ad.render;

import com.obtenia.widget.view.BrowserView;

import app.ad.request.AdItem;
import app.sdk.ad.manager.AdEventListener;

/**
 * The renderer's own internal listener of an ad page: closing the ad takes its page out of the
 * layout. A screen that shows the ad (RewardedActivity) sets its own listener instead.
 */
public class BrowserAdCallback implements AdEventListener {
    private final BrowserView mBrowserView;

    public BrowserAdCallback(BrowserView browserView) {
        mBrowserView = browserView;
    }

    @Override
    public void onAdEvent(AdItem adItem) {
    }

    @Override
    public void onAdClosed() {
        AdViewRenderer.removeBrowserView(mBrowserView);
    }

    @Override
    public void onAdRewarded() {
    }
}
