package com.obtenia.sdk.http.common;

/**
 * Device types.
 */
public enum DeviceEnum {
    PHONE(1),
    TABLET(2);

    private final int value;

    DeviceEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
