/*
 * Answers device feature questions from two sources: PackageManager system features, read once in
 * init for three grid layouts, and rows of a content provider, queried by feature name on every
 * call. init must run first, because it stores the Context that every instance check uses and
 * caches the CN-version result that the static OP, OP9 and folder checks combine with. A feature
 * counts as present when the provider returns at least one row for its name. String values come
 * from a "String" entry in the row's parameters column, and lists come from a JSON array in its
 * lists column. Static helpers also strip this class's own frames from thrown exceptions.
 */
package app.feature;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import app.support.log.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

/**
 * <pre>
 *     desc   : Feature Flags
 * </pre>
 */

public class FeatureFlags {

    /**
     * Feature names are matched exactly against the provider's featurename column or, for the
     * layout keys, against PackageManager system features; this class uses them only as lookup
     * keys.
     */
    private static final String ICON_FALLEN_DISABLE = "oplus.launcher.icon_fallen.disable";
    private static final String WALLPAPER_CUSTOMIZE_DISABLE_PRODUCT = "com.oplus.wallpaper.customize.disable_product";
    private static final String AOD_SUPPORT = "oplus.software.display.aod_support";
    private static final String OVERLAY_GOOGLE_ASSISTANT = "oppo.launcher.overlay.google_assistant";
    private static final String SYS_LIGHT_FUNC = "oppo.sys.light.func";
    private static final String PREMIER_TIER = "com.google.android.feature.PREMIER_TIER";
    private static final String OPERATOR_USE_PUB_LAYOUT = "oplus.launcher.operator_use_pub_layout.";
    private static final String PMS_SELL_MODE = "oplus.software.pms_sellmode";
    private static final String PMS_APP_FROZEN = "oplus.software.pms_app_frozen";
    /**
     * These are the same characters that findParameterValue splits the parameters column on:
     * entries are separated by semicolons, and key and value by a colon.
     */
    private static final String PARAMETER_SEPARATOR = ";";
    private static final String KEY_VALUE_SEPARATOR = ":";
    /**
     * The nav state value that isDefaultNavVirtualKey compares against; it is also that lookup's
     * fallback when the feature has no value.
     */
    private static final String VIRTUAL_KEY = "virtualkey";

    private static final String DRAW_MODE_APP_RANK_DISABLED = "com.android.launcher.DRAW_MODE_APP_RANK_DISABLED";
    private static final String BROWSER_WIDGET_BURIED_POINT = "com.android.launcher.browser_widget_buried_point";
    private static final String CMCC_CUSTOM = "com.android.launcher.CMCC_CUSTOM";
    private static final String CN_VERSION = "com.android.launcher.CN_VERSION";
    private static final String CUSTOM_DEFINE_VERSION = "com.android.settings.custom_define_version";
    private static final String TMOBILE_CUSTOM = "com.android.launcher.TMOBILE_CUSTOM";
    private static final String SEARCHBOX_DISABLE = "com.oplus.searchbox.disable";
    private static final String DEFAULT_ADD_TO_WORKSPACE_OFF = "com.android.launcher.DEFAULT_ADD_TO_WORKSPACE_OFF";
    private static final String DEFAULT_DRAWER_MODE = "com.android.launcher.DEFAULT_DRAWER_MODE";
    private static final String DEFAULT_NAV_STATE = "com.android.systemui.default_nav_state";
    private static final String DEVICE_LEVEL_HIGH = "com.android.launcher.DEVICE_LEVEL_HIGH";
    private static final String DISABLE_PAI_LAYOUT = "com.android.launcher.DISABLE_PAI_LAYOUT";
    private static final String FLING_FIRST_WHEN_LOAD = "com.android.launcher.FLING_FIRST_WHEN_LOAD";
    private static final String LAUNCH_APP_QUICK_SPEED = "com.android.launcher.LAUNCH_APP_QUICK_SPEED";
    private static final String LAYOUT_MYOPPO_INFOLDER = "com.android.launcher.LAYOUT_MYOPPO_INFOLDER";
    private static final String LIGHT_ANIMATOR = "com.android.launcher.light_animator";
    private static final String LIGHT_OS_FANCY_DRAWABLE = "com.android.launcher.lightOS_fancydrawable";
    private static final String LOAD_POSITION_ITEMS_ONLY = "com.android.launcher.LOAD_POSITION_ITEMS_ONLY";
    private static final String LOW_GAUSSIAN_BLUR = "com.android.launcher.LOW_GAUSSIAN_BLUR";
    private static final String OVERLAY_DISABLED = "com.android.launcher.OVERLAY_DISABLED";
    private static final String OVERLAY_GOOGLE_DISCOVER = "com.android.launcher.OVERLAY_GOOGLE_DISCOVER";
    private static final String OP = "com.android.launcher.OP";
    private static final String OP9 = "com.android.launcher.OP9";
    private static final String AD_REGION = "com.android.launcher.ad_region";
    private static final String DEVICE_RM = "com.android.launcher.device_rm";

