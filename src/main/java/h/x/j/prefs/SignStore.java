/*
 * Keeps a login string, an agreement flag and a VIP flag in preferences through PrefsUtils, each
 * under its own key, with static getters and setters and no state held in the class. isLoggedIn is
 * derived: it reads the login string and reports true when StringUtils finds it non-empty. Values
 * never set read as an empty string or false.
 */
package h.x.j.prefs;

import android.content.Context;

import androidx.annotation.NonNull;

import app.util.StringUtils;
import app.util2.PrefsUtils;

public class SignStore {
    /**
     * Each key is shared by a getter and setter pair, so renaming one leaves values saved earlier
     * unreadable under the new name.
     */
    private static final String LOGIN_SIGN_KEY = "login_sign";
    private static final String AGREE_SIGN_KEY = "agree_sign";
    private static final String VIP_SIGN_KEY = "vip_sign";

    // Get login token
    public static String getLoginSign(@NonNull Context context) {
        return PrefsUtils.getString(context, LOGIN_SIGN_KEY, "");
    }

    // Get agreement status
    public static boolean isAgreed(@NonNull Context context) {
        return PrefsUtils.getBoolean(context, AGREE_SIGN_KEY, false);
    }

    // Check if user is logged in (token exists)
    public static boolean isLoggedIn(@NonNull Context context) {
        String token = getLoginSign(context);
        return !StringUtils.isEmpty(token);
    }

    // Get VIP status
    public static boolean isVip(@NonNull Context context) {
        return PrefsUtils.getBoolean(context, VIP_SIGN_KEY, false);
    }

    // Save login token
    public static void setLoginSign(@NonNull Context context, String sign) {
        PrefsUtils.putString(context, LOGIN_SIGN_KEY, sign);
    }

    // Save agreement status
    public static void setAgreed(@NonNull Context context, boolean agreed) {
        PrefsUtils.putBoolean(context, AGREE_SIGN_KEY, agreed);
    }

    // Save VIP status
    public static void setVip(@NonNull Context context, boolean vip) {
        PrefsUtils.putBoolean(context, VIP_SIGN_KEY, vip);
    }
}
