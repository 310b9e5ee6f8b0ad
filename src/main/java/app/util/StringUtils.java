/*
 * Null-tolerant text checks; null counts as empty and blank.
 */
package app.util;

public class StringUtils {
    /**
     * A null a gives false even when b is null. Otherwise a.equals(b) decides, so a String and a
     * StringBuilder with equal text differ.
     */
    public static boolean equals(CharSequence a, CharSequence b) {
        return a != null && a.equals(b);
    }

    public static boolean isEqual(String a, String b) {
        return equals(a, b);
    }

    /**
     * Blank means null or only characters trim removes, such as spaces and tabs.
     */
    public static boolean isBlank(CharSequence str) {
        return str == null || str.toString().trim().isEmpty();
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }
}
