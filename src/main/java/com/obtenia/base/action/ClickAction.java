package com.obtenia.base.action;

import android.view.View;

import androidx.annotation.IdRes;

import app.action.helper.ClickHelper;

/**
 * 点击事件意图 (bodies in ClickHelper)
 */
public interface ClickAction extends View.OnClickListener {

    <V extends View> V findViewById(@IdRes int id);

    default void setOnClickListener(@IdRes int... ids) {
        ClickHelper.setClickListenerIds(this, ids);
    }

    default void setOnClickListener(View... views) {
        ClickHelper.setClickListenerViews(this, views);
    }

    default void setOnClickListener(View.OnClickListener listener, @IdRes int... ids) {
        ClickHelper.setClickListenerByIds(this, listener, ids);
    }

    default void setOnClickListener(View.OnClickListener listener, View... views) {
        ClickHelper.setClickListenerForViews(this, listener, views);
    }

    @Override
    default void onClick(View view) {
        ClickHelper.ignoreClick(this, view);
    }
}
