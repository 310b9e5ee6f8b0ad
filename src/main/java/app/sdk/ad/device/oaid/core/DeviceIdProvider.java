package app.sdk.ad.device.oaid.core;

import android.content.Context;

import ad.api.DeviceHelper;

/**
 * Asks the MSA OAID SDK (found by reflection in DeviceHelper) for the OAID. Without that SDK on
 * the class path it fails at once, so the caller goes on without an OAID.
 */
public final class DeviceIdProvider {
    private DeviceIdProvider() {
    }

    public static void requestOaid(Context context, OaidCallback callback) {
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
