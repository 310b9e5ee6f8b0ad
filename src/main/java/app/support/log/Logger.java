package app.support.log;

import android.util.Log;

/**
 * The app's one logger: every package logs through these static methods, as (tag, message).
 */
public final class Logger {
    private static boolean enabled = true;

    private Logger() {
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void d(String tag, Object msg) {
        if (enabled) Log.d(tag, String.valueOf(msg));
    }

    /** The message is a String.format pattern filled with args. */
    public static void d(String tag, String format, Object... args) {
        d(tag, String.format(format, args));
    }

    public static void debug(String tag, Object msg) {
        d(tag, msg);
    }

    public static void logDetail(String tag, Object msg) {
        d(tag, msg);
    }

    public static void i(String tag, Object msg) {
        if (enabled) Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, Object msg) {
        i(tag, msg);
    }

    public static void log(String tag, Object msg) {
        i(tag, msg);
    }

    public static void print(String tag, Object msg) {
        i(tag, msg);
    }

    /** A message and its detail, e.g. an exception's message. */
    public static void print(String tag, Object msg, Object detail) {
        i(tag, msg + ": " + detail);
    }

    public static void warn(String tag, Object msg) {
        if (enabled) Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, Object msg) {
        if (enabled) Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (enabled) Log.e(tag, msg, tr);
    }

    public static void error(String tag, Object msg) {
        e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        e(tag, msg, tr);
    }

    public static void logError(String tag, Object msg) {
        e(tag, msg);
    }
}
