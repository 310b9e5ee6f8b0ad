// Stand-in for the WindMill/ToBid SDK (com.windmill.sdk), which no registry serves: called members only.
// Custom-network adapter API: ToBid creates adapters by class name and listens to their call* reports; this
// stand-in keeps what each adapter last reported.
package com.windmill.sdk.custom;

import android.app.Activity;
import android.view.ViewGroup;

import com.windmill.sdk.base.WMAdapterError;

import java.util.Map;

public abstract class WMCustomSplashAdapter extends WMCustomAdAdapter {
    public void loadAd(Activity activity, ViewGroup container, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
    }

    public void showAd(Activity activity, ViewGroup container, Map<String, Object> localExtra) {
    }

    public void callSplashAdShow() {
    }

    public void callSplashAdClick() {
    }

    public void callSplashAdClosed() {
        loaded = false;
    }

    public void callSplashAdShowError(WMAdapterError error) {
        lastError = error;
    }
}
