package ad.sdk;

/**
 * Holds ad type numbers and the app and placement IDs as static fields. The IDs are public and not
 * final, so any code can reassign them at runtime. The static block sets their starting values the
 * first time the class is used.
 */
public class AdConfig {

    public static final int AD_TYPE_BANNER = 1;

    public static final int AD_TYPE_INTERSTITIAL = 2;

    public static final int AD_TYPE_SPLASH = 3;

    public static final int AD_TYPE_FEED = 4;

    /**
     * The numbering jumps from 4 to 6; type numbers are fixed values, not a dense range.
     */
    public static final int AD_TYPE_REWARD_VIDEO = 6;


    /**
     * The placement IDs start as the placeholder text in the static block until code or
     * configuration replaces them.
     */
    public static String BANNER_PLACEMENT_ID ;

    public static String INTERSTITIAL_PLACEMENT_ID ;

    public static String SPLASH_PLACEMENT_ID ;

    public static String REWARD_VIDEO_PLACEMENT_ID ;

    public static String NATIVE_VERTICAL_PLACEMENT_ID ;

    public static String NATIVE_HORIZONTAL_PLACEMENT_ID ;

    public static String NATIVE_NEWS_HOT_PLACEMENT_ID ;

    public static String NATIVE_NON_STANDARD_ID ;

    public static String APP_ID;


    static {

        // --------1.更新应用ID，根据实际情况修改-------
        APP_ID = "YOUR_APP_ID";

        // --------2.更新广告位ID，根据实际情况修改-------

        BANNER_PLACEMENT_ID = "YOUR_BANNER_PLACEMENT_ID";
        INTERSTITIAL_PLACEMENT_ID = "YOUR_INTERSTITIAL_PLACEMENT_ID";
        SPLASH_PLACEMENT_ID = "YOUR_SPLASH_PLACEMENT_ID";
        REWARD_VIDEO_PLACEMENT_ID = "YOUR_REWARD_VIDEO_PLACEMENT_ID";
        NATIVE_HORIZONTAL_PLACEMENT_ID = "YOUR_NATIVE_HORIZONTAL_PLACEMENT_ID";
        NATIVE_VERTICAL_PLACEMENT_ID = "YOUR_NATIVE_VERTICAL_PLACEMENT_ID";
        NATIVE_NON_STANDARD_ID = "YOUR_NATIVE_NON_STANDARD_ID";
        // Unlike the other IDs, this one starts empty rather than with a placeholder.
        NATIVE_NEWS_HOT_PLACEMENT_ID = "";

    }
}
