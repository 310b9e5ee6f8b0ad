/*
 * Static click-wiring helpers that take a ClickAction as their receiver and attach a listener to
 * views found by id or passed in directly.
 */
package app.action.helper;

import android.view.View;

import androidx.annotation.IdRes;

import com.obtenia.base.action.ClickAction;

public final class ClickHelper {

    /**
     * 设置点击监听
     *
     * @param listener
     */
    public static void setClickListenerByIds(ClickAction action, View.OnClickListener listener, @IdRes int... ids) {
        // Unlike the view variant, this loop has no null check, so each id must resolve to a view
        // through the action's findViewById.
        for (int id : ids) {
            action.findViewById(id).setOnClickListener(listener);
        }
    }

    public static void setClickListenerForViews(ClickAction action, View.OnClickListener listener, View... views) {
        for (View view : views) {
            if (view == null) continue;
            view.setOnClickListener(listener);
        }
    }

    public static void setClickListenerIds(ClickAction action, @IdRes int... ids) {
        // Passes the action as its own listener, so these clicks reach the action rather than a
        // separate listener.
        action.setOnClickListener(action, ids);
    }

    public static void setClickListenerViews(ClickAction action, View... views) {
        action.setOnClickListener(action, views);
    }

    public static void ignoreClick(ClickAction action, View view) {
    }

}
