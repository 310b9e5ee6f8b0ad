package identity.sdk;

import android.content.Context;

import ad.api.DeviceHelper;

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
        try {
            Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            DeviceHelper.registerIdsListener(context, new DeviceHelper.OaidListener() {
                @Override
                public void OnIdsAvalid(String oaid) {
                    DeviceHelper.setOaid(oaid);
                    callback.onSuccess(oaid);
                }

                @Override
                public void onAppIdsUpdated(String aaid, String vaid) {
                }
            });
        } catch (Exception e) {
            callback.onFailure(e);
        }
    }
}
