/*
 * About screen that inflates activity_about and, in initView, shows the version name after a
 * label; initData does nothing.
 */
package com.elvator.wallpapers.ui.activity;

import android.widget.TextView;

import com.elvator.wallpapers.R;
import com.elvator.wallpapers.app.AppActivity;

import app.common.module.helper.AppVersionHelper;

public final class AboutActivity extends AppActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initView() {

        TextView tvAppVersion = findViewById(R.id.tv_app_version);

        // The version name is appended straight after the label, with no separator added here.
        tvAppVersion.setText(getString(R.string.about_version).concat(AppVersionHelper.getVersionName()));
    }

    @Override
    public void initData() {

    }
}
