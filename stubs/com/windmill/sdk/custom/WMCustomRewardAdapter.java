// Stand-in for the WindMill/ToBid SDK (com.windmill.sdk), which no registry serves: called members only.
// Custom-network adapter API: ToBid creates adapters by class name and listens to their call* reports; this
// stand-in keeps what each adapter last reported.
package com.windmill.sdk.custom;

public abstract class WMCustomRewardAdapter extends WMCustomVideoAdapter {
    protected boolean rewarded;

    public void callVideoAdReward(boolean verified) {
        rewarded = verified;
    }

    public void callVideoAdSkipped() {
    }
}
