/* Stand-in for the EasyHttp library (com.hjq.http), which no registry serves: only the members the app calls, on OkHttp. */
package com.hjq.http.request;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import okhttp3.Call;

/** Binds one call to its owner: the owner's destruction cancels it, and nothing is delivered after it. */
final class RequestLifecycle implements LifecycleEventObserver {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final LifecycleOwner mOwner;
    private final Call mCall;

    RequestLifecycle(LifecycleOwner owner, Call call) {
        mOwner = owner;
        mCall = call;
        if (owner != null) {
            owner.getLifecycle().addObserver(this);
        }
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            mCall.cancel();
            source.getLifecycle().removeObserver(this);
        }
    }

    /** Runs the delivery on the main thread, unless the owner has been destroyed meanwhile. */
    void post(Runnable delivery) {
        MAIN.post(() -> {
            if (mOwner == null || mOwner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                delivery.run();
            }
        });
    }

    /** Ends the binding; called on the main thread after the last delivery. */
    void end() {
        MAIN.post(() -> {
            if (mOwner != null) {
                mOwner.getLifecycle().removeObserver(this);
            }
        });
    }
}
