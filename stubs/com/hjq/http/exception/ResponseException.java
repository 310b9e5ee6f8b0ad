/* Stand-in for the EasyHttp library (com.hjq.http), which no registry serves: only the members the app calls, on OkHttp. */
package com.hjq.http.exception;

import okhttp3.Response;

public class ResponseException extends RequestException {
    public ResponseException(String message, Response response) {
        super(message);
    }
}
