/*
 * Stand-in for the AppLog analytics SDK, which no registry serves: argument checks that warn.
 */
package app.log.core;

import android.text.TextUtils;
import android.util.Log;

public final class Preconditions {
    private Preconditions() {
    }

    /** Logs the message when the condition holds, and returns the condition. */
    public static boolean warnIf(boolean condition, String message) {
        if (condition) Log.w("AppLog", message);
        return condition;
    }

    public static boolean isEmpty(String value) {
        return TextUtils.isEmpty(value);
    }
}
