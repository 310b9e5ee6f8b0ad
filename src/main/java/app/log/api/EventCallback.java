/*
 * Declares five notifications: event, error, header, config update and response. Only
 * onConfigUpdate may throw JSONException; three methods carry a first-activation flag.
 */
package app.log.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback interface for receiving event callbacks during the event cycle.
 */
public interface EventCallback {
    
    void onEvent(String type, String name, String value);
    
    void onError(String error, String detail);
    
    void onHeader(boolean isFirstActivation, JSONObject headerData);
    
    void onConfigUpdate(boolean isFirstActivation, String ts, String appId, String clientKey, String deviceId, String region, String localData) throws JSONException;
    
    void onResponse(boolean isFirstActivation, JSONObject response);
}
