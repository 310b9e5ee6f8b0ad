package app.ad.nativead;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obtenia.sdk.http.common.AdError;
import com.obtenia.sdk.http.common.AdFormatEnum;
import com.obtenia.sdk.natives.NativeAdListener;

import app.sdk.ad.manager.AdLoader;

/**
 * A native (express) ad: once loaded, scheduleRender makes its view and reports it through
 * onAdRendered; getNativeView returns it.
 */
public class NativeAd2 extends AdLoader<NativeAdListener> {
    private View mNativeView;

    public NativeAd2(Context context, String placementId) {
        super(context, placementId, AdFormatEnum.NATIVE.getValue());
    }

    public void scheduleRender() {
        postToMainThread(() -> {
            NativeAdListener listener = getAdListener();
            mNativeView = mAdViewRenderManager.renderAdView(getContext(), getSeatBid(),
                    AdFormatEnum.NATIVE.getValue(), listener, getAdDownloadListener());
            if (listener == null) return;
            if (mNativeView == null) {
                listener.onAdRenderError(AdError.INVALID_AD_MATERIAL);
            } else {
                listener.onAdRendered(mNativeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });
    }

    public View getNativeView() {
        return mNativeView;
    }
}
