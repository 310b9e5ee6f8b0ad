/*
 * Null-tolerant string helpers: emptiness and equality tests that treat null as empty or unequal,
 * and a decoder for unicode escape sequences.
 */
package ad.render;

public class StringUtils {
    /**
     * 将字符串中的 unicode 转义序列（反斜杠、u 加四位十六进制）还原为字符，
     * 无法解析的转义序列按原样保留。
     */
    public static String unescapeUnicode(String uniCode) {
        if (isEmpty(uniCode)) {
            return "";
        }
        StringBuilder retuBuf = new StringBuilder();
        int maxLoop = uniCode.length();
        for (int i = 0; i < maxLoop; i++) {
            char currentChar = uniCode.charAt(i);
            if (currentChar == '\\' && ((i + 1) < maxLoop) && (uniCode.charAt(i + 1) == 'u') && ((i + 6) <= maxLoop)) {
                try {
                    retuBuf.append((char) Integer.parseInt(uniCode.substring(i + 2, i + 6), 16));
                    i += 5;
                } catch (NumberFormatException e) {
                    // Bad hex keeps only the backslash; the following 'u' and digits are then
                    // copied as ordinary characters.
                    retuBuf.append(currentChar);
                }
            } else {
                retuBuf.append(currentChar);
            }
        }
        return retuBuf.toString();
    }

    public static boolean isEmpty(final CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    public static boolean isEqual(final CharSequence cs1, final CharSequence cs2) {
        // Two nulls count as unequal, and equals is used, so a String and a StringBuilder with the
        // same text are unequal too.
        return (cs1 != null && cs2 != null && cs1.equals(cs2));
    }

    public static boolean isNotEmpty(final CharSequence cs) {
        return !isEmpty(cs);
    }
}
