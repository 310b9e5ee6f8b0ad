package com.obtenia.base.action;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import app.action.helper.ResourcesHelper;

/**
 * 资源意图 (bodies in ResourcesHelper)
 */
public interface ResourcesAction {

    Context getContext();

    default Resources getResources() {
        return ResourcesHelper.getResources(this);
    }

    default String getString(@StringRes int id) {
        return ResourcesHelper.getString(this, id);
    }

    default String getString(@StringRes int id, Object... formatArgs) {
        return ResourcesHelper.getFormattedString(this, id, formatArgs);
    }

    default Drawable getDrawable(@DrawableRes int id) {
        return ResourcesHelper.getDrawable(this, id);
    }

    @ColorInt
    default int getColor(@ColorRes int id) {
        return ResourcesHelper.getColor(this, id);
    }

    @SuppressWarnings("unchecked")
    default <S> S getSystemService(Class<S> serviceClass) {
        return (S) ResourcesHelper.getSystemService(this, serviceClass);
    }
}
