// Stand-in for the Pangle/GroMore SDK (com.bytedance.*), which no registry serves: called members only.
// Custom-network adapter API: GroMore creates adapters by class name and listens to their call* reports; this
// stand-in keeps what each adapter last reported.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;

import java.util.Map;

/** Stand-in only (no SDK type): what every custom loader shares, bidding type, load state, eCPM and last error. */
public abstract class MediationCustomLoaderBase {
    /** 0 = waterfall, 1 = client bidding, 2 = server bidding. */
    private int biddingType;
    protected boolean loaded;
    protected double ecpm;
    protected String lastError;

    public int getBiddingType() {
        return biddingType;
    }

    public void load(Context context, AdSlot adSlot, MediationCustomServiceConfig serviceConfig) {
    }

    public void callLoadFail(int code, String msg) {
        loaded = false;
        lastError = code + ": " + msg;
    }

    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        loaded = false;
    }
}
