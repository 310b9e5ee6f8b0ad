package com.obtenia.base.action;

import android.os.Handler;
import android.os.Looper;

import app.action.helper.HandlerHelper;

/**
 * 意图处理：posts runnables on one main-thread handler, tagged with the action (bodies in HandlerHelper)
 */
public interface HandlerAction {

    Handler HANDLER = new Handler(Looper.getMainLooper());

    default Handler getHandler() {
        return HandlerHelper.getHandler(this);
    }

    default boolean post(Runnable runnable) {
        return HandlerHelper.postRunnable(this, runnable);
    }

    default boolean postDelayed(Runnable runnable, long delayMillis) {
        return HandlerHelper.postDelayed(this, runnable, delayMillis);
    }

    default boolean postAtTime(Runnable runnable, long uptimeMillis) {
        return HandlerHelper.postAtTime(this, runnable, uptimeMillis);
    }

    default void removeCallbacks(Runnable runnable) {
        HandlerHelper.removeCallback(this, runnable);
    }

    default void removeCallbacks() {
        HandlerHelper.removeAllCallbacks(this);
    }
}
