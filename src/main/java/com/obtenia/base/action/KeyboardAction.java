package com.obtenia.base.action;

import android.view.View;

import app.action.helper.KeyboardHelper;

/**
 * 键盘意图 (bodies in KeyboardHelper)
 */
public interface KeyboardAction {

    default void showKeyboard(View view) {
        KeyboardHelper.showKeyboard(this, view);
    }

    default void hideKeyboard(View view) {
        KeyboardHelper.hideKeyboard(this, view);
    }

    default void toggleSoftInput(View view) {
        KeyboardHelper.toggleKeyboard(this, view);
    }
}
