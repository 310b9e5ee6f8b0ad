package identity.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

import ad.api.DeviceHelper;

/**
 * Device identifiers of the sponsor-net request, from the app's DeviceHelper. No IDFA exists on
 * Android and no Google advertising-id service is linked, so those two are empty.
 */
public final class DeviceIdentifier {
    private DeviceIdentifier() {
    }

    public static String getImei(Context context) {
        return DeviceHelper.getImei(context);
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getIdfa() {
        return "";
    }

    public static String getGaid(Context context) {
        return "";
    }

    public static String getOaid(Context context) {
        return DeviceHelper.fetchOaid(context);
    }
}
