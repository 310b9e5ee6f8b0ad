// Stand-in for the Pangle/GroMore SDK (com.bytedance.*), which no registry serves: called members only.
// A load answers later on the main thread with a blank ad, or with no fill after TTAdSdk.setStandInNoFill(true).
package com.bytedance.sdk.openadsdk;

public class CSJAdError {
    private final int code;
    private final String msg;

    public CSJAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
