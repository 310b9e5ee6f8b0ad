package com.elvator.wallpapers.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.hjq.http.listener.OnHttpListener;
import com.obtenia.base.action.ActivityAction;
import com.obtenia.base.action.BundleAction;
import com.obtenia.base.action.ClickAction;
import com.obtenia.base.action.HandlerAction;
import com.obtenia.base.action.KeyboardAction;
import com.obtenia.base.action.ResourcesAction;
import com.obtenia.base.action.ToastAction;

/**
 * Fragment 基类: inflates the layout, then initView, then initData; the host activity is A.
 */
public abstract class AppFragment<A extends AppActivity> extends Fragment implements ActivityAction,
        ResourcesAction, HandlerAction, ClickAction, BundleAction, KeyboardAction,
        ToastAction, OnHttpListener<Object> {

    private A activity;
    private View rootView;

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (A) requireActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getLayoutId() <= 0) {
            return null;
        }
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        removeCallbacks();
    }

    @Override
    public <V extends View> V findViewById(@IdRes int id) {
        return rootView.findViewById(id);
    }

    /** The host activity (three names are used for it). */
    public A getAttachActivity() {
        return activity;
    }

    public A getAppActivity() {
        return activity;
    }

    public A getHostActivity() {
        return activity;
    }

    @Override
    public Bundle getBundle() {
        return getArguments();
    }

    public void startActivityForResult(Intent intent, AppActivity.OnActivityCallback callback) {
        getAttachActivity().startActivityForResult(intent, null, callback);
    }

    /** Key presses the host passes on; true when the fragment used the key. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /** What a request's callback hands on: success needs nothing here, a failure is toasted. */
    @Override
    public void onSucceed(Object result) {
    }

    @Override
    public void onFail(Exception e) {
        toast(e.getMessage());
    }

    public void showLoading(String message) {
        if (activity != null) {
            activity.showDialog(message);
        }
    }

    public void hideLoading() {
        if (activity != null) {
            activity.hideDialog();
        }
    }
}
