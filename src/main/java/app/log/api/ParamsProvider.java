package app.log.api;

import java.util.Map;

/**
 * Supplies custom parameters to the AppLog SDK as a key-value map.
 *
 * <p>Set the provider via {@link AppLogInstance#setParamsProvider(ParamsProvider)}.
 */
public interface ParamsProvider {
    
    /**
     * Get the current params as a map.
     *
     * @return Map of param key-value pairs
     */
    Map<String, String> getParams();
    
}
