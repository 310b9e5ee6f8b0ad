package com.obtenia.sdk.http.common;

/**
 * Creative types of a slot.
 */
public enum CreativeTypeEnum {
    IMAGE(1),
    VIDEO(2);

    private final int value;

    CreativeTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
