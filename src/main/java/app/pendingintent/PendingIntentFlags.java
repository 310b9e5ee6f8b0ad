package app.pendingintent;

import android.app.PendingIntent;
import android.os.Build;

public class PendingIntentFlags {

    public static int getPendingIntentFlags() {
        // From Android 12 (API 31) up this returns FLAG_IMMUTABLE with FLAG_UPDATE_CURRENT; below
        // that it returns FLAG_UPDATE_CURRENT alone.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
                : PendingIntent.FLAG_UPDATE_CURRENT;
    }
}
