package ad.render;

import java.util.Collection;
import java.util.regex.Pattern;

/**
 * Null and value checks of the SDK.
 */
public final class ObjectUtils {
    private static final Pattern IPV4 = Pattern.compile("^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");

    private ObjectUtils() {
    }

    public static boolean isNull(Object object) {
        return object == null;
    }

    public static boolean isNotNull(Object object) {
        return object != null;
    }

    public static boolean hasValue(Object object) {
        return object != null;
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }

    public static boolean isValidIp(String ip) {
        return ip != null && IPV4.matcher(ip.trim()).matches();
    }
}
