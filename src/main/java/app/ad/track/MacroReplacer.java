/*
 * Fills __name__ placeholders in a tracking URL. Each placeholder found gets the built-in MacroKey
 * value first, then the value stored with addMacro under the same key. An empty or UN_FIND value
 * leaves the placeholder in place. The map belongs to the instance, so addMacro calls must come
 * before replaceMacros, and clear resets it.
 */
package app.ad.track;

import android.text.TextUtils;

import app.support.log.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 该类用于广告宏替换
 */
public class MacroReplacer {

    public static final String TAG = "b";

    public static final String CLICK_PRE = "__clk_pre__";
    public static final String BID_PRICE = "__bid_price__";
    public static final String BID_PRICE_PLAIN = "__bid_price_plain__";
    public static final String GDT_CLICK_ID = "__gdt_click_id__";
    public static final String DOWN_X = "__down_x__";
    public static final String DOWN_Y = "__down_y__";
    public static final String UP_X = "__up_x__";
    public static final String UP_Y = "__up_y__";
    public static final String BID_ID = "__bid_id__";

    public static final String UN_FIND = "un_find";

    /**
     * Keys are the whole matched text with the underscores, such as __bid_id__.
     */
    private final Map<String, String> mMacroMap = new HashMap<>();

    public String replaceMacros(String url) {
        if (TextUtils.isEmpty(url)) {
            // Null or empty input gives an empty string, not null.
            return "";
        }
        String macroProcess = url;
        // The class allows lowercase letters, commas and underscores, so two placeholders with
        // nothing between them, like __down_x____down_y__, match as one key.
        String regex = "__([a-z,_])+__";
        Pattern pattern = Pattern.compile(regex);
        // Matching runs over the original url, so inserted values are never scanned again.
        Matcher matcher = pattern.matcher(url);
        try {
            while (matcher.find()) {
                String start = matcher.group();
                Logger.debug(TAG, "key: " + start);
                String curValue = MacroKey.getMacroValue(start);
                Logger.debug(TAG, "value: " + curValue);
                macroProcess = replaceOne(macroProcess, start, curValue);
                Logger.debug(TAG, "macroProcess() called with: url = [" + macroProcess + "][" + start + "][" + curValue + "]");
                // Example: after addMacro("__bid_id__", "42"), the text "x=__bid_id__" gets
                // UN_FIND from MacroKey and stays as it is, then becomes "x=42" here.
                String macroValue = mMacroMap.get(start);
                Logger.debug(TAG, "macroValue: " + macroValue);
                macroProcess = replaceOne(macroProcess, start, macroValue);
                Logger.debug(TAG, "macroProcess() called with: url = [" + macroProcess + "][" + start + "][" + macroValue + "]");
            }
        } catch (Throwable e) {
            Logger.error(TAG, "macroProcess: error = " + e.getMessage());
        }
        return macroProcess;
    }

    /**
     * A null, empty or UN_FIND value leaves the url unchanged. replaceAll treats the key as a
     * regex and the value as literal text, and replaces every occurrence at once.
     */
    public final String replaceOne(String url, String key, String value) {
        if (TextUtils.isEmpty(value) || value.equals(UN_FIND)) {
            return url;
        }
        return url.replaceAll(key, Matcher.quoteReplacement(value));
    }

    public void clear() {
        mMacroMap.clear();
    }

    public void addMacro(String key, String value) {
        mMacroMap.put(key, value);
    }

    public boolean isEmpty() {
        return mMacroMap.isEmpty();
    }

    public enum MacroKey {

        __clk_time__;

        public static String getMacroValue(String typeKey) {
            try {
                // valueOf throws for any name that is not a constant; the catch turns that into
                // UN_FIND.
                if (MacroKey.valueOf(typeKey) == __clk_time__) {
                    return String.valueOf(System.currentTimeMillis());
                }
            } catch (Throwable e) {
                // ignore;
            }
            return UN_FIND;
        }
    }
}
