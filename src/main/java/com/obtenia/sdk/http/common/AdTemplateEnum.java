package com.obtenia.sdk.http.common;

/**
 * The default HTML template of each ad format, keyed by the AdFormatEnum value. Used when the ad
 * item carries no template of its own.
 */
public enum AdTemplateEnum {
    SPLASH(1, "https://cdn.templates.example/sdk/template/ad_1.html"),
    INTERSTITIAL(2, "https://cdn.templates.example/sdk/template/ad_2.html"),
    REWARDED(3, "https://cdn.templates.example/sdk/template/ad_3.html"),
    NATIVE(4, "https://cdn.templates.example/sdk/template/ad_4.html");

    private final int format;
    private final String value;

    AdTemplateEnum(int format, String value) {
        this.format = format;
        this.value = value;
    }

    public static AdTemplateEnum valueOf(int format) {
        for (AdTemplateEnum e : values()) {
            if (e.format == format) return e;
        }
        return NATIVE;
    }

    public String getValue() {
        return value;
    }
}
