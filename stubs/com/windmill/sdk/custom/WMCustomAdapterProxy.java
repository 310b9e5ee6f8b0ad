// Stand-in for the WindMill/ToBid SDK (com.windmill.sdk), which no registry serves: called members only.
// Custom-network adapter API: ToBid creates adapters by class name and listens to their call* reports; this
// stand-in keeps what each adapter last reported.
package com.windmill.sdk.custom;

import android.content.Context;

import java.util.Map;

public abstract class WMCustomAdapterProxy {
    private boolean initialized;
    private String initError;

    public void notifyPrivacyStatusChange() {
    }

    public String getNetworkSdkVersion() {
        return null;
    }

    public int baseOnToBidCustomAdapterVersion() {
        return 0;
    }

    public void initializeADN(Context context, Map<String, Object> serverExtra) {
    }

    public void callInitSuccess() {
        initialized = true;
        initError = null;
    }

    public void callInitFail(int code, String msg) {
        initialized = false;
        initError = code + ": " + msg;
    }

    public boolean isInitialized() {
        return initialized;
    }
}
