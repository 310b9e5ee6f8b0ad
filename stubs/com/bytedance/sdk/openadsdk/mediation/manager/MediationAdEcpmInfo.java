// Stand-in for the Pangle/GroMore SDK (com.bytedance.*), which no registry serves: called members only.
// A load answers later on the main thread with a blank ad, or with no fill after TTAdSdk.setStandInNoFill(true).
package com.bytedance.sdk.openadsdk.mediation.manager;

import java.util.Map;

public class MediationAdEcpmInfo {
    public String getSdkName() { return null; }
    public String getCustomSdkName() { return null; }
    public String getSlotId() { return null; }
    public String getEcpm() { return null; }
    public int getReqBiddingType() { return 0; }
    public String getLevelTag() { return null; }
    public String getErrorMsg() { return null; }
    public String getRequestId() { return null; }
    public String getRitType() { return null; }
    public String getAbTestId() { return null; }
    public String getScenarioId() { return null; }
    public String getSegmentId() { return null; }
    public String getChannel() { return null; }
    public String getSubChannel() { return null; }
    public Map<String, String> getCustomData() { return null; }
}
