package app.pendingintent;

import android.app.PendingIntent;
import android.os.Build;

public class PendingIntentFlags {

    public static int getPendingIntentFlags() {
        // FLAG_UPDATE_CURRENT lets a later intent's extras replace the earlier ones; from Android 12
        // (API 31) up FLAG_IMMUTABLE is required as well.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
                : PendingIntent.FLAG_UPDATE_CURRENT;
    }
}
