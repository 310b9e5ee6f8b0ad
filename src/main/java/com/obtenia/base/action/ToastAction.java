package com.obtenia.base.action;

import androidx.annotation.StringRes;

import com.hjq.toast.ToastUtils;

/**
 * Toasts, under each name the screens call them by.
 */
public interface ToastAction {

    default void toast(CharSequence text) {
        ToastUtils.show(text);
    }

    default void toast(@StringRes int id) {
        ToastUtils.show(id);
    }

    default void showToast(CharSequence text) {
        toast(text);
    }

    default void showToast(@StringRes int id) {
        toast(id);
    }

    default void toastMessage(CharSequence text) {
        toast(text);
    }
}
