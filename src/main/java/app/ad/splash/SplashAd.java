package app.ad.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.obtenia.sdk.http.common.AdFormatEnum;
import com.obtenia.sdk.splash.SplashAdListener;
import com.obtenia.widget.view.BrowserView;

import app.sdk.ad.manager.AdLoader;

/**
 * A splash ad: once loaded it is shown into a container (showInto) or over the activity
 * (onActivityAttached).
 */
public class SplashAd extends AdLoader<SplashAdListener> {

    public SplashAd(Activity activity, String placementId) {
        super(activity, placementId, AdFormatEnum.SPLASH.getValue());
    }

    public void showInto(ViewGroup container) {
        BrowserView view = mAdViewRenderManager.renderAdView(container.getContext(), getSeatBid(),
                AdFormatEnum.SPLASH.getValue(), getAdListener(), getAdDownloadListener());
        if (view == null) return;
        if (container.getContext() instanceof Activity) {
            mAdViewRenderManager.getObteniaJsObj().setActivity((Activity) container.getContext());
        }
        container.removeAllViews();
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onActivityAttached(Activity activity) {
        showInto(activity.findViewById(android.R.id.content));
    }
}
