// Stand-in for the WindMill/ToBid SDK (com.windmill.sdk), which no registry serves: called members only.
// A load answers later on the main thread with a blank ad, or with no fill after WindMillAd.setStandInNoFill(true).
package com.windmill.sdk.natives;

import android.content.Context;

import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.WindMillError;

import java.util.ArrayList;
import java.util.List;

public class WMNativeAd {
    private final Context context;
    private final WMNativeAdRequest request;
    private final List<WMNativeAdData> adList = new ArrayList<>();
    private NativeAdLoadListener listener;

    public WMNativeAd(Context context, WMNativeAdRequest request) {
        this.context = context;
        this.request = request;
    }

    public interface NativeAdLoadListener {
        void onError(WindMillError error, String placementId);

        void onFeedAdLoad(String placementId);
    }

    public void loadAd(NativeAdLoadListener listener) {
        this.listener = listener;
        WindMillAd.post(() -> {
            if (this.listener == null) return;
            if (WindMillAd.isStandInNoFill()) {
                this.listener.onError(WindMillError.ERROR_AD_NO_FILL, request.getPlacementId());
                return;
            }
            adList.clear();
            adList.add(new BlankNativeAdData(context, request.getPlacementId()));
            this.listener.onFeedAdLoad(request.getPlacementId());
        });
    }

    public List<WMNativeAdData> getNativeADDataList() {
        return adList;
    }

    public void destroy() {
        listener = null;
        adList.clear();
    }
}
