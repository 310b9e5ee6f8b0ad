/*
 * Reports completion through onSucceed, or failure through the onError it inherits.
 */
package app.callback;

public interface SuccessCallback extends ErrorCallback {
    void onSucceed();
}
