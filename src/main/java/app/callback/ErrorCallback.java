/*
 * Callback with one method that receives the exception that ended an operation.
 */
package app.callback;

public interface ErrorCallback {
    void onError(Exception exc);
}
