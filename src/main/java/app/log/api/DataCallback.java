package app.log.api;

import org.json.JSONObject;

/**
 * Callback for receiving data or an error message.
 */
public interface DataCallback {
    
    /**
     * Called when data is retrieved.
     *
     * @param data The JSONObject containing the data
     */
    void onData(JSONObject data);
    
    /**
     * Called when data cannot be retrieved.
     *
     * @param message Error description
     */
    void onError(String message);
}
