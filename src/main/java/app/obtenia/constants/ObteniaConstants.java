/*
 * String constants for the Obtenia SDK. TAG_PREFIX and APP_ID feed ObteniaSdkInitializer, while
 * SDK_NAME, the CONFIG_ strings and the EMPTY_ strings are plain values with no logic of their
 * own.
 */
package app.obtenia.constants;

public class ObteniaConstants {

    /**
     * Prepended to the log tag used by ObteniaSdkInitializer.
     */
    public static final String TAG_PREFIX = "ObteniaSDK_GALAXY_";

    public static final String SDK_NAME = "ObteniaSDK";


    /**
     * Passed as the app id to ObteniaAdConfig during init.
     */
    public static final String APP_ID = "YOUR_OBTENIA_APP_ID";
    public static final String EMPTY_1 = "";


    /**
     * Each CONFIG_ value is a fixed eight-character string and is used as written.
     */
    public static final String CONFIG_E = "8jbRQcja";


    public static final String CONFIG_F = "qZIhffus";


    public static final String CONFIG_G = "2byEdXJv";


    public static final String CONFIG_H = "j45kT4DI";


    public static final String CONFIG_I = "wTZOR78X";


    public static final String EMPTY_2 = "";


    public static final String CONFIG_K = "B626MkC5";
    public static final String EMPTY_3 = "";



    public static final String CONFIG_M = "LOGtjgjr";
    public static final String EMPTY_4 = "";
}
