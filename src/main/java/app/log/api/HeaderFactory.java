package app.log.api;

import java.util.HashMap;

/**
 * Factory interface for providing header data.
 *
 * <p>Set the provider via {@link AppLogInstance#setIdProvider(HeaderFactory)}.
 */
public interface HeaderFactory {

    /**
     * Generate the header map.
     *
     * @return Map of header key-value pairs
     */
    HashMap<String, String> createHeaders(Options options);
}
