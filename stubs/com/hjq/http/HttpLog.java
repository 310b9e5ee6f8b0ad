/* Stand-in for the EasyHttp library (com.hjq.http), which no registry serves: only the members the app calls, on OkHttp. */
package com.hjq.http;

import android.util.Log;

public final class HttpLog {

    private HttpLog() {}

    public static void log(String text) {
        Log.d("EasyHttp", String.valueOf(text));
    }
}
