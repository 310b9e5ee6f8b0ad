/*
 * Stand-in for the Umeng push SDK, which no registry serves: a pushed message, read from the JSON the push host
 * delivers ({"display_type": "notification" | "custom", "title", "text", "ticker"}).
 */
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {
    public String display_type;
    public String title;
    public String text;
    public String ticker;
    private final JSONObject raw;

    public UMessage(JSONObject json) {
        raw = json;
        display_type = json.optString("display_type");
        title = json.optString("title");
        text = json.optString("text");
        ticker = json.optString("ticker");
    }

    public JSONObject getRaw() {
        return raw;
    }
}
