// Stand-in for the Pangle/GroMore SDK (com.bytedance.*), which no registry serves: called members only.
// Custom-network adapter API: GroMore creates adapters by class name and listens to their call* reports; this
// stand-in keeps what each adapter last reported.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom;

import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;

import java.util.Map;

public abstract class MediationCustomInitLoader {
    private boolean init;

    public String getNetworkSdkVersion() {
        return null;
    }

    public void initializeADN(Context context, MediationCustomInitConfig config, Map<String, Object> localExtra) {
    }

    public boolean isInit() {
        return init;
    }

    public void callInitSuccess() {
        init = true;
    }
}
