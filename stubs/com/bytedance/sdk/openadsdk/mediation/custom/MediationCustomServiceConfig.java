// Stand-in for the Pangle/GroMore SDK (com.bytedance.*), which no registry serves: called members only.
// Custom-network adapter API: GroMore creates adapters by class name and listens to their call* reports; this
// stand-in keeps what each adapter last reported.
package com.bytedance.sdk.openadsdk.mediation.custom;

public class MediationCustomServiceConfig {
    private final String adnNetworkName;
    private final String adnNetworkSlotId;
    private final int adStyleType;
    private final String customAdapterJson;

    public MediationCustomServiceConfig(String adnNetworkName, String adnNetworkSlotId, int adStyleType, String customAdapterJson) {
        this.adnNetworkName = adnNetworkName;
        this.adnNetworkSlotId = adnNetworkSlotId;
        this.adStyleType = adStyleType;
        this.customAdapterJson = customAdapterJson;
    }

    public String getADNNetworkName() {
        return adnNetworkName;
    }

    public String getADNNetworkSlotId() {
        return adnNetworkSlotId;
    }

    public int getAdStyleType() {
        return adStyleType;
    }

    public String getCustomAdapterJson() {
        return customAdapterJson;
    }
}
