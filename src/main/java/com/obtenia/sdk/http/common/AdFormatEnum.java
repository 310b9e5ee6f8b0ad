package com.obtenia.sdk.http.common;

/**
 * Ad formats as sent in the request slot (adFormat).
 */
public enum AdFormatEnum {
    SPLASH(1),
    INTERSTITIAL(2),
    REWARDED(3),
    NATIVE(4);

    private final int value;

    AdFormatEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
