/* Stand-in for the EasyHttp library (com.hjq.http), which no registry serves: only the members the app calls, on OkHttp. */
package com.hjq.http.model;

/** How the params are sent in the request body. */
public enum ResponseType {
    JSON
}
