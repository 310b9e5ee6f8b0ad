package identity.sdk;

import android.content.Context;

import ad.api.DeviceHelper;
import app.sdk.ad.device.oaid.core.DeviceIdProvider;

/**
 * Starts the MSA OAID lookup (found by reflection in DeviceHelper).
 */
public final class AppInitUtil {
    private AppInitUtil() {
    }

    /** Starts the lookup once, so that a later getOaid finds the value. */
    public static void prepare(Context context) {
        DeviceHelper.fetchOaid(context);
    }

    /** Reports the OAID, or a failure when the MSA SDK is not on the class path. */
    public static void init(Context context, InitCallback callback) {
        DeviceIdProvider.requestOaid(context, callback);
    }
}
