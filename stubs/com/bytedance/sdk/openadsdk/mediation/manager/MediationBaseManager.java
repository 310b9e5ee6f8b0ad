// Stand-in for the Pangle/GroMore SDK (com.bytedance.*), which no registry serves: called members only.
// A load answers later on the main thread with a blank ad, or with no fill after TTAdSdk.setStandInNoFill(true).
package com.bytedance.sdk.openadsdk.mediation.manager;

import java.util.ArrayList;
import java.util.List;

/** Ready from load until shown once or destroyed. */
public class MediationBaseManager {
    private boolean ready = true;

    public boolean isReady() {
        return ready;
    }

    public void markShown() {
        ready = false;
    }

    public List<MediationAdEcpmInfo> getCacheList() {
        return new ArrayList<>();
    }

    public List<MediationAdEcpmInfo> getAdLoadInfo() {
        return new ArrayList<>();
    }

    public MediationAdEcpmInfo getBestEcpm() {
        return null;
    }

    public MediationAdEcpmInfo getShowEcpm() {
        return null;
    }

    public List<MediationAdEcpmInfo> getMultiBiddingEcpm() {
        return new ArrayList<>();
    }

    public void destroy() {
        ready = false;
    }
}
