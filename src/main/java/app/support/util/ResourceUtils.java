package app.support.util;

import android.content.Context;

/**
 * Looks a resource up by type and name in the app's own package.
 */
public final class ResourceUtils {

    /** 0 when there is no such resource. */
    public static int getIdentifier(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getResourceId(Context context, String type, String name) {
        return getIdentifier(context, type, name);
    }
}
