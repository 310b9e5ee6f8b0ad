// Stand-in for the WindMill/ToBid SDK (com.windmill.sdk), which no registry serves: called members only.
// A load answers later on the main thread with a blank ad, or with no fill after WindMillAd.setStandInNoFill(true).
package com.windmill.sdk;

public class WindMillError {
    public static final WindMillError ERROR_AD_NO_FILL = new WindMillError(200001, "no ad fill");
    public static final WindMillError ERROR_AD_ADAPTER_LOAD = new WindMillError(600100, "adapter load error");
    public static final WindMillError ERROR_AD_ADAPTER_PLAY = new WindMillError(600101, "adapter play error");
    private final int errorCode;
    private String message;

    public WindMillError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return errorCode + ": " + message;
    }
}
