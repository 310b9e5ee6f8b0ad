/*
 * Converts between org.json values and plain Java data: flat key/value arrays and maps to
 * JSONObject, JSONArray to and from string collections, and objects to and from JSON by reflecting
 * over their declared fields. fromJsonString parses text and hands off to fromJsonObject, which
 * fills a new instance field by field with readFieldFromJson's typed defaults; objectToJsonString
 * walks the same declared fields in the other direction.
 */
package app.util;

import android.text.TextUtils;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * item holds alternating keys and values, and both increments run inside one put call, so i
     * moves two per pair: {"a", 1, "b", true} gives {"a":1,"b":true}. Keys must be Strings and the
     * length even, or an uncaught exception is thrown; a repeated key keeps its last value, and a
     * pair whose put throws JSONException is skipped.
     */
    public static String buildJsonString(Object[] item) {
        if(item == null || item.length == 0) return "";
        JSONObject jo = new JSONObject();
        for (int i = 0; i < item.length;) {
            try {
                jo.put((String) item[i++], item[i++]);
            } catch (JSONException ignored) {
            }
        }
        return jo.toString();
    }

    public static JSONObject mapToJsonObject(Map<String, Integer> map) {
        return new JSONObject(map);
    }

    /**
     * target is cleared first, so its old contents are replaced; non-string elements are stored as
     * their string form.
     */
    public static void jsonArrayToCollection(JSONArray ja, Collection<String> target) {
        int len = ja.length();
        target.clear();
        for (int i = 0; i < len; i++) {
            target.add(ja.optString(i, ""));
        }
    }

    /**
     * map is not cleared: keys absent from the JSON keep their values and matching keys are
     * overwritten. optInt coerces "5" to 5 and turns values it cannot coerce into 0.
     */
    public static void jsonToIntMap(JSONObject jsonObject, Map<String, Integer> map) {
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, jsonObject.optInt(key));
        }
    }

    /**
     * Missing or unconvertible keys fall back by field type: int to -1, String to "", boolean to
     * false. Any other type gets the raw opt value, null when the key is absent.
     */
    private static Object readFieldFromJson(JSONObject jObj, Field field) {
        Object value;
        String fName = field.getName();
        Class<?> fType = field.getType();
        if (fType == int.class) {
            value = jObj.optInt(fName, -1);
        } else if (fType == String.class) {
            value = jObj.optString(fName, "");
        } else if (fType == boolean.class) {
            value = jObj.optBoolean(fName, false);
        } else {
            value = jObj.opt(fName);
        }
        return value;
    }

    public static JSONArray collectionToJsonArray(Collection<String> sourceCollection) {
        JSONArray ja = new JSONArray();
        for (String s : sourceCollection) {
            ja.put(s);
        }
        return ja;
    }

    /**
     * Only fields declared on the runtime class itself are written, inherited ones are not, and
     * static fields are included.
     */
    public static <T extends Serializable> String objectToJsonString(Object entity) throws Exception {
        if (entity == null) return "{}";
        Class<?> source = entity.getClass();
        Field[] fields = source.getDeclaredFields();
        JSONObject jObj = new JSONObject();
        for (Field field : fields) {
            field.setAccessible(true);
            jObj.put(field.getName(), field.get(entity));
        }
        return jObj.toString();
    }

    /**
     * Null or empty text returns null before parsing; malformed text throws JSONException to the
     * caller.
     */
    public static <T extends Serializable> T fromJsonString(Class<?> entityClass, String jsonData) throws Exception {
        if (TextUtils.isEmpty(jsonData)) return null;
        return fromJsonObject(entityClass, new JSONObject(jsonData));
    }

    /**
     * A null class or JSONObject returns null; the cast to T is unchecked, so a type mismatch
     * surfaces at the caller.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Serializable> T fromJsonObject(Class<?> entityClass, JSONObject jObj) throws Exception {
        if (entityClass == null || jObj == null) return null;
        // Needs an accessible no-arg constructor. Every declared field except static final ones is
        // overwritten, so values set by the constructor are replaced by readFieldFromJson defaults
        // when the key is missing. Primitive fields with no such default keep their current value.
        Object t = entityClass.newInstance();
        Field[] fields = entityClass.getDeclaredFields();
        for (Field field : fields) {
            int mod = field.getModifiers();
            if (Modifier.isStatic(mod) && Modifier.isFinal(mod)) continue;
            field.setAccessible(true);
            Object value = readFieldFromJson(jObj, field);
            if (value == null && field.getType().isPrimitive()) continue;
            // Throws IllegalArgumentException when the JSON value does not fit the field, e.g. a
            // JSON string read into an Integer field.
            field.set(t, value);
        }
        return (T) t;
    }

}
