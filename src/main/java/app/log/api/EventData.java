package app.log.api;

import org.json.JSONObject;

/**
 * Interface for event-like objects that expose a path, a title and a data JSONObject.
 */
public interface EventData {
    
    /** Get the data JSONObject of this event. */
    JSONObject getData();
    
    /** Get the name/path of this event. */
    String path();
    
    /** Get the event title. */
    String title();
    
}
