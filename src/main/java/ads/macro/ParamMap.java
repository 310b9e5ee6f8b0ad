package ads.macro;

import java.util.HashMap;

/**
 * Request headers or parameters: a string map with add.
 */
public class ParamMap extends HashMap<String, String> {
    public ParamMap add(String key, String value) {
        put(key, value);
        return this;
    }
}
