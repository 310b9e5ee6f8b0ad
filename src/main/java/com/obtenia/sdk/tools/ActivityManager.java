package com.obtenia.sdk.tools;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Keeps the activity on top (the last resumed one) for the SDK's dialogs.
 */
public final class ActivityManager implements Application.ActivityLifecycleCallbacks {
    private static final ActivityManager INSTANCE = new ActivityManager();
    private WeakReference<Activity> mTopActivity = new WeakReference<>(null);
    private Application mApplication;

    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        if (mApplication == application) return;
        if (mApplication != null) mApplication.unregisterActivityLifecycleCallbacks(this);
        mApplication = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    public Activity getTopActivity() {
        return mTopActivity.get();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mTopActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (mTopActivity.get() == activity) mTopActivity = new WeakReference<>(null);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
