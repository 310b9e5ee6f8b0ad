// Stand-in for the Pangle/GroMore SDK (com.bytedance.*), which no registry serves: called members only.
// Custom-network adapter API: GroMore creates adapters by class name and listens to their call* reports; this
// stand-in keeps what each adapter last reported.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom;

import com.bytedance.sdk.openadsdk.mediation.MediationConstant;

/** Stand-in only (no SDK type): what the interstitial, reward and splash loaders share, one ad loaded and its readiness. */
public abstract class MediationCustomReadyLoaderBase extends MediationCustomLoaderBase {
    public void callLoadSuccess() {
        loaded = true;
    }

    public void callLoadSuccess(double ecpm) {
        this.ecpm = ecpm;
        callLoadSuccess();
    }

    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        return loaded ? MediationConstant.AdIsReadyStatus.AD_IS_READY : MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
    }
}
