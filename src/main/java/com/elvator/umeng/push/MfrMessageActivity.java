/*
 * Shows the raw JSON body of a push message whose notification the user tapped. The activity
 * inflates its layout first, then hands each launch or re-delivered intent to a Umeng click
 * helper. The helper's onMessage callback logs the body and posts it to the UI thread, where it
 * fills the text view.
 */
package com.elvator.umeng.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.elvator.umeng.R;
import com.umeng.message.UmengNotifyClick;
import com.umeng.message.entity.UMessage;

import app.support.log.Logger;

/**
 * Manufacturer push message activity, shows the raw message of a clicked notification.
 */
public class MfrMessageActivity extends Activity {

    private static final String TAG = "MfrMessageActivity";
    private final UmengNotifyClick umengNotifyClick = new UmengNotifyClick() {

        private void showMessage(String msg) {
            TextView tv = findViewById(R.id.tv);
            if (tv != null) {
                tv.setText(msg);
            }
        }

        @Override
        public void onMessage(UMessage uMessage) {
            String msg = uMessage.getRaw().toString();
            Logger.debug(TAG, "msg: " + msg);
            if (!TextUtils.isEmpty(msg)) {
                // Empty bodies are skipped, and posting keeps the view update on the UI thread
                // whichever thread the callback runs on.
                runOnUiThread(() -> showMessage(msg));
            }
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the helper call so the text view exists when a message arrives.
        setContentView(R.layout.activity_push);
        umengNotifyClick.onCreate(this, getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        umengNotifyClick.onNewIntent(intent);
    }

}
