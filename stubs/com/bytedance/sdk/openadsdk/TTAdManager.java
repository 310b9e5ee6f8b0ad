// Stand-in for the Pangle/GroMore SDK (com.bytedance.*), which no registry serves: called members only.
// A load answers later on the main thread with a blank ad, or with no fill after TTAdSdk.setStandInNoFill(true).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
