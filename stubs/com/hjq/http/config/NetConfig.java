/* Stand-in for the EasyHttp library (com.hjq.http), which no registry serves: only the members the app calls, on OkHttp. */
package com.hjq.http.config;

import com.hjq.http.model.ResponseType;

/** The server every request goes to: host + path + the request's URL, and the body type. */
public interface NetConfig {
    String getHost();

    String getPath();

    ResponseType getType();
}
