/*
 * Static resource lookups that take a ResourcesAction as their receiver and resolve ids against
 * its context.
 */
package app.action.helper;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.obtenia.base.action.ResourcesAction;

public final class ResourcesHelper {

    @ColorInt
    public static int getColor(ResourcesAction action, @ColorRes int id) {
        // ContextCompat resolves the color against the context's theme where the platform supports
        // it and returns a packed ARGB int.
        return ContextCompat.getColor(action.getContext(), id);
    }

    public static Drawable getDrawable(ResourcesAction action, @DrawableRes int id) {
        return ContextCompat.getDrawable(action.getContext(), id);
    }

    public static Resources getResources(ResourcesAction action) {
        return action.getContext().getResources();
    }

    public static String getString(ResourcesAction action, @StringRes int id) {
        return action.getContext().getString(id);
    }

    /**
     * Resources.getString applies the args with the current locale's formatting, e.g. "%d items"
     * with 3 gives "3 items".
     */
    public static String getFormattedString(ResourcesAction action, @StringRes int id, Object... args) {
        // 直接通过 Resources 对象获取格式化后的字符串
        return action.getResources().getString(id, args);
    }

    public static Object getSystemService(ResourcesAction action, Class serviceClass) {
        // The service is looked up by class, and the result is null when the context offers no
        // such service.
        return ContextCompat.getSystemService(action.getContext(), serviceClass);
    }

}
