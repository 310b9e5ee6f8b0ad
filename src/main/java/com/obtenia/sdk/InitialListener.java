package com.obtenia.sdk;

/**
 * Result of ObteniaAdSdk.init: exactly one of the two is called.
 */
public interface InitialListener {
    void onError(String message);

    void onSucceed();
}
