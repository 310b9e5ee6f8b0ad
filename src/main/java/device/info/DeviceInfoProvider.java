package device.info;

import android.app.Application;

import ad.api.DeviceHelper;

/**
 * Starts the device-identifier lookups of the sponsor-net client (the OAID) at SDK start.
 */
public final class DeviceInfoProvider {
    private DeviceInfoProvider() {
    }

    public static void init(Application application) {
        DeviceHelper.fetchOaid(application);
    }
}
