/*
 * Turns the server-side placement extras into a flat map of settings for the adapter. The input
 * either holds a JSON string under "custom_info" or only a "placementId" value. The public
 * constants name both the JSON fields that are read and the keys written to the result.
 */
package com.obtenia.adapter.tobid;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public class ObteniaServerExtraHelper {

    public static final String CODE_ID = "codeId";
    public static final String SPLASH_EYE = "isSplashEye";
    public static final String EXPRESS_AD = "isExpressAd";

    /**
     * localExtra is not read. The result is a new HashMap, and it comes back empty when
     * serverExtra is null or the JSON cannot be parsed.
     */
    public static Map<String, Object> getExtra(final String TAG, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        final Map<String, Object> result = new HashMap<>();
        if (serverExtra == null) {
            ObteniaAdapterLogger.e(TAG, "getExtra: serverExtra is null.");
            return result;
        }
        ObteniaAdapterLogger.d(TAG, "getExtra: serverExtraStr = " + serverExtra.toString());
        // The cast sits outside the try block, so a value that is not a String throws
        // ClassCastException to the caller.
        final String placementCustomInfo = (String) serverExtra.get("custom_info");
        ObteniaAdapterLogger.d(TAG, "getExtra: placementCustomInfo = " + placementCustomInfo);
        try {
            // Without custom_info, placementId is copied across as it stands, which may be null.
            if (!Objects.nonNull(placementCustomInfo)) {
                Object placementId = serverExtra.get("placementId");
                ObteniaAdapterLogger.d(TAG, "getExtra: placementId = " + placementId);
                result.put("placementId", placementId);
            } else {
                JSONObject placementJson = new JSONObject(placementCustomInfo);
                // A missing field reads as "" or false. For example,
                // {"codeId":"x","isExpressAd":true} yields codeId "x", isSplashEye false and
                // isExpressAd true.
                String codeId = placementJson.optString(ObteniaServerExtraHelper.CODE_ID);
                boolean isSplashEye = placementJson.optBoolean(ObteniaServerExtraHelper.SPLASH_EYE);
                boolean isExpressAd = placementJson.optBoolean(ObteniaServerExtraHelper.EXPRESS_AD);
                result.put(ObteniaServerExtraHelper.CODE_ID, codeId);
                result.put(ObteniaServerExtraHelper.SPLASH_EYE, isSplashEye);
                result.put(ObteniaServerExtraHelper.EXPRESS_AD, isExpressAd);
                ObteniaAdapterLogger.d(TAG, "getExtra: codeId = " + codeId + ", isSplashEye = " + isSplashEye + ", isExpressAd = " + isExpressAd);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ObteniaAdapterLogger.e(TAG, "getExtra: error = " + e.getMessage());
        }
        return result;
    }
}
