package com.elvator.wallpapers.testing;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

/**
 * MMKV keeps its stores in a native library that exists only on a device. Under Robolectric (robolectric.properties
 * names this shadow) each store is a map in memory, by its id, for the run.
 */
@Implements(MMKV.class)
public class ShadowMMKV {

    private static final Map<String, Long> HANDLES = new HashMap<>();
    private static final Map<Long, Map<String, Object>> STORES = new HashMap<>();

    @RealObject
    private MMKV realMmkv;

    @Resetter
    public static void reset() {
        HANDLES.clear();
        STORES.clear();
    }

    @Implementation
    protected static String initialize(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    @Implementation
    protected static MMKV mmkvWithID(String mmapID) {
        Long handle = HANDLES.get(mmapID);
        if (handle == null) {
            handle = (long) HANDLES.size() + 1;
            HANDLES.put(mmapID, handle);
            STORES.put(handle, new HashMap<>());
        }
        return ReflectionHelpers.callConstructor(MMKV.class, ReflectionHelpers.ClassParameter.from(long.class, handle));
    }

    @Implementation
    protected static MMKV defaultMMKV() {
        return mmkvWithID("mmkv.default");
    }

    private Map<String, Object> store() {
        return STORES.get((Long) ReflectionHelpers.getField(realMmkv, "nativeHandle"));
    }

    @SuppressWarnings("unchecked")
    private <T> T get(String key, T defaultValue) {
        Object value = store().get(key);
        return value == null ? defaultValue : (T) value;
    }

    private boolean put(String key, Object value) {
        store().put(key, value);
        return true;
    }

    @Implementation
    protected boolean encode(String key, boolean value) {
        return put(key, value);
    }

    @Implementation
    protected boolean encode(String key, int value) {
        return put(key, value);
    }

    @Implementation
    protected boolean encode(String key, long value) {
        return put(key, value);
    }

    @Implementation
    protected boolean encode(String key, float value) {
        return put(key, value);
    }

    @Implementation
    protected boolean encode(String key, String value) {
        return put(key, value);
    }

    @Implementation
    protected boolean decodeBool(String key, boolean defaultValue) {
        return get(key, defaultValue);
    }

    @Implementation
    protected int decodeInt(String key, int defaultValue) {
        return get(key, defaultValue);
    }

    @Implementation
    protected long decodeLong(String key, long defaultValue) {
        return get(key, defaultValue);
    }

    @Implementation
    protected float decodeFloat(String key, float defaultValue) {
        return get(key, defaultValue);
    }

    @Implementation
    protected float decodeFloat(String key) {
        return get(key, 0f);
    }

    @Implementation
    protected String decodeString(String key, String defaultValue) {
        return get(key, defaultValue);
    }

    @Implementation
    protected String getString(String key, String defaultValue) {
        return get(key, defaultValue);
    }

    @Implementation
    protected SharedPreferences.Editor putString(String key, String value) {
        put(key, value);
        return realMmkv;
    }

    @Implementation
    protected boolean getBoolean(String key, boolean defaultValue) {
        return get(key, defaultValue);
    }

    @Implementation
    protected SharedPreferences.Editor putBoolean(String key, boolean value) {
        put(key, value);
        return realMmkv;
    }

    @Implementation
    protected boolean contains(String key) {
        return store().containsKey(key);
    }

    @Implementation
    protected SharedPreferences.Editor remove(String key) {
        store().remove(key);
        return realMmkv;
    }

    @Implementation
    protected SharedPreferences.Editor edit() {
        return realMmkv;
    }

    @Implementation
    protected void apply() {
    }

    @Implementation
    protected boolean commit() {
        return true;
    }
}
