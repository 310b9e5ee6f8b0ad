/*
 * Identifies the device's ROM family and maker from system properties read by running getprop, and
 * from Build.DISPLAY, Build.BRAND and Build.MANUFACTURER. isRom detects the family once in a fixed
 * priority order and caches type and version in static fields; getRomVersion, isFlyme and
 * isSmartisan share that cache. Four property flags are read once at class load and back the
 * property-based helpers. getDesktopWidgetName reads properties again on every call to pick a
 * widget label string, and most other helpers compare the manufacturer name case-insensitively.
 */
package h.x.j.rom;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import app.support.log.Logger;

public class RomUtils {
    private static final String TAG = "a";
    private static final String MIUI_VERSION_NAME_PROP = "ro.miui.ui.version.name";
    private static final String EMUI_VERSION_PROP = "ro.build.version.emui";
    private static final String OPPO_VERSION_PROP = "ro.build.version.opporom";
    private static final String SMARTISAN_VERSION_PROP = "ro.smartisan.version";
    private static final String VIVO_VERSION_PROP = "ro.vivo.os.version";
    public static final String VIVO_DISPLAY_ID_PROP = "ro.vivo.os.build.display.id";

    private static final String EMUI_ROM = "EMUI";
    private static final String MIUI_ROM = "MIUI";
    private static final String FLYME_ROM = "FLYME";
    private static final String OPPO_ROM = "OPPO";
    private static final String SMARTISAN_ROM = "SMARTISAN";
    private static final String VIVO_ROM = "VIVO";
    private static final String QIKU_ROM = "QIKU";

    /**
     * Both stay null until the first isRom call fills them; nothing else in this class writes
     * them.
     */
    private static String romVersion;
    private static String romType;

    /**
     * Each flag runs getprop once during class initialization, so loading the class starts four
     * processes; isMiui, isEmui, isOppo, isOppoBrand and isVivo reuse these values.
     */
    private static final boolean hasMiuiProp = !TextUtils.isEmpty(getSystemProperty(MIUI_VERSION_NAME_PROP));
    private static final boolean hasEmuiProp = !TextUtils.isEmpty(getSystemProperty(EMUI_VERSION_PROP));
    private static final boolean hasOppoProp = !TextUtils.isEmpty(getSystemProperty(OPPO_VERSION_PROP));
    private static final boolean hasVivoProp = !TextUtils.isEmpty(getSystemProperty(VIVO_VERSION_PROP));

    public static boolean isRom(String type) {
        // After the first call, this only compares against the cached type.
        if (romType != null)
            return romType.equals(type);
        else {
            // Properties are tried in the order MIUI_VERSION_NAME_PROP, EMUI_VERSION_PROP,
            // OPPO_VERSION_PROP, VIVO_VERSION_PROP, SMARTISAN_VERSION_PROP. The first non-empty
            // value fixes both the type and the version, and a null from a failed read counts as
            // empty.
            romVersion = getSystemProperty(MIUI_VERSION_NAME_PROP);
            if (!TextUtils.isEmpty(romVersion)) {
                romType = MIUI_ROM;
            } else {
                romVersion = getSystemProperty(EMUI_VERSION_PROP);
                if (!TextUtils.isEmpty(romVersion)) {
                    romType = EMUI_ROM;
                } else {
                    romVersion = getSystemProperty(OPPO_VERSION_PROP);
                    if (!TextUtils.isEmpty(romVersion)) {
                        romType = OPPO_ROM;
                    } else {
                        romVersion = getSystemProperty(VIVO_VERSION_PROP);
                        if (!TextUtils.isEmpty(romVersion)) {
                            romType = VIVO_ROM;
                        } else {
                            romVersion = getSystemProperty(SMARTISAN_VERSION_PROP);
                            if (!TextUtils.isEmpty(romVersion)) {
                                romType = SMARTISAN_ROM;
                            } else {
                                romVersion = Build.DISPLAY;
                                // The display string is uppercased before the match, so any letter
                                // case of the FLYME_ROM text matches.
                                if (romVersion.toUpperCase().contains(FLYME_ROM)) {
                                    romType = FLYME_ROM;
                                } else {
                                    // With no match, the version becomes "unknown" and the type
                                    // becomes the uppercased manufacturer; for example, a
                                    // manufacturer "Acme" gives type "ACME".
                                    romVersion = "unknown";
                                    romType = Build.MANUFACTURER.toUpperCase();
                                }
                            }
                        }
                    }
                }
            }
            // The comparison is case-sensitive, so callers must pass uppercase names such as the
            // ROM constants.
            return romType.equals(type);
        }
    }

    public static String getSystemProperty(String propName) {
        BufferedReader input = null;
        Process p = null;

        String line;
        // 采用BufferedReader去读取运行的命令，并且可以得到命令运行的数据
        try {
            // Starts a getprop process on each call and returns only the first output line. An
            // IOException returns null and end of output gives null; callers treat null and empty
            // alike through TextUtils.isEmpty.
            p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
            if (p != null) {
                // Ends the child process whether or not the read succeeded.
                p.destroy();
            }
        }
        return line;
    }

