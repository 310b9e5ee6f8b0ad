/*
 * Resolves an ErrorCallback held through a SoftReference: a null reference or a referent already
 * cleared by the collector makes getCallback return null, and notifyError then drops the exception
 * without reporting it.
 */
package app.loader;

import app.callback.ErrorCallback;

import java.lang.ref.SoftReference;

public class CallbackHolder {
    public ErrorCallback getCallback(SoftReference<ErrorCallback> softReference) {
        if (softReference == null) {
            return null;
        }
        return softReference.get();
    }

    public void notifyError(Exception exc, SoftReference<ErrorCallback> softReference) {
        if (softReference == null) {
            return;
        }
        ErrorCallback errorCallback = softReference.get();
        if (errorCallback == null) {
            return;
        }
        errorCallback.onError(exc);
    }
}
