/* Stand-in for the EasyHttp library (com.hjq.http), which no registry serves: only the members the app calls, on OkHttp. */
package com.hjq.http.config;

import androidx.lifecycle.LifecycleOwner;

import java.lang.reflect.Type;

import okhttp3.Response;

/** Turns each answer into the callback's result, and each failure into the exception the callback gets. */
public interface ResponseConverter {
    Object convertResponse(LifecycleOwner owner, Response response, Type type) throws Exception;

    Exception convertError(LifecycleOwner owner, Exception e);
}