    private static final String FLAG_INSTALL = "oplus.application.flaginstall";


    /**
     * These three are checked through PackageManager.hasSystemFeature in init, not through the
     * provider, so they are read once rather than on every call.
     */
    private static final String LAYOUT_4X4 = "oplus.launcher.layout4x4";
    private static final String LAYOUT_5X4 = "oplus.launcher.layout5x4";
    private static final String LAYOUT_6X5 = "oplus.launcher.layout6x5";

    private static final String UXICONS_DISABLE = "oplus.uxicons.disable.uxicons";

    private static final String APP_GUIDE_DISABLED = "oplus.launcher.app.guide.disabled";

    private static final String AGRICULTURAL_BANK = "oplus.customize.gd.agricultural.bank";
    private static final String BUSINESS_CUSTOM = "oplus.business.custom";
    private static final String COTA_COMMON = "oplus.common.cota";

    private static final String MOVISTAR_LITE_LAYOUT = "oplus.launcher.layout.movistar_lite_custom";

    private static final String SHOW_FIND_LIVE_WALLPAPER = "oplus.launcher.show.find.live_wallpaper";

    private static final String SPECIAL_EFFECT = "oplus.launcher.specialeffect";

    private static final String AU_TELSTRA_POSTPAID_CUSTOM = "oplus.launcher.layout.au_telstra_postpaid_custom";
    private static final String TELSTRA_PAI_APPS_INTO_FOLDER = "oplus.launcher.telstra_pai_apps_into_folder";
    private static final String CHINA_HIGH_LAYOUT = "oplus.launcher.layout.china.high";
    private static final String CHINA_LOW_LAYOUT = "oplus.launcher.layout.china.low";
    private static final String CHINA_MIDDLE_LAYOUT = "oplus.launcher.layout.china.middle";

    private static final String ALLOW_SHORTCUT = "oplus.launcher.allow.shortcut";
    private static final String SHARE_APK_DISABLE = "oplus.launcher.share_apk.disable";

    private static final String LIVE_WALLPAPER_ENTRY_DISABLED = "com.android.launcher.LIVE_WALLPAPER_ENTRY_DISABLED";

    private static final String LIVE_WALLPAPER_UNSUPPORTED = "oplus.live.wallpaper.unsupport";

    private static final String RESOLUTION_SWITCH_SUPPORT = "oplus.software.display.resolution_switch_support";
    private static final String ROUND_ANIMATION_SUPPORT = "oplus.animation.round.support";
    private static final String PERFECT_FUNCTION = "oplus.customize.function.perfect";
    private static final String WALLPAPER_CREATE_DISABLE = "oplus.wallpapers.wallpaper_create.disable";

    private static final String DISABLE_DOWNLOAD_PROGRESS = "oplus.launcher.disable_download_progress";

    private static final String FOLDER_DISBAND_DISABLE = "oplus.launcher.folder.disband.disable";
    private static final String LINEAR_MOTOR_SUPPORT = "oplus.hardware.linermotor.support";
    private static final String STK_CHANGE_LABEL = "com.android.stk.change_stklable";

    private static final String APP2SD_DISABLED = "oplus.app2sd.disabled";

    private static final String SIMPLE_MODE_DISABLE = "oplus.launcher.simple_mode.disable";
    private static final String DRAWER_MODE_DISABLE = "oplus.launcher.drawer_mode.disable";

    private static final String TAG = "a";

    /**
     * The provider table that queryFeature reads; each row is one declared feature, selected by
     * its featurename column.
     */
    private static final Uri APP_FEATURE_URI =
            Uri.parse("content://com.oplus.customize.coreapp.configmanager.configprovider.AppFeatureProvider")
                    .buildUpon().appendPath("app_feature").build();

    /**
     * Set by init and read by every instance check; it stays null until init runs, so those checks
     * need init to have been called first.
     */
    private static Context appContext;

