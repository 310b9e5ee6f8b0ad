package app.ad.interstitial;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.obtenia.sdk.http.common.AdFormatEnum;
import com.obtenia.sdk.interstitial.InterstitialAdListener;
import com.obtenia.widget.view.BrowserView;

import app.sdk.ad.manager.AdLoader;

/**
 * An interstitial ad: once loaded, onActivityAttached shows it over the activity's content until
 * the creative closes it.
 */
public class InterstitialAd2 extends AdLoader<InterstitialAdListener> {

    public InterstitialAd2(Context context, String placementId) {
        super(context, placementId, AdFormatEnum.INTERSTITIAL.getValue());
    }

    @Override
    public void onActivityAttached(Activity activity) {
        BrowserView view = mAdViewRenderManager.renderAdView(activity, getSeatBid(),
                AdFormatEnum.INTERSTITIAL.getValue(), getAdListener(), getAdDownloadListener());
        if (view == null) return;
        mAdViewRenderManager.getObteniaJsObj().setActivity(activity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
