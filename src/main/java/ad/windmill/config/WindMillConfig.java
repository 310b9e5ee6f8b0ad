/*
 * Keeps the WindMill SDK settings as string constants: the SDK name, a log tag prefix built from
 * it, the app id that startWithAppId receives, and seven placement ids.
 */
package ad.windmill.config;

/**
 * 广告配置
 */
public class WindMillConfig {

    public final static String sdkName = "ToBidSDK";
    /**
     * Evaluates to "ToBidSDK_GALAXY_". Classes append their simple name to it, so
     * WindMillInitializer logs under "ToBidSDK_GALAXY_WindMillInitializer".
     */
    public final static String logTagPrefix = sdkName + "_GALAXY_";

    /**
     * 应用 id
     */
    public final static String appId = "YOUR_APP_ID";

    public final static String unusedD = "";
    public final static String unusedK = "";
    public final static String unusedL = "";

    public static final String placementIdA = "YOUR_PLACEMENT_ID_A";

    public static final String placementIdB = "YOUR_PLACEMENT_ID_B";

    public static final String placementIdC = "YOUR_PLACEMENT_ID_C";

    public static final String placementIdD = "YOUR_PLACEMENT_ID_D";

    public static final String placementIdE = "YOUR_PLACEMENT_ID_E";

    public final static String placementIdF = "YOUR_PLACEMENT_ID_F";

    public final static String placementIdG = "YOUR_PLACEMENT_ID_G";

    public final static String unusedN = "";
    public final static String unusedO = "";
    public final static String unusedP = "";
    public final static String unusedQ = "";
    public final static String unusedR = "";
    public final static String unusedS = "";
    public final static String unusedT = "";
    public final static String unusedU = "";
    public final static String unusedV = "";
    public final static String unusedW = "";
    public final static String unusedX = "";
    public final static String unusedY = "";
}
