// Stand-in for the JD ad SDK (com.jd.ad.sdk), which no registry serves: called members only.
// A load answers later on the main thread with a blank ad, or with no fill after JADYunSdk.setStandInNoFill(true).
package com.jd.ad.sdk.bl.initsdk;

import com.jd.ad.sdk.dl.baseinfo.JADLocation;

public abstract class JADPrivateController {
    public boolean isCanUseLocation() {
        return false;
    }

    public JADLocation getLocation() {
        return null;
    }

    public boolean isCanUseIP() {
        return false;
    }

    public String getIP() {
        return null;
    }

    public String getImei() {
        return null;
    }

    public String getOaid() {
        return null;
    }

    public boolean isCanUsePhoneState() {
        return false;
    }
}
