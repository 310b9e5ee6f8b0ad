/*
 * Static bundle readers that take a BundleAction as their receiver. The plain getters delegate to
 * the action's own two-argument getter with a default of false or zero. The ...Or getters and the
 * object getters read action.getBundle() directly and fall back to the default, or to null, when
 * there is no bundle.
 */
package app.action.helper;

import android.os.Bundle;
import android.os.Parcelable;

import com.obtenia.base.action.BundleAction;

import java.io.Serializable;
import java.util.ArrayList;

public final class BundleHelper {

    public static boolean getBoolean(BundleAction action, String key) {
        return action.getBoolean(key, false);
    }

    public static boolean getBooleanOr(BundleAction action, String key, boolean defaultValue) {
        Bundle bundle = action.getBundle();
        // A missing bundle yields defaultValue. So does a bundle that lacks the key or holds
        // another type under it, because Bundle.getBoolean returns its default in those cases.
        return bundle == null ? defaultValue : bundle.getBoolean(key, defaultValue);
    }

    public static double getDouble(BundleAction action, String key) {
        return action.getDouble(key, 0);
    }

    public static double getDoubleOr(BundleAction action, String key, int defaultValue) {
        Bundle bundle = action.getBundle();
        // The int default is widened to double, e.g. 3 becomes 3.0, both for a missing bundle and
        // for a missing key.
        return bundle == null ? defaultValue : bundle.getDouble(key, defaultValue);
    }

    public static float getFloat(BundleAction action, String key) {
        return action.getFloat(key, 0);
    }

    public static float getFloatOr(BundleAction action, String key, int defaultValue) {
        Bundle bundle = action.getBundle();
        return bundle == null ? defaultValue : bundle.getFloat(key, defaultValue);
    }

    public static int getInt(BundleAction action, String key) {
        return action.getInt(key, 0);
    }

    public static int getIntOr(BundleAction action, String key, int defaultValue) {
        Bundle bundle = action.getBundle();
        // A stored value equal to defaultValue cannot be told apart from an absent key or an
        // absent bundle.
        return bundle == null ? defaultValue : bundle.getInt(key, defaultValue);
    }

    public static ArrayList getIntegerArrayList(BundleAction action, String key) {
        Bundle bundle = action.getBundle();
        // Null both when there is no bundle and when the key is absent.
        return bundle == null ? null : bundle.getIntegerArrayList(key);
    }

    public static long getLong(BundleAction action, String key) {
        return action.getLong(key, 0);
    }

    public static long getLongOr(BundleAction action, String key, int defaultValue) {
        Bundle bundle = action.getBundle();
        return bundle == null ? defaultValue : bundle.getLong(key, defaultValue);
    }

    public static Parcelable getParcelable(BundleAction action, String key) {
        Bundle bundle = action.getBundle();
        return bundle == null ? null : bundle.getParcelable(key);
    }

    public static Serializable getSerializable(BundleAction action, String key) {
        Bundle bundle = action.getBundle();
        return bundle == null ? null : bundle.getSerializable(key);
    }

    public static String getString(BundleAction action, String key) {
        Bundle bundle = action.getBundle();
        return bundle == null ? null : bundle.getString(key);
    }

    public static ArrayList getStringArrayList(BundleAction action, String key) {
        Bundle bundle = action.getBundle();
        return bundle == null ? null : bundle.getStringArrayList(key);
    }

}
