package com.obtenia.sdk.http.common;

/**
 * Operating systems.
 */
public enum OSEnum {
    ANDROID(1);

    private final int value;

    OSEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
