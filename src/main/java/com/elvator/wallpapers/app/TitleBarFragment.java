package com.elvator.wallpapers.app;

import android.view.ViewGroup;

import androidx.annotation.StringRes;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;

/**
 * Fragment with a title bar and its own status bar style.
 */
public abstract class TitleBarFragment<A extends AppActivity> extends AppFragment<A> {

    private ImmersionBar statusBarConfig;

    @Override
    public void onResume() {
        super.onResume();
        if (isStatusBarEnabled()) {
            getStatusBarConfig().init();
        }
    }

    public boolean isStatusBarEnabled() {
        return false;
    }

    public boolean isStatusBarDarkFont() {
        return true;
    }

    public boolean isTitleBarVisible() {
        return false;
    }

    public boolean isTitleBarHidden() {
        return false;
    }

    public boolean isSwipeBackEnabled() {
        return false;
    }

    public boolean isBackEnabled() {
        return false;
    }

    public boolean isLoginRequired() {
        return false;
    }

    public ImmersionBar getStatusBarConfig() {
        if (statusBarConfig == null) {
            statusBarConfig = ImmersionBar.with(this).statusBarDarkFont(isStatusBarDarkFont());
        }
        return statusBarConfig;
    }

    /** The title goes into this fragment's title bar, or the activity's when it has none. */
    public void setTitle(@StringRes int id) {
        TitleBar titleBar = getView() instanceof ViewGroup ? AppActivity.findTitleBar((ViewGroup) getView()) : null;
        if (titleBar != null) {
            titleBar.setTitle(id);
        } else if (getAttachActivity() != null) {
            getAttachActivity().setTitle(id);
        }
    }
}
