// Stand-in for the Pangle/GroMore SDK (com.bytedance.*), which no registry serves: called members only.
// Custom-network adapter API: GroMore creates adapters by class name and listens to their call* reports; this
// stand-in keeps what each adapter last reported.
package com.bytedance.sdk.openadsdk.mediation;

public class MediationConstant {
    public enum AdIsReadyStatus {
        AD_IS_READY, AD_IS_NOT_READY, AD_IS_EXPIRED
    }
}
