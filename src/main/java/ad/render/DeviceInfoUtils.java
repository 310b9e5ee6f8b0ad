package ad.render;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.webkit.WebSettings;

import com.obtenia.sdk.ObteniaAdSdk;

/**
 * Device facts for the ad request, read with the SDK's context.
 */
public final class DeviceInfoUtils {
    private DeviceInfoUtils() {
    }

    private static Context context() {
        return ObteniaAdSdk.getContext();
    }

    public static String getPlatform() {
        return "android";
    }

    public static boolean isTablet() {
        return (context().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getHardware() {
        return Build.HARDWARE;
    }

    public static String getProduct() {
        return Build.PRODUCT;
    }

    public static long getBootTime() {
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    private static WifiInfo wifiInfo() {
        try {
            WifiManager wm = (WifiManager) context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wm == null ? null : wm.getConnectionInfo();
        } catch (Exception e) {
            return null;
        }
    }

    @SuppressLint("HardwareIds")
    public static String getMacAddress() {
        WifiInfo info = wifiInfo();
        return info == null ? "" : info.getMacAddress();
    }

    public static String getBssid() {
        WifiInfo info = wifiInfo();
        return info == null ? "" : info.getBSSID();
    }

    public static String getWifiSsid() {
        WifiInfo info = wifiInfo();
        return info == null ? "" : info.getSSID();
    }

    public static String getUserAgent() {
        try {
            return WebSettings.getDefaultUserAgent(context());
        } catch (Exception e) {
            return System.getProperty("http.agent");
        }
    }

    public static int getBatteryLevel() {
        Intent battery = context().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) return -1;
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        return level < 0 || scale <= 0 ? -1 : level * 100 / scale;
    }

    private static ActivityManager.MemoryInfo memoryInfo() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) am.getMemoryInfo(info);
        return info;
    }

    public static long getTotalRam() {
        return memoryInfo().totalMem;
    }

    public static long getAvailableRam() {
        return memoryInfo().availMem;
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    public static String getCpuAbi() {
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    public static int getCpuCores() {
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * No advertising-id service is linked, so tracking is never reported as limited.
     */
    public static boolean isAdTrackingEnabled() {
        return true;
    }
}
