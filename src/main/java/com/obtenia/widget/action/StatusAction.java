/*
 * Declares status-display operations (complete, empty, error and a custom layout) together with an
 * accessor for the StatusLayout they relate to.
 */
package com.obtenia.widget.action;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.elvator.wallpapers.widget.StatusLayout;

public interface StatusAction {

    StatusLayout getStatusLayout();

    /**
     * 显示完成
     */
    void showComplete();

    /**
     * 显示空
     */
    void showEmpty(int hint, Integer backgroundColor);

    /**
     * 显示错误
     */
    void showError(View.OnClickListener listener);


    /**
     * 显示空
     */
    void showEmpty();

    /**
     * Takes a ready Drawable and text; backgroundColor is a boxed Integer, so callers may pass
     * null.
     */
    void showLayout(Drawable icon, CharSequence hint, Integer backgroundColor, View.OnClickListener listener);

    /**
     * Overload taking drawable and string resource ids instead of loaded objects.
     */
    void showLayout(@DrawableRes int icon, @StringRes int hint, Integer backgroundColor, View.OnClickListener listener);
}
