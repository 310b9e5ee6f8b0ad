package ad.render;

import android.content.Context;

import java.util.concurrent.TimeUnit;

/**
 * Day intervals kept as timestamps in PrefsHelper, and the id of the current day for keys that
 * start afresh each day.
 */
public final class IntervalChecker {
    private static final long DAY = TimeUnit.DAYS.toMillis(1);

    private IntervalChecker() {
    }

    /**
     * True when the time stored under prefKey is at least days old, or none is stored.
     */
    public static boolean isIntervalElapsed(Context context, String prefKey, int days) {
        return checkInterval(context, prefKey, days);
    }

    public static boolean checkInterval(Context context, String prefKey, double days) {
        long last = PrefsHelper.getLong(context, prefKey, 0L);
        return System.currentTimeMillis() - last >= (long) (days * DAY);
    }

    public static String getIntervalSuffix() {
        return "_" + (System.currentTimeMillis() / DAY);
    }

    public static String getIntervalKey() {
        return getIntervalSuffix();
    }
}
