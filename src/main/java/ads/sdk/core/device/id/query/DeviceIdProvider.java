package ads.sdk.core.device.id.query;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

import com.obtenia.sdk.ObteniaAdSdk;

import ad.api.DeviceHelper;

/**
 * Device identifiers for the Obtenia request, from the app's own DeviceHelper.
 */
public final class DeviceIdProvider {
    private DeviceIdProvider() {
    }

    public static String getImei(Context context) {
        return DeviceHelper.getImei(context);
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The OAID found so far by the MSA lookup (which this call starts when none is known).
     */
    public static String getOaid() {
        return DeviceHelper.fetchOaid(ObteniaAdSdk.getContext());
    }
}
