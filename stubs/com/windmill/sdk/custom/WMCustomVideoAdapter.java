// Stand-in for the WindMill/ToBid SDK (com.windmill.sdk), which no registry serves: called members only.
// Custom-network adapter API: ToBid creates adapters by class name and listens to their call* reports; this
// stand-in keeps what each adapter last reported.
package com.windmill.sdk.custom;

import android.app.Activity;

import com.windmill.sdk.base.WMAdapterError;

import java.util.HashMap;
import java.util.Map;

/** What the interstitial and reward adapters share: loading and showing a full-screen video ad. */
abstract class WMCustomVideoAdapter extends WMCustomAdAdapter {
    public void loadAd(Activity activity, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
    }

    public void showAd(Activity activity, HashMap<String, String> localExtra, Map<String, Object> serverExtra) {
    }

    public void callVideoAdShow() {
    }

    public void callVideoAdClick() {
    }

    public void callVideoAdPlayComplete() {
    }

    public void callVideoAdClosed() {
        loaded = false;
    }

    public void callVideoAdPlayError(WMAdapterError error) {
        lastError = error;
    }
}
