/*
 * Builds request signatures by joining the fixed key parts and request fields in a set order, then
 * hashing the result into a 32-character lowercase hex MD5 digest.
 */
package app.net.core;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class RequestSigner {

    public static final String OS = "Android";

    private final static char[] HEX = "0123456789abcdef".toCharArray();

    private final static String REQUEST_KEY_START = "YOUR_REQUEST_KEY_START";
    private final static String REQUEST_KEY_END = "YOUR_REQUEST_KEY_END";

    // 按固定顺序拼接密钥与请求参数，再取 MD5 作为签名
    public static String sign(String sid, String app, String channel, String version, String os, String ts, String data) {
        // The fields are joined with no separators, in exactly this order, so any change to the
        // order changes every signature.
        StringBuilder builder = new StringBuilder();

        builder.append(REQUEST_KEY_START);
        builder.append(sid);
        builder.append(app);
        builder.append(channel);
        builder.append(version);
        builder.append(REQUEST_KEY_END);
        builder.append(os);
        builder.append(ts);

        // Null or empty data adds nothing, so the signature then covers only the preceding fields.
        if (!TextUtils.isEmpty(data)) {
            builder.append(data);
        }

        return md5(builder.toString());
    }

    public static String md5(String data) {
        try {
            // getBytes() uses the platform default charset, which is UTF-8 on Android.
            byte[] bytes = MessageDigest.getInstance("MD5").digest(data.getBytes());
            StringBuilder hex = new StringBuilder();
            for (byte aByte : bytes) {
                // Each byte gives two hex digits, high nibble first; the mask drops sign-extended
                // bits, so byte 0xA3 gives a then 3.
                hex.append(HEX[(aByte >>> 4) & 0x0F]);
                hex.append(HEX[aByte & 0x0F]);
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException ignored) {
            // The result is an empty string if the runtime lacks MD5.
            return "";
        }
    }
}
