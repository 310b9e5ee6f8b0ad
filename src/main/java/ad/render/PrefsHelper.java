/*
 * Wraps one private SharedPreferences file, named by NAME, in static getters and setters, and
 * defines the key names used for cached apps, stores, config and timestamps. The SharedPreferences
 * instance is fetched from the first Context passed in and kept in a static field, so later calls
 * use that instance whatever context they pass. Writes go through apply, which updates memory at
 * once and saves to disk in the background.
 */
package ad.render;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    public static final String IMEI = "imei";
    public static final String OAID = "oaid";
    public static final String ANDROID_ID = "android_id";
    public static final String LAST_GET_CONFIG_TIME = "last_get_config_time";
    public static final String LAST_UPDATE_APPS_TIME = "last_update_apps_time";
    // 已安装应用映射
    public static final String APPS = "apps";
    // 本应用映射
    public static final String APP = "app";
    // Hms Core 应用映射
    public static final String HMS_CORE_APP = "hms_core_app";
    // 已安装应用市场映射
    public static final String STORES = "stores";
    // 广告配置
    public static final String CONFIG = "config";

    // 查询应用更新时间
    public static final String LAST_QUERY_APPS_TIME = "last_query_apps_time";
    public static final String NAME = "obtenia";
    /**
     * No lock guards this lazy field; concurrent first calls each fetch the file by the same name.
     */
    private static SharedPreferences sp;

    public static long getLong(Context context, String key, long defValue) {
        if (sp == null)
            sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return sp.getLong(key, defValue);
    }

    public static String getString(Context context, String key, String defValue) {
        if (sp == null)
            sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return sp.getString(key, defValue);
    }

    /**
     * Only this getter checks for a null context, and it then returns false even when defValue is
     * true.
     */
    public static boolean getBoolean(Context context, String key, boolean defValue) {
        if (context == null) {
            return false;
        }
        if (sp == null)
            sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(key, defValue);
    }

    public static void putLong2(Context context, String key, long value) {
        if (sp == null)
            sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        // Each put opens its own editor and applies one key, so two puts are two separate writes.
        sp.edit().putLong(key, value).apply();
    }

    public static void putString2(Context context, String key, String value) {
        if (sp == null)
            sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        sp.edit().putString(key, value).apply();
    }

    public static void putBoolean2(Context context, String key, boolean value) {
        if (sp == null)
            sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        sp.edit().putBoolean(key, value).apply();
    }
}
