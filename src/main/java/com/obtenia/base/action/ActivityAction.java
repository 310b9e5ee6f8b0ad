package com.obtenia.base.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.action.helper.ActivityHelper;

/**
 * Activity 相关意图 (bodies in ActivityHelper)
 */
public interface ActivityAction {

    Context getContext();

    default Activity getActivity() {
        return ActivityHelper.getActivity(this);
    }

    default void startActivity(Class<? extends Activity> clazz) {
        ActivityHelper.startActivityOf(this, clazz);
    }

    default void startActivity(Intent intent) {
        ActivityHelper.startActivity(this, intent);
    }
}
