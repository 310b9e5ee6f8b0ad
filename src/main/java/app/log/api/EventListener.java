package app.log.api;

import org.json.JSONObject;

/**
 * Listener interface for observing added, updated and removed events.
 * Register via {@link AppLogInstance#addListener(EventListener)}.
 */
public interface EventListener {
    
    /**
     * Called when an event is added.
     *
     * @param index Event index
     * @param key Event key name
     * @param value The new event value
     */
    void onEventAdded(long index, String key, JSONObject value);
    
    /**
     * Called when an event is updated.
     *
     * @param index Event index
     * @param key Event key name
     * @param value The updated event value
     */
    void onEventUpdated(long index, String key, JSONObject value);
    
    /**
     * Called when an event is removed.
     *
     * @param index Event index
     * @param key Event key name
     */
    void onEventRemoved(long index, String key);
}