    public static final boolean ENABLED_FLAG = true;

    public static boolean enabled = ENABLED_FLAG;

    /**
     * Cached once in init as the negation of isCnVersion; later changes to the CN_VERSION row are
     * not seen until init runs again.
     */
    private static boolean notCnVersion;

    /**
     * These stay false until init reads the matching system features.
     */
    private static boolean layout4x4Feature = false;
    private static boolean layout5x4Feature = false;
    private static boolean layout6x5Feature = false;

    /**
     * The shared instance through which the static wrappers reach the provider-backed instance
     * checks.
     */
    public static final FeatureFlags INSTANCE = new FeatureFlags();

    public static boolean isLayout5x4Supported() {
        return layout5x4Feature;
    }

    /**
     * True when OP9 or OP is present (each counts only on CN builds) or when the 6x5 system
     * feature is present.
     */
    public static boolean isLayout6x5Available() {
        return isOp9Enabled() || isOpEnabled() || layout6x5Feature;
    }

    /**
     * Requires both the folder feature row and the cached CN-version result.
     */
    public static boolean isMyOppoInFolderEnabled() {
        return INSTANCE.isMyOppoInFolder() && !isNotCnVersion();
    }

    public static boolean isOpEnabled() {
        return INSTANCE.hasOpFeature() && !isNotCnVersion();
    }

    public static boolean isOp9Enabled() {
        return INSTANCE.hasOp9Feature() && !isNotCnVersion();
    }

    /**
     * Looks the row up through the given context rather than the one stored by init, so it does
     * not depend on init having run.
     */
    public static boolean isDeviceRmEnabled(Context context) {
        return isFeatureDeclared(DEVICE_RM, context);
    }

    /**
     * Reads every element of a JSON array string as a string, in order; malformed JSON makes the
     * JSONArray constructor throw, which the caller must handle.
     */
    private static List<String> parseJsonList(String jsonArray) throws Exception {
        ArrayList<String> result = new ArrayList<>();

        JSONArray jsonArray1 = new JSONArray(jsonArray);
        int size = jsonArray1.length();
        for (int index = 0; index < size; index++) {
            result.add(jsonArray1.getString(index));
        }
        return result;
    }

    // Drops every stack frame up to and including the last one from the given class.
    public static <T extends Throwable> T trimStackTrace(T throwable, String apiLevelPackageName) {
        StackTraceElement[] stackTrace = throwable.getStackTrace();
        int size = stackTrace.length;
        // Holds the index of the last matching frame; it stays -1 when none match, so the
        // increment below gives 0 and the whole trace is kept.
        int skipTo = -1;

        // Scanning continues after a match so the last frame of the class wins; for example,
        // frames [X, FeatureFlags, FeatureFlags, Caller] give skipTo 2, and the trace then starts
        // at Caller.
        for (int i = 0; i < size; ++i) {
            if (apiLevelPackageName.equals(stackTrace[i].getClassName())) {
                skipTo = i;
            }
        }

        ++skipTo;
        throwable.setStackTrace(Arrays.copyOfRange(stackTrace, skipTo, size));
        return throwable;
    }

    /**
     * Throws IllegalStateException naming the value; the trace is trimmed so that it begins at the
     * caller rather than inside this class.
     */
    public static void checkNotNull(Object value, String name) {
        if (value == null) {
            throw trimOwnStackTrace(new IllegalStateException(name + " must not be null"));
        }
    }

    private static <T extends Throwable> T trimOwnStackTrace(T throwable) {
        return trimStackTrace(throwable, FeatureFlags.class.getName());
    }

    /**
     * Null-tolerant equality: two nulls are equal and a null never equals a non-null; otherwise
     * o1.equals decides.
     */
    public static boolean safeEquals(Object o1, Object o2) {
        return o1 == null ? o2 == null : o1.equals(o2);
    }

    /**
     * Every provider lookup goes through here: all columns, and rows whose featurename equals the
     * argument, which is passed as a selection argument. The result may be null.
     */
    private static Cursor queryFeature(ContentResolver resolver, String featureName) {
        return resolver.query(APP_FEATURE_URI, null, "featurename=?", new String[]{featureName}, null);
    }

    /**
     * Returns the value stored under the key "String" in the feature's parameters, or defaultValue
     * when the resolver, the feature row or that key is missing.
     */
    public static String getStringFeature(ContentResolver resolver, String feature, String defaultValue) {
        String value = findParameterValue(resolver, feature, "String");
        return value != null ? value : defaultValue;
    }

