package com.obtenia.sdk.http.common;

/**
 * Video types of a slot.
 */
public enum VideoTypeEnum {
    REWARDED(1);

    private final int value;

    VideoTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
