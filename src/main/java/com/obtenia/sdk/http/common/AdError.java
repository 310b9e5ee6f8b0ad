package com.obtenia.sdk.http.common;

/**
 * An ad error: a code and a message. The constants are the SDK's own errors; getAdError wraps a
 * code and message from the server or the creative.
 */
public class AdError {

    public static final AdError UNKNOWN_EXCEPTION = new AdError(-1, "unknown exception");
    public static final AdError CONTEXT_ERROR = new AdError(1001, "context is null");
    public static final AdError APP_ID_ERROR = new AdError(1002, "app id is empty, init the sdk first");
    public static final AdError PLACEMENT_ID_ERROR = new AdError(1003, "placement id is empty");
    public static final AdError PLACEMENT_ID_PARAMETER_IS_MISSING = new AdError(1004, "placement id parameter is missing");
    public static final AdError INVALID_AD_MATERIAL = new AdError(2001, "invalid ad material");
    public static final AdError INVALID_AD_INTERACTION = new AdError(2002, "invalid ad interaction");
    public static final AdError INVALID_AD_APP_INFO = new AdError(2003, "invalid ad app info");

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public static AdError getAdError(int code, String msg) {
        return new AdError(code, msg);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "AdError{errorCode=" + errorCode + ", errorMessage='" + errorMessage + "'}";
    }
}
