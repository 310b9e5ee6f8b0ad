/* Stand-in for the EasyHttp library (com.hjq.http), which no registry serves: only the members the app calls, on OkHttp. */
package com.hjq.http.exception;

public class AccountException extends RequestException {
    public AccountException(String message) {
        super(message);
    }
}
