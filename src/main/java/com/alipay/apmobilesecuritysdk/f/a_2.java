/*
 * Stores and reads string values encrypted with the key from h.c.c.a.a.a.a.c_2.a(), in two stores.
 * The first is reached through e_2 with a Context and a file name. The second is read through
 * h.c.c.a.a.c.b_2 by cache name and holds a JSON object of encrypted entries. Each method returns
 * early when h.c.c.a.a.a.b_2.d flags a name or key, and it swallows failures instead of throwing,
 * with readers returning null.
 */
package com.alipay.apmobilesecuritysdk.f;

import android.content.Context;
import android.os.Environment;

import h.c.c.a.a.c.e_2;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * a tool to cache/get encrypted data
 */
public class a_2 {
    /**
     * Encrypts the value with c_2.b and writes a single-entry map through e_2.b. Nothing is
     * written when fileName or key is flagged or the context is null, and encryption or write
     * errors are dropped silently, so the caller cannot tell whether the store happened.
     */
    public static void a(Context context, String fileName, String key, String value) {
        if (h.c.c.a.a.a.b_2.d(fileName) || h.c.c.a.a.a.b_2.d(key) ||
                context == null) {
            return;
        }

        try {
            String encryptedValue = h.c.c.a.a.a.a.c_2.b(h.c.c.a.a.a.a.c_2.a(), value);
            Map<String, String> valueMap = new HashMap<>();
            valueMap.put(key, encryptedValue);
            e_2.b(context, fileName, valueMap);
        } catch (Throwable e1) {
        }
    }

    /**
     * Reads with the default "" and returns null when the result is flagged. Otherwise it decrypts
     * with c_2.e, and a decryption or read failure also yields null.
     */
    public static String a(Context context, String fileName, String key) {
        if (!h.c.c.a.a.a.b_2.d(fileName) &&
                !h.c.c.a.a.a.b_2.d(key) && context != null) {
            try {
                String cached = e_2.a(context, fileName, key, "");
                if (h.c.c.a.a.a.b_2.d(cached)) {
                    return null;
                } else {
                    try {
                        return h.c.c.a.a.a.a.c_2.e(h.c.c.a.a.a.a.c_2.a(), cached);
                    } catch (Throwable e1) {
                        return null;
                    }
                }
            } catch (Throwable e) {
            }
        }
        return null;
    }

    public synchronized static void a(String apdidTokenCache,
                                      String apdidToken, String
                                              value) {
        if (h.c.c.a.a.a.b_2.d(apdidTokenCache) ||
                h.c.c.a.a.a.b_2.d(apdidToken)) {
            return;
        }
        try {
            // Loads the stored JSON for this cache name; a string that fails to parse is replaced
            // with an empty object rather than aborting.
            String cacheJsonStr = h.c.c.a.a.c.b_2.a(apdidTokenCache);
            JSONObject cacheJson = new JSONObject();
            if (h.c.c.a.a.a.b_2.g(cacheJsonStr)) {
                try {
                    cacheJson = new JSONObject(cacheJsonStr);
                } catch (Exception e) {
                    cacheJson = new JSONObject();
                }
            }
            String encryptedValue = h.c.c.a.a.a.a.c_2.b(h.c.c.a.a.a.a.c_2.a(), value);
            cacheJson.put(apdidToken, encryptedValue);

            cacheJson.toString();
            try {
                // Clears the system property named after the cache; any failure there is ignored.
                System.clearProperty(apdidTokenCache);
            } catch (Throwable e1) {
            }
            // Only when h.c.c.a.a.c.c_2.b() is true does it delete the regular file
            // ".SystemConfig/<name>" under external storage. For example, the name "x" targets
            // ".SystemConfig/x".
            if (h.c.c.a.a.c.c_2.b()) {
                String filePath = ".SystemConfig" + File.separator + apdidTokenCache;
                try {
                    if (h.c.c.a.a.c.c_2.b()) {
                        File targetFile = new File(Environment.getExternalStorageDirectory(), filePath);
                        if (targetFile.exists() && targetFile.isFile()) {
                            targetFile.delete();
                        }
                    }
                } catch (Exception e1) {
                }
            }
        } catch (Throwable e) {
        }

    }

    /**
     * load data
     */
    public synchronized static String a(String cacheName, String cacheKey) {
        // Returns null when a name is flagged, when the stored string is flagged, when the JSON
        // fails to parse, when getString throws because the key is missing, when the stored value
        // is flagged, or when decryption fails.
        if (h.c.c.a.a.a.b_2.d(cacheName) ||
                h.c.c.a.a.a.b_2.d(cacheKey)) {
            return null;
        }
        try {
            String cacheJsonStr = h.c.c.a.a.c.b_2.a(cacheName);
            if (h.c.c.a.a.a.b_2.d(cacheJsonStr)) {
                return null;
            }
            JSONObject cacheJson = new JSONObject(cacheJsonStr);
            String encryptedValue = cacheJson.getString(cacheKey);
            if (h.c.c.a.a.a.b_2.d(encryptedValue)) {
                return null;
            }
            try {
                return h.c.c.a.a.a.a.c_2.e(h.c.c.a.a.a.a.c_2.a(), encryptedValue);
            } catch (Throwable e) {
                return null;
            }
        } catch (Throwable e) {
            return null;
        }
    }
}
