package app.log.api;

import org.json.JSONObject;

/**
 * Callback interface for progress, completion and success notifications.
 */
public interface ProgressCallback {
    
    void onSuccess(JSONObject x);
    
    void onComplete();
    
    /**
     * Size is a long, so values beyond the int range are possible.
     */
    void onProgress(long size);
    
}
