package app.log.api;

import org.json.JSONObject;

/**
 * Callback interface for receiving header data.
 *
 * <p>Set via {@link AppLogInstance#setHeaderCallback(HeaderCallback)}.
 */
public interface HeaderCallback {
    
    /**
     * Called with the header data.
     *
     * @param header The header data as a JSON object
     */
    void onHeaderReady(JSONObject header);
    
}
