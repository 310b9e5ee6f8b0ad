// Stand-in for the WindMill/ToBid SDK (com.windmill.sdk), which no registry serves: called members only.
// Custom-network adapter API: ToBid creates adapters by class name and listens to their call* reports; this
// stand-in keeps what each adapter last reported.
package com.windmill.sdk.custom;

import android.content.Context;

import com.windmill.sdk.base.WMAdapterError;
import com.windmill.sdk.natives.WMNativeAdData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class WMCustomNativeAdapter extends WMCustomAdAdapter {
    private final List<WMNativeAdData> loadedAds = new ArrayList<>();

    public void loadAd(Context context, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
    }

    public List<WMNativeAdData> getNativeAdDataList() {
        return loadedAds;
    }

    public void callLoadSuccess(List<WMNativeAdData> ads) {
        loadedAds.clear();
        if (ads != null) loadedAds.addAll(ads);
        callLoadSuccess();
    }

    public void callNativeAdShow(WMNativeAdData ad) {
    }

    public void callNativeAdClick(WMNativeAdData ad) {
    }

    public void callNativeAdShowError(WMNativeAdData ad, WMAdapterError error) {
        lastError = error;
    }
}
