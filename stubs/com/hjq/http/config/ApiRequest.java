/* Stand-in for the EasyHttp library (com.hjq.http), which no registry serves: only the members the app calls, on OkHttp. */
package com.hjq.http.config;

/** A request object: its relative URL; its non-null declared fields become body params. */
public interface ApiRequest {
    String getUrl();
}