    public static String getRomVersion() {
        if (romVersion == null) {
            // The empty type never matches and is passed only to fill the cache. romVersion then
            // holds a property value, Build.DISPLAY or "unknown".
            isRom("");
        }
        return romVersion;
    }

    public static String getDesktopWidgetName() {
        // Unlike isRom, this tries VIVO_VERSION_PROP first, then OPPO, EMUI and MIUI. It also
        // reads each property again on every call instead of using the cached flags.
        if (!TextUtils.isEmpty(getSystemProperty(VIVO_VERSION_PROP))) {
            Logger.info(TAG, "vivo");
            return "桌面挂件";
        } else if (!TextUtils.isEmpty(getSystemProperty(OPPO_VERSION_PROP))) {
            Logger.info(TAG, "oppo");
            return "桌面插件";
        } else if (!TextUtils.isEmpty(getSystemProperty(EMUI_VERSION_PROP))) {
            Logger.info(TAG, "华为");
            return "窗口小工具";
        } else if (!TextUtils.isEmpty(getSystemProperty(MIUI_VERSION_NAME_PROP))) {
            Logger.info(TAG, "xiaomi");
            return "添加小工具";
        } else {
            String mOSname;
            mOSname = Build.DISPLAY;
            // This match on Build.DISPLAY is case-sensitive, unlike the uppercased match in isRom.
            if (mOSname.contains("Flyme")) {
                Logger.info(TAG, "meizu");
                return "小部件";
            } else if (mOSname.contains("SAMSUNG")) {
                Logger.info(TAG, "samsung");
                return "小组件";
            }
            return "桌面小部件";
        }
    }


    public static boolean isQiku() {
        String mAmft = Build.MANUFACTURER;
        boolean is360 = mAmft.equalsIgnoreCase("360");
        boolean isQiku = mAmft.equalsIgnoreCase(QIKU_ROM);
        return is360 || isQiku;
    }

    public static boolean is8848() {
        String mAmft = Build.MANUFACTURER;
        return mAmft.equalsIgnoreCase("8848");
    }

    public static boolean isOppoBrand() {
        // 仅 oppo 品牌受系统版本限制，realme 与 OnePlus 不受限制
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Build.BRAND.equalsIgnoreCase("oppo") ||
                Build.BRAND.equalsIgnoreCase("realme") ||
                Build.MANUFACTURER.equalsIgnoreCase("OnePlus")) {

            return true;
        }
        return hasOppoProp;
    }

    public static boolean isDoov() {
        String mAmft = Build.MANUFACTURER;
        return mAmft.equalsIgnoreCase("DOOV");
    }

    public static boolean isEmui() {
        return hasEmuiProp;
    }

    public static boolean isFlyme() {
        // Runs full isRom detection on first use, unlike the flag-based helpers.
        return (RomUtils.isRom(FLYME_ROM) || Build.MANUFACTURER.equalsIgnoreCase("Meizu"));
    }

    public static boolean isGoogle() {
        String mAmft = Build.MANUFACTURER;
        return mAmft.equalsIgnoreCase("Google");
    }

    public static boolean isHtc() {
        String mAmft = Build.MANUFACTURER;
        return mAmft.equalsIgnoreCase("HTC");
    }

    public static boolean isKoobee() {
        String mAmft = Build.MANUFACTURER;
        return mAmft.equalsIgnoreCase("koobee");
    }

    public static boolean isLenovo() {
        String mAmft = Build.MANUFACTURER;
        return mAmft.equalsIgnoreCase("Lenovo");
    }

    public static boolean isMiui() {
        return hasMiuiProp;
    }

    public static boolean isMeitu() {
        String mAmft = Build.MANUFACTURER;
        return mAmft.equalsIgnoreCase("Meitu");
    }

    public static boolean isNokia() {
        // Tests the model string, not the manufacturer, and the match is case-sensitive.
        return Build.MODEL.contains("Nokia");
    }

    public static boolean isNubia() {
        String mAmft = Build.MANUFACTURER;
        return mAmft.equalsIgnoreCase("nubia");
    }

    public static boolean isOppo() {
        // 仅 oppo 品牌受系统版本限制，realme 不受限制
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Build.BRAND.equalsIgnoreCase("oppo") ||
                Build.BRAND.equalsIgnoreCase("realme")) {

            return true;
        }
        return hasOppoProp;
    }

    public static boolean isOnePlus() {
        return Build.MANUFACTURER.equalsIgnoreCase("OnePlus");
    }


    public static boolean isSamsung() {
        String mAmft = Build.MANUFACTURER;
        return mAmft.equalsIgnoreCase("samsung");
    }

    public static boolean isVivo() {
        return hasVivoProp;
    }

    public static boolean isRealme() {
        // Tests MANUFACTURER, while isOppo and isOppoBrand test BRAND for this same name.
        return Build.MANUFACTURER.equalsIgnoreCase("realme");
    }

    public static boolean isSmartisan() {
        // Goes through isRom, so on first use it runs and caches the full detection.
        return RomUtils.isRom(SMARTISAN_ROM);
    }

    public static boolean isSony() {
        String mAmft = Build.MANUFACTURER;
        return mAmft.equalsIgnoreCase("sony");
    }


}
