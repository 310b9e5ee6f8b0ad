/*
 * Receives broadcasts, logs the action of each intent that has one, and compares it
 * case-insensitively against the two action strings declared here; no state is kept between calls.
 */
package com.huawei.hms.ads.exsplash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.support.log.Logger;

public class ExSplashBroadcastReceiver extends BroadcastReceiver {
    /**
     * The action strings matched in onReceive; a sender's action matches whatever its letter case.
     */
    public static final String EXSPLASH_AD_DISMISS = "com.huawei.hms.ads.EXSPLASH_AD_DISMISS";
    public static final String EXSPLASH_DISPLAYED = "com.huawei.hms.ads.EXSPLASH_DISPLAYED";
    private static final String TAG = ExSplashBroadcastReceiver.class.getSimpleName();

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        // A missing intent or action is logged and ignored, so the comparisons below never run on
        // null.
        if (intent == null || intent.getAction() == null) {
            Logger.log(TAG, "onReceive: intent data is null");
            return;
        }
        String action = intent.getAction();
        Logger.log(TAG, "onReceive: action = " + action);
        // Both known actions are only recognised; neither triggers further handling.
        if (action.equalsIgnoreCase(EXSPLASH_DISPLAYED)) {
            return;
        }
        action.equalsIgnoreCase(EXSPLASH_AD_DISMISS);
    }
}
