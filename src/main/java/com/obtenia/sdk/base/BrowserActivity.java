package com.obtenia.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.obtenia.widget.view.BrowserView;

/**
 * Shows a web page (landing page, app details) in the SDK's BrowserView.
 */
public class BrowserActivity extends AppCompatActivity {
    private static final String EXTRA_URL = "url";
    private BrowserView mBrowserView;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, BrowserActivity.class).putExtra(EXTRA_URL, url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBrowserView = new BrowserView(this);
        mBrowserView.setBrowserViewClient(new BrowserView.BrowserViewClient());
        mBrowserView.setLifecycleOwner(this);
        setContentView(mBrowserView);
        mBrowserView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    public void onBackPressed() {
        if (mBrowserView.canGoBack()) {
            mBrowserView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
