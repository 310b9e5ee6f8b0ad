// Stand-in for the Pangle/GroMore SDK (com.bytedance.*), which no registry serves: called members only.
// Custom-network adapter API: GroMore creates adapters by class name and listens to their call* reports; this
// stand-in keeps what each adapter last reported.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomLoaderBase;

import java.util.ArrayList;
import java.util.List;

public abstract class MediationCustomNativeLoader extends MediationCustomLoaderBase {
    private final List<MediationCustomNativeAd> loadedAds = new ArrayList<>();

    public void callLoadSuccess(List<? extends MediationCustomNativeAd> ads) {
        loadedAds.clear();
        if (ads != null) loadedAds.addAll(ads);
        loaded = !loadedAds.isEmpty();
    }
}
