/*
 * Turns package signing certificates into hex fingerprint strings using MD5, SHA1 or SHA256,
 * either lowercase and unbroken or uppercase with colons. getSigns hashes every Signature in the
 * array and keeps the list in the static mSignMap, keyed by package, type and colon flag.
 * getSignatureString returns the first entry. Nothing in this class ever removes map entries, so
 * they last for the life of the process.
 */
package ad.render;

import app.support.log.Logger;
import android.content.Context;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;

public class SignatureHelper {
    private static final String TAG = "u";
    private static final String MD5 = "MD5";
    private static final String SHA1 = "SHA1";
    private static final String SHA256 = "SHA256";
    /**
     * The cache key does not include the signature bytes, so a later call for the same package,
     * type and flag gets the first digests computed.
     */
    private static final HashMap<String, ArrayList<String>> mSignMap = new HashMap<>();

    public static String getMd5Sign(Context context, Signature[] signs, String appPackage, boolean useColon) {
        return getSignatureString(context, signs, appPackage, MD5, useColon);
    }

    public static String getSha1Sign(Context context, Signature[] signs, String appPackage, boolean useColon) {
        return getSignatureString(context, signs, appPackage, SHA1, useColon);
    }

    public static String getSignatureByteStrWithColon(Signature sign, String algorithm, boolean useColon) {
        byte[] arr = sign.toByteArray();
        String result;

        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);

            byte[] dig = md.digest(arr);
            StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < dig.length; i++) {
                // OR-ing with 0x100 forces three hex digits, and substring(1, 3) keeps the last
                // two with any leading zero: byte 0x0A gives 0x10A, then "10a", then "0a".
                String hexStr = Integer.toHexString(0xFF & dig[i] | 0x100).substring(1, 3);
                // With colons the output looks like "AB:0C:…", with no colon after the last byte;
                // without them it looks like "ab0c…".
                if (useColon) {
                    hexString.append(hexStr.toUpperCase());
                    if (i < dig.length - 1) {
                        hexString.append(":");
                    }
                } else {
                    hexString.append(hexStr.toLowerCase());
                }
            }
            result = hexString.toString();
        } catch (Exception pe) {
            // An unknown algorithm name or a digest failure gives an empty string, not an
            // exception.
            result = "";
            Logger.e(TAG, "getSignatureByteStrWithColon: error = " + pe.getMessage());
        }
        return result;
    }

    public static ArrayList<String> getSigns(Context context, Signature[] signs, String appPackage, String type, boolean useColon) {
        // Despite its name, this flag is true when an input is missing; the method then returns a
        // new empty list and caches nothing.
        boolean isAvailable = context == null || CollectionUtils.isEmpty(signs) || StringUtils.isEmpty(type) || StringUtils.isEmpty(appPackage);
        if (isAvailable) {
            return new ArrayList<>();
        }

        String key = appPackage + "::" + type + "::" + useColon;
        ArrayList<String> cached = mSignMap.get(key);
        // A cached list is used only when it is not empty. An empty result is still stored but
        // computed again on the next call.
        if (ObjectUtils.isNotEmpty(cached)) {
            return cached;
        }
        ArrayList<String> result = new ArrayList<>();
        try {
            for (Signature sig : signs) {
                String signString;
                switch (type) {
                    case MD5:
                        signString = getSignatureByteStrWithColon(sig, MD5, useColon);
                        break;
                    case SHA1:
                        signString = getSignatureByteStrWithColon(sig, SHA1, useColon);
                        break;
                    case SHA256:
                        signString = getSignatureByteStrWithColon(sig, SHA256, useColon);
                        break;
                    default:
                        // An unrecognised type adds an empty string for each signature, keeping
                        // the list the same length as the array.
                        signString = "";
                        break;
                }
                result.add(signString);
            }
        } catch (Exception e) {
            Logger.e(TAG, "getSigns: error = " + e.getMessage());
        }
        mSignMap.put(key, result);
        return result;
    }

    public static String getSignatureString(Context context, Signature[] signs, String appPackage, String type, boolean useColon) {
        ArrayList<String> list = getSigns(context, signs, appPackage, type, useColon);
        // Uses only the first certificate's digest, or "" when there is none.
        if (CollectionUtils.isNotEmpty(list)) {
            String sign = list.get(0);
            Logger.d(TAG, "getString：packageName = " + appPackage + ", type = " + type + ", signature = " + sign);
            return sign;
        }
        return "";
    }
}
