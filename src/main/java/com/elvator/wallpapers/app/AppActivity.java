package com.elvator.wallpapers.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.elvator.wallpapers.R;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.http.listener.OnHttpListener;
import com.obtenia.base.action.ActivityAction;
import com.obtenia.base.action.BundleAction;
import com.obtenia.base.action.ClickAction;
import com.obtenia.base.action.HandlerAction;
import com.obtenia.base.action.KeyboardAction;
import com.obtenia.base.action.ToastAction;

import java.util.Random;

import app.common.module.view.dialog.LoadingDialog;

/**
 * Activity 基类: sets the layout, then initView, then initData; holds the title bar, the status
 * bar, toasts, the loading dialog and results by callback.
 */
public abstract class AppActivity extends AppCompatActivity implements ActivityAction, BundleAction,
        ClickAction, HandlerAction, KeyboardAction, OnTitleBarListener,
        ToastAction, OnHttpListener<Object> {

    private SparseArray<OnActivityCallback> activityCallbacks;
    private TitleBar titleBar;
    private ImmersionBar statusBarConfig;
    private LoadingDialog.Builder loadingDialog;

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
        initView();
        initData();
    }

    protected void initLayout() {
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
        }
        if (getTitleBar() != null) {
            getTitleBar().setOnTitleBarListener(this);
            // A title bar starts with the activity's label.
            getTitleBar().setTitle(getTitle());
        }
        if (isStatusBarEnabled()) {
            getStatusBarConfig().init();
            if (getTitleBar() != null) {
                ImmersionBar.setTitleBar(this, getTitleBar());
            }
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    public AppActivity getAppActivity() {
        return this;
    }

    /** True once the activity is finishing or destroyed: its views are no longer to be touched. */
    public boolean isActivityInvalid() {
        return isFinishing() || isDestroyed();
    }

    /** The status bar's settings, as getStatusBarConfig() holds them. */
    public ImmersionBar immersionBar() {
        return getStatusBarConfig();
    }

    @Override
    public Bundle getBundle() {
        return getIntent().getExtras();
    }

    /** The first TitleBar in the layout, or null. */
    @Nullable
    public TitleBar getTitleBar() {
        if (titleBar == null) {
            titleBar = findTitleBar(getContentView());
        }
        return titleBar;
    }

    public ViewGroup getContentView() {
        return findViewById(android.R.id.content);
    }

    static TitleBar findTitleBar(ViewGroup group) {
        if (group == null) {
            return null;
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i);
            if (view instanceof TitleBar) {
                return (TitleBar) view;
            }
            if (view instanceof ViewGroup) {
                TitleBar bar = findTitleBar((ViewGroup) view);
                if (bar != null) {
                    return bar;
                }
            }
        }
        return null;
    }

    /**
     * The title bar's share entry, in the given colour: textColor for a signed-in user, white
     * (unseen on the white bar) otherwise.
     */
    public void setTitleBarTint(int color) {
        SpannableString share = new SpannableString(getString(R.string.news_share));
        share.setSpan(new ForegroundColorSpan(color), 0, share.length(), 0);
        getTitleBar().setRightTitle(share);
    }

    /** setTitle also goes into the title bar. */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (getTitleBar() != null) {
            getTitleBar().setTitle(title);
        }
    }

    @Override
    public void onLeftClick(View view) {
        onBackPressed();
    }

    @Override
    public void onTitleClick(View view) {
    }

    @Override
    public void onRightClick(View view) {
    }

    /** A screen's switch for an optional feature: on, unless the screen turns it off (search does). */
    public boolean isFeatureEnabled() {
        return true;
    }

    public boolean isStatusBarEnabled() {
        return true;
    }

    public boolean isStatusBarDarkFont() {
        return true;
    }

    /** The status bar's settings, built once by createStatusBarConfig. */
    public ImmersionBar getStatusBarConfig() {
        if (statusBarConfig == null) {
            statusBarConfig = createStatusBarConfig();
        }
        return statusBarConfig;
    }

    public ImmersionBar createStatusBarConfig() {
        return ImmersionBar.with(this)
                .statusBarDarkFont(isStatusBarDarkFont());
    }

    /** What a request's callback hands on: success needs nothing here, a failure is toasted. */
    @Override
    public void onSucceed(Object result) {
    }

    @Override
    public void onFail(Exception e) {
        toast(e.getMessage());
    }

    public boolean isShowDialog() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    public void showDialog(String message) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog.Builder(this).setCancelable(false);
        }
        loadingDialog.setMessage(message);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideDialog() {
        if (isShowDialog()) {
            loadingDialog.dismiss();
        }
    }

    public void startActivityForResult(Class<? extends Activity> clazz, OnActivityCallback callback) {
        startActivityForResult(new Intent(this, clazz), null, callback);
    }

    public void startActivityForResult(Intent intent, OnActivityCallback callback) {
        startActivityForResult(intent, null, callback);
    }

    /** The request code is a random one under 2^16, remembered with its callback. */
    public void startActivityForResult(Intent intent, @Nullable Bundle options, OnActivityCallback callback) {
        if (activityCallbacks == null) {
            activityCallbacks = new SparseArray<>(1);
        }
        int requestCode = new Random().nextInt((int) Math.pow(2, 16));
        activityCallbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode, options);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        OnActivityCallback callback;
        if (activityCallbacks != null && (callback = activityCallbacks.get(requestCode)) != null) {
            callback.onActivityResult(resultCode, data);
            activityCallbacks.remove(requestCode);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        hideKeyboard(getCurrentFocus());
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isShowDialog()) {
            hideDialog();
        }
        loadingDialog = null;
        removeCallbacks();
    }

    public interface OnActivityCallback {
        void onActivityResult(int resultCode, @Nullable Intent data);
    }
}
