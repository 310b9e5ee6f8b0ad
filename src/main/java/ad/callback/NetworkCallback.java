/*
 * Used by HttpRequest get and post calls: onResponse gets the body as a string, onError gets the
 * exception.
 */
package ad.callback;

public interface NetworkCallback {
    void onResponse(String respond);
    void onError(Exception error);
}
