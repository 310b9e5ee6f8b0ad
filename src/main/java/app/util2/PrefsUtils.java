package app.util2;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtils {

    /**
     * kvs holds alternating key/value pairs, for example {"a", 1, "b", true}. Keys must be Strings
     * or a ClassCastException is thrown. An odd length throws ArrayIndexOutOfBoundsException at
     * the last key.
     */
    public static void putAll(Context context, String tag, Object[] kvs) {
        // Writes to the file named by tag, not to the "config" file that the typed getters and
        // putters use.
        SharedPreferences prefs = context.getSharedPreferences(tag, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        for (int i = 0; i < kvs.length; i += 2) {
            String key = (String) kvs[i];
            // Values of other types, such as Double or null, are skipped without error.
            Object val = kvs[i + 1];
            if (val instanceof String) {
                editor.putString(key, (String) val);
            } else if (val instanceof Boolean) {
                editor.putBoolean(key, (boolean) val);
            } else if (val instanceof Integer) {
                editor.putInt(key, (int) val);
            } else if (val instanceof Long) {
                editor.putLong(key, (long) val);
            } else if (val instanceof Float) {
                editor.putFloat(key, (float) val);
            }
        }

        // All pairs are committed in one edit. apply updates memory at once and writes to disk
        // asynchronously.
        editor.apply();
    }

    /**
     * @param tag 文件标识
     * @return 该标识的 prefs 文件
     */
    public static SharedPreferences getPreferences(Context context, String tag) {
        return context.getSharedPreferences(tag, Context.MODE_PRIVATE);
    }

    /**
     * 应用第一次启动
     */
    public static final String APP_FIRST_LAUNCH = "APP_FIRST_LAUNCH";
    /**
     * 上一次选择的图标包
     */
    public static final String ICON_PACK_SELECTED = "icon_pack_selected";
    /**
     * TP 的图标包版本
     */
    public static final String ICON_PACK_VERSION = "ICON_PACK_VERSION";
    /**
     * TP 的全部图标包数据
     */
    public static final String ICON_PACK_ALL_CATEGORY = "ICON_PACK_ALL_CATEGORY";
    /**
     * TP 某个图标包的详细信息数据
     */
    public static final String ICON_PACK_CATEGORY_ICONS = "ICON_PACK_CATEGORY_ICONS";
    /**
     * 上一次选择的官方图标包
     */
    public static final String OFFICIAL_ICON_PACK_SELECTED = "official_icon_pack_selected";
    /**
     * 上一次选择的 TP 图标包
     */
    public static final String TP_ICON_PACK_SELECTED = "tp_icon_pack_selected";
    /**
     * 记录壁纸分类
     */
    public static final String WALLPAPER_TYPE_SELECTED = "wallpaper_type_selected";
    /**
     * 记录上一次壁纸选择
     */
    public static final String STATIC_WALLPAPER_SELECTED = "static_wallpaper_selected";
    public static final String DYNAMIC_WALLPAPER_SELECTED = "dynamic_wallpaper_selected";
    /**
     * 主题
     */
    public static final String THEME_SELECTED = "theme_selected";
    /**
     * 备忘录
     */
    public static final String MATERIAL_NOTE_SELECTED = "material_note_selected";
    /**
     * 最新游戏类型
     */
    public static final String GAME_NEWS_TYPE_SELECTED = "game_news_type_selected";
    /**
     * These strings are the keys stored on disk. Changing a value makes data already saved under
     * the old key unreachable.
     */
    public static final String USED_TO_CHAT_HINT = "used_to_chat_hint";
    public static final String USED_TO_ICON_CHANGER_HINT = "used_to_icon_changer_hint";
    public static final String SEARCH_ICON_RECORDS = "search_icon_records";
    public static final String USER_LOGIN_INFO = "user_login_info";
    public static final String PURCHASED_RECORD = "purchased_record";
    public static final String EXTERNAL_NETWORK_IP = "external_network_ip";
    public static final String PRICE_JSON = "price_json";
    public static final String FIRST_SHOW_DELAY = "first_show_delay";
    public static final String VOICE_PACK_PRAISE = "voice_pack_praise";
    public static final String VOICE_PACK_SHOW_AD = "voice_pack_show_ad";
    public static final String VOICE_PACK_COLLECTED = "voice_pack_collected";
    public static final String SHOW_PERMISSION_DIALOG = "show_permission_dialog";
    public static final String VOICE_PACK_CATEGORY_CACHE = "voice_pack_category_cache";
    public static final String VOICE_PACK_LIST_CACHE = "voice_pack_list_cache";
    /**
     * 上一次播放的声音包
     */
    public static final String VOICE_PACK_PLAYED = "voice_pack_played";
    public static final String VOICE_PACK_PLAYED_COUNT = "voice_pack_played_count";
    /**
     * 是否请求资源
     */
    public static final String VOICE_PACK_RES_CACHE = "voice_pack_res_cache";
    /**
     * 价格
     */
    public static final String VIP_ORIGINAL_PRICE = "vip_original_price";
    /**
     * 播放保存延时
     */
    public static final String PLAY_DELAY_SECOND = "play_delay_second";
    /**
     * 悬浮窗 name
     */
    public static final String FLOAT_VIEW_NAME = "float_view_name";
    /**
     * 搜索壁纸记录
     */
    public static final String SEARCH_WALLPAPER_RECORDS = "search_wallpaper_records";
    public static final String LIVE_WALLPAPER_SERVICE = "live_wallpaper_service";
    /**
     * 动态壁纸保存路径
     */
    public static final String LIVE_WALLPAPER_PATH = "live_wallpaper_path";
    /**
     * 动态壁纸播放的语音
     */
    public static final String LIVE_WALLPAPER_VOICE = "live_wallpaper_voice";
    /**
     * 非标广告
     */
    public static final String NON_STANDARD_AD = "non_standard_ad";
    /**
     * 使用过的图标
     */
    public static final String ICON_USAGE_RECORDS = "icon_usage_records";

    public static final String TEXT_OPACITY = "TEXT_OPACITY";

    public static final String BG_OPACITY = "BG_OPACITY";

    public static final String TEXT_COLOR = "TEXT_COLOR";

    public static final String BG_COLOR = "BG_COLOR";

    public static final String TEXT_SIZE = "TEXT_SIZE";

    public static final String PUSH_TYPE = "PUSH_TYPE";

    public static final String AD_TYPE = "ad_type";

    public static final String AD_SWITCH = "ad_switch";

    public static final String AD_SPACE_INFO = "ad_space_info";

    public static final String AD_CONTENT_INFO = "ad_content_info";

    public static final String CLICK_TIK_TOK_SIGN = "click_tik_tok_sign";
    public static final String CLICK_KWAI_SIGN = "click_kwai_sign";

    public static final String AD_LIST = "ad_list";
    public static final String AD_MODE = "ad_mode";
    public static final String TEXT = "TEXT";
    public static final String PHONE_ANDROID_ID = "phone_android_id";

    public static final String TT_REWARD_ID = "tt_reward_id";
    public static final String TT_BANNER_ID = "tt_banner_id";
    public static final String TT_INTERACTION_ID = "tt_interaction_id";
    public static final String TT_SPLASH_ID = "tt_splash_id";
    /** 华为推送设备 id **/
    public static final String HUAWEI_REG_ID = "huawei_reg_id";
    /** 小米推送设备 id **/
    public static final String XIAOMI_REG_ID = "xiaomi_reg_id";
    /** OPPO推送设备 id **/
    public static final String OPPO_REG_ID = "oppo_reg_id";
    /** VIVO推送设备 id **/
    public static final String VIVO_REG_ID = "vivo_reg_id";
    /** 友盟的推送设备 id **/
    public static final String UMENG_REG_ID = "umeng_reg_id";

    public static final String COUNT_OF_SINGLE_CREATION = "count_of_single_creation";
    public static final String COUNT_OF_BATCH_CREATIONS = "count_of_batch_creations";

    /**
     * Cached from whichever Context reaches a getter or putter first. After that, every typed
     * getter and putter uses this "config" file, whatever ctx is passed later.
     */
    private static SharedPreferences prefs;

    /**
     * 获取 boolean 值
     *
     * @param key 关键词
     * @return boolean 值
     */
    public static boolean getBoolean(Context ctx, String key, boolean def) {
        // Returns false when ctx is null, even if def is true.
        if (ctx == null) {
            return false;
        }
        if (prefs == null) {
            prefs = ctx.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        return prefs.getBoolean(key, def);
    }

    /**
     * 获取 float 值
     *
     * @param key 关键词
     * @return float 值
     */
    public static float getFloat(Context ctx, String key, float def) {
        // There is no null check here. A null ctx throws NullPointerException only while prefs has
        // not been cached yet.
        if (prefs == null) {
            prefs = ctx.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        // If the key holds a value of another type, SharedPreferences throws ClassCastException
        // instead of returning def.
        return prefs.getFloat(key, def);
    }

    /**
     * 获取 int 值
     *
     * @param key 关键词
     * @return int 值
     */
    public static int getInt(Context ctx, String key, int def) {
        if (prefs == null) {
            prefs = ctx.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        return prefs.getInt(key, def);
    }

    /**
     * 获取 long 值
     *
     * @param key 关键词
     * @return long 值
     */
    public static long getLong(Context ctx, String key, long def) {
        if (prefs == null) {
            prefs = ctx.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        return prefs.getLong(key, def);
    }

    /**
     * 获取 String 值
     *
     * @param key 关键词
     * @return String 值
     */
    public static String getString(Context ctx, String key, String def) {
        if (prefs == null) {
            prefs = ctx.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        return prefs.getString(key, def);
    }

    /**
     * 存入 boolean 值
     *
     * @param key 关键词
     * @param val boolean 值
     */
    public static void putBoolean(Context ctx, String key, boolean val) {
        if (prefs == null) {
            prefs = ctx.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        // apply makes the value visible to readers at once and writes it to disk asynchronously,
        // without reporting failure.
        prefs.edit().putBoolean(key, val).apply();
    }

    /**
     * 存入 float 值
     *
     * @param key 关键词
     * @param val float 值
     */
    public static void putFloat(Context ctx, String key, float val) {
        if (prefs == null) {
            prefs = ctx.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        prefs.edit().putFloat(key, val).apply();
    }

    /**
     * 存入 int 值
     *
     * @param key 关键词
     * @param val int 值
     */
    public static void putInt(Context ctx, String key, int val) {
        if (prefs == null) {
            prefs = ctx.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        prefs.edit().putInt(key, val).apply();
    }

    /**
     * 存入 long 值
     *
     * @param key 关键词
     * @param val long 值
     */
    public static void putLong(Context ctx, String key, long val) {
        if (prefs == null) {
            prefs = ctx.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        prefs.edit().putLong(key, val).apply();
    }

    /**
     * 存入 String 值
     *
     * @param key 关键词
     * @param val String 值
     */
    public static void putString(Context ctx, String key, String val) {
        if (prefs == null) {
            prefs = ctx.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        prefs.edit().putString(key, val).apply();
    }

    /**
     * 存入 String 值（与 putString 同一个 "config" 文件）
     */
    public static void putString3(Context ctx, String key, String val) {
        putString(ctx, key, val);
    }
}
