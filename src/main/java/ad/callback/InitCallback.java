/*
 * Receives the outcome of AdSdk.init: onSucceed when the checks pass, onFailed with a short reason
 * when they don't.
 */
package ad.callback;

public interface InitCallback {
    void onSucceed();
    void onFailed(String errMsg);
}