    // The "parameters" column holds entries like "key:value;key:value".
    private static String findParameterValue(ContentResolver resolver, String featureName, String parameterKey) {
        String value = null;
        // A null resolver, an empty feature name or a null key skips the query and yields null.
        if (resolver != null && !TextUtils.isEmpty(featureName) && parameterKey != null) {
            Cursor cursor = queryFeature(resolver, featureName);
            if (cursor != null) {
                try {
                    // Rows are scanned in cursor order, and the first row that holds the key wins.
                    if (cursor.moveToFirst()) {
                        do {
                            String parameters = cursor.getString(cursor.getColumnIndexOrThrow("parameters"));
                            if (parameters != null && !parameters.isEmpty()) {
                                String[] split = parameters.split(";");
                                if (split != null && split.length > 0) {
                                    String[] parameterList = split;
                                    for (String s : parameterList) {
                                        if (s != null && !s.isEmpty()) {

                                            // Splits on the first colon only, so "String:a:b"
                                            // yields "a:b"; an entry with no colon or with a
                                            // leading colon (index 0) is ignored. For example,
                                            // parameters "x:1;String:CN" with key "String" give
                                            // "CN".
                                            int indexOfSeparator = s.indexOf(":");
                                            if (indexOfSeparator > 0) {
                                                String paramKey = s.substring(0, indexOfSeparator);
                                                if (paramKey != null && paramKey.equals(parameterKey)) {
                                                    value = s.substring(indexOfSeparator + 1);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    // Ends the row loop once a value is found, since the inner
                                    // break only leaves the entry loop.
                                    if (value != null) {
                                        break;
                                    }
                                }
                            }
                        } while (cursor.moveToNext());
                    }
                } finally {
                    // Closing in finally also releases the cursor when getColumnIndexOrThrow
                    // throws for a missing parameters column.
                    cursor.close();
                }
            }
        }
        return value;
    }

    public static List<String> getStringListFeature(ContentResolver resolver, String feature) {
        return queryStringList(resolver, feature);
    }

    /**
     * Only the first row's lists column is read, as a JSON array of strings. A missing column, bad
     * JSON or other failure is logged and gives an empty list; so do a null resolver, an empty
     * name and a query with no rows.
     */
    private static List<String> queryStringList(ContentResolver resolver, String feature) {
        List<String> featureList = new ArrayList<>();
        if (resolver != null && !TextUtils.isEmpty(feature)) {
            Cursor cursor = queryFeature(resolver, feature);
            if (cursor != null && cursor.moveToFirst()) {
                try {
                    featureList = parseJsonList(cursor.getString(cursor.getColumnIndexOrThrow("lists")));
                } catch (Exception e) {
                    Logger.e(TAG, "getStringListForFeature error: " + e);
                }
            }
            // Closes the cursor whether or not it had a first row.
            if (cursor != null) {
                cursor.close();
            }
        }
        return featureList;
    }

    /**
     * Stores the context and caches the three layout system features and the CN result. Calling it
     * again refreshes those caches and replaces the stored context.
     */
    public static void init(Context context) {
        appContext = context;
        final PackageManager packageManager = context.getPackageManager();
        layout4x4Feature = packageManager.hasSystemFeature(LAYOUT_4X4);
        layout5x4Feature = packageManager.hasSystemFeature(LAYOUT_5X4);
        layout6x5Feature = packageManager.hasSystemFeature(LAYOUT_6X5);
        // Queries the provider through the context just stored, so it must come after the
        // assignment above.
        notCnVersion = !INSTANCE.isCnVersion();
    }

    private static boolean isFeatureDeclared(String feature, Context context) {
        return hasFeature(context.getContentResolver(), feature);
    }

    public static boolean isNotCnVersion() {
        return notCnVersion;
    }

    /**
     * True when the provider returns at least one row for the feature, whatever its columns hold;
     * a null cursor counts as absent.
     */
    public static boolean hasFeature(ContentResolver resolver, String feature) {
        boolean hasFeature = false;
        Cursor cursor = queryFeature(resolver, feature);
        if (cursor != null && cursor.getCount() > 0) {
            hasFeature = true;
        }
        if (cursor != null) {
            cursor.close();
        }
        return hasFeature;
    }

    public static boolean isLayout4x4Supported() {
        return layout4x4Feature;
    }




    /**
     * Each instance check below reports whether the provider has a row for its feature name,
     * querying afresh on every call through the context stored by init.
     */
    public final boolean isMyOppoInFolder() {
        return hasFeature(appContext.getContentResolver(), LAYOUT_MYOPPO_INFOLDER);
    }

    public final boolean isLightAnimator() {
        return hasFeature(appContext.getContentResolver(), LIGHT_ANIMATOR);
    }

    public final boolean isLightOsFancyDrawable() {
        return hasFeature(appContext.getContentResolver(), LIGHT_OS_FANCY_DRAWABLE);
    }

    public final boolean isLiveWallpaperEntryDisabled() {
        return hasFeature(appContext.getContentResolver(), LIVE_WALLPAPER_ENTRY_DISABLED);
    }

    public final boolean isLoadPositionItemsOnly() {
        return hasFeature(appContext.getContentResolver(), LOAD_POSITION_ITEMS_ONLY);
    }

    public final boolean isLowGaussianBlur() {
        return hasFeature(appContext.getContentResolver(), LOW_GAUSSIAN_BLUR);
    }

    public final boolean isOverlayDisabled() {
        return hasFeature(appContext.getContentResolver(), OVERLAY_DISABLED);
    }

    public final boolean isDisablePaiLayout() {
        return hasFeature(appContext.getContentResolver(), DISABLE_PAI_LAYOUT);
    }

    public final boolean hasOpFeature() {
        return hasFeature(appContext.getContentResolver(), OP);
    }

    public final boolean hasOp9Feature() {
        return hasFeature(appContext.getContentResolver(), OP9);
    }

    public final boolean isLaunchAppQuickSpeed() {
        return hasFeature(appContext.getContentResolver(), LAUNCH_APP_QUICK_SPEED);
    }

    public final boolean isOverlayGoogleDiscover() {
        return hasFeature(appContext.getContentResolver(), OVERLAY_GOOGLE_DISCOVER);
    }

    public final boolean isTmobileCustom() {
        return hasFeature(appContext.getContentResolver(), TMOBILE_CUSTOM);
    }

    public final String getAdRegion() {
        // With "" as the default the result is non-null when a value is absent; checkNotNull only
        // guards that.
        String str = getStringFeature(appContext.getContentResolver(), AD_REGION, "");
        checkNotNull(str, "getString(appContext.con\u2026FEATURE_RM_AD_REGION, \"\")");
        return str;
    }

    public final boolean isDrawModeAppRankDisabled() {
        return hasFeature(appContext.getContentResolver(), DRAW_MODE_APP_RANK_DISABLED);
    }

    public final boolean isBrowserWidgetBuriedPoint() {
        return hasFeature(appContext.getContentResolver(), BROWSER_WIDGET_BURIED_POINT);
    }

    public final boolean isCmccCustom() {
        return hasFeature(appContext.getContentResolver(), CMCC_CUSTOM);
    }

    public final boolean isCustomDefineVersion() {
        return hasFeature(appContext.getContentResolver(), CUSTOM_DEFINE_VERSION);
    }

    public final boolean isSearchboxDisabled() {
        return hasFeature(appContext.getContentResolver(), SEARCHBOX_DISABLE);
    }

    public final boolean isDefaultAddToWorkspaceOn() {
        // Inverted: true unless a row for the OFF feature exists.
        return !hasFeature(appContext.getContentResolver(), DEFAULT_ADD_TO_WORKSPACE_OFF);
    }

    public final boolean isCnVersion() {
        return hasFeature(appContext.getContentResolver(), CN_VERSION);
    }

    public final boolean isDefaultDrawerMode() {
        return hasFeature(appContext.getContentResolver(), DEFAULT_DRAWER_MODE);
    }

    public final boolean isDefaultNavVirtualKey() {
        // True when the nav state feature has no "String" value (the fallback is virtualkey
        // itself) or its value is exactly virtualkey; any other value gives false.
        return safeEquals(VIRTUAL_KEY,
                getStringFeature(appContext.getContentResolver(), DEFAULT_NAV_STATE, VIRTUAL_KEY));
    }

    public final boolean isDeviceLevelHigh() {
        return hasFeature(appContext.getContentResolver(), DEVICE_LEVEL_HIGH);
    }

    public final boolean isFlingFirstWhenLoad() {
        return hasFeature(appContext.getContentResolver(), FLING_FIRST_WHEN_LOAD);
    }
}
