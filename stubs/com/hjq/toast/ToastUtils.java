/*
 * Stand-in for the toast library (com.hjq.toast), which no registry serves: the app's one toast
 * helper. It shows an Android Toast with the application context, on the main thread whichever
 * thread asks.
 */
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtils {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static Application application;

    private ToastUtils() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static void show(int id) {
        if (application == null) {
            return;
        }
        show(application.getResources().getText(id));
    }

    public static void show(CharSequence text) {
        if (application == null || text == null || text.length() == 0) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(application, text, Toast.LENGTH_SHORT).show();
        } else {
            HANDLER.post(() -> Toast.makeText(application, text, Toast.LENGTH_SHORT).show());
        }
    }
}
