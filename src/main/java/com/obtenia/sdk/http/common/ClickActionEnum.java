package com.obtenia.sdk.http.common;

/**
 * What a click on the ad does (AdItem clickAction).
 */
public enum ClickActionEnum {
    DOWNLOAD(1),
    DEEPLINK(2),
    APPSTORE(3),
    WECHAT_MINI_PROGRAM(4);

    private final int value;

    ClickActionEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
