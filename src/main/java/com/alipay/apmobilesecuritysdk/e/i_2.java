/*
 * Holds five string values and a map of tokens in static state, with every method synchronized on
 * the class so that no caller sees a half-written update. The string fields are filled as a group
 * from a b_2 or c_2 object, or one at a time by the setters, and read back singly or all together
 * through g(). Tokens are stored under a fixed prefix plus a caller-supplied type. The freshness
 * check compares the current time with an update time read through h_2 against an interval, and
 * h() resets everything to empty.
 */
package com.alipay.apmobilesecuritysdk.e;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * token cache
 */
public final class i_2 {
    private static String a = "";
    private static String b = "";
    private static String c = "";

    private static String d = "";
    private static String e = "";

    // cached tokens, keyed by "apdidTokenCache" + cache type
    private static Map<String, String> f = new HashMap<>();

    public static synchronized void a() {
    }

    /**
     * Copies only the fields a, b and c; d and e keep their values, and a null argument leaves all
     * state unchanged.
     */
    public static synchronized void a(b_2 basicInfo) {
        if (basicInfo == null) {
            return;
        }
        a = basicInfo.a;
        b = basicInfo.b;
        c = basicInfo.c;
    }

    /**
     * Copies all five fields from the argument; a null argument is ignored.
     */
    public static synchronized void a(c_2 newInfo) {
        if (newInfo == null) {
            return;
        }
        a = newInfo.a;
        b = newInfo.b;
        d = newInfo.d;
        e = newInfo.e;
        c = newInfo.c;
    }

    public static synchronized String b() {
        return a;
    }

    public static synchronized void b(String apdid) {
        i_2.a = apdid;
    }

    public static synchronized String c() {
        return b;
    }

    public static synchronized void c(String apdidToken) {
        i_2.b = apdidToken;
    }

    public static synchronized void e(String utdid) {
        i_2.d = utdid;
    }

    public static synchronized void f(String appVersion) {
        i_2.e = appVersion;
    }

    public static synchronized void d(String clientKey) {
        i_2.c = clientKey;
    }

    /**
     * Builds a new c_2 from the current values, passed in the order a, b, c, d, e. Holding the
     * class lock means the five values all come from one consistent state.
     */
    public static synchronized c_2 g() {
        return new c_2(a, b, c, d, e);
    }

    public static synchronized String d() {
        return d;
    }

    public static synchronized String f() {
        return c;
    }

    public static synchronized String e() {
        return e;
    }

    /**
     * Stores the token under the prefixed key and replaces any earlier value; for example, a cache
     * type of "x" is stored under "apdidTokenCache" followed by "x".
     */
    public static synchronized void a(String cacheType, String token) {
        String cacheKey = "apdidTokenCache" + cacheType;
        if (f.containsKey(cacheKey)) {
            f.remove(cacheKey);
        }
        f.put(cacheKey, token);
    }

    /**
     * Returns the cached token only when h.c.c.a.a.a.b_2.g accepts it; otherwise, or when the key
     * is absent, returns "", so callers cannot tell a missing entry from a rejected one.
     */
    public static synchronized String a(String cacheType) {
        String cacheKey = "apdidTokenCache" + cacheType;
        if (f.containsKey(cacheKey)) {
            String cachedToken = f.get(cacheKey);
            if (h.c.c.a.a.a.b_2.g(cachedToken)) {
                return cachedToken;
            }
        }
        return "";
    }

    // true while the last update time lies within the configured interval (one day by default)
    public static synchronized boolean a(Context context, String cacheType) {
        // The default is 24*60*60*1000 = 86,400,000 ms. A non-negative value from h_2.a replaces
        // it, so 0 makes every check false, while a negative value or an exception keeps the
        // default.
        long expireIntervalMs = 24 * 60 * 60 * 1000L;

        try {
            long configuredExpireMs = h_2.a(context);
            if (configuredExpireMs >= 0) {
                expireIntervalMs = configuredExpireMs;
            }
        } catch (Throwable e1) {
        }

        try {
            long lastUpdateTime = h_2.h(context, cacheType);
            // Math.abs counts a stored time in the future as distance too; with the default, an
            // update 1 h ago gives true and one 25 h ago gives false.
            return Math.abs(System.currentTimeMillis() - lastUpdateTime) < expireIntervalMs;
        } catch (Throwable e) {
            // If reading the update time fails, the error goes to
            // com.alipay.apmobilesecuritysdk.c.a_2.a and the entry is reported as not fresh.
            com.alipay.apmobilesecuritysdk.c.a_2.a(e);
            return false;
        }
    }

    /**
     * Clears the token map and resets all five fields to "", matching their initial values.
     */
    public static synchronized void h() {
        f.clear();
        a = "";
        b = "";
        d = "";
        e = "";
        c = "";
    }
}
