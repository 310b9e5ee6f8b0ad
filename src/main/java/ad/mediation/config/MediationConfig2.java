/*
 * Holds the mediation ad setup as public static final strings that are read without an instance: a
 * log tag prefix, two app ids, six slot ids and a key.
 */
package ad.mediation.config;

/**
 * 广告配置
 */
public class MediationConfig2 {

    public final static String tagPrefix = "TMediationSDK_SampleCo_";

    /**
     * Both app id constants hold the same text, so either name yields the same value.
     */
    public static final String appIdPrimary = "YOUR_MEDIATION_APP_ID";
    public static final String appIdSecondary = "YOUR_MEDIATION_APP_ID";

    /**
     * These are compile-time constants, so Java copies their values into any class that reads
     * them, and changing one means recompiling those readers too.
     */
    public static final String slotIdA = "YOUR_SLOT_ID_A";
    public static final String slotIdB = "YOUR_SLOT_ID_B";
    public static final String slotIdC = "YOUR_SLOT_ID_C";
    public static final String slotIdD = "YOUR_SLOT_ID_D";
    public static final String slotIdE = "YOUR_SLOT_ID_E";
    public static final String slotIdF = "YOUR_SLOT_ID_F";

    public static final String mediationKey = "YOUR_MEDIATION_KEY";

    public static final String unusedC = "";
    public static final String unusedI = "";
    public static final String unusedJ = "";
    public static final String unusedK = "";
    public static final String unusedM = "";
    public static final String unusedP = "";
    public static final String unusedQ = "";
    public static final String unusedR = "";
    public static final String unusedS = "";
    public static final String unusedT = "";
    public static final String unusedU = "";
    public static final String unusedV = "";
    public static final String unusedW = "";

}
