package com.obtenia.widget.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.elvator.base.BaseDialog;
import com.obtenia.base.action.AnimAction;
import com.obtenia.sdk.R;

import ad.render.AdThreadPool;
import app.support.log.Logger;
import ad.render.StringUtils;
import ui.dialog.DialogEventListener;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The download confirmation sheet of a download ad (app, version, size, developer, links), made by its Builder.
 */
public final class ObteniaDownloadDialog {

    /**
     * Builder for the download dialog. Views are looked up once in the constructor, and every setter
     * returns this for chaining.
     */
    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        private final ImageView mIconView;
        private final TextView mTitleView;
        private final TextView mVersionView;

        private final TextView mSizeView;
        private final TextView mDeveloperView;
        private final TextView mFunctionView;
        private final TextView mPermissionView;
        private final TextView mPrivacyView;
        private final TextView mConfirmView;
        private final TextView mCancelView;

        private DialogEventListener mListener;
        private boolean mAutoDismiss = true;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.obtenia_download_dialog);
            mIconView = findViewById(R.id.iv_app_icon);
            mTitleView = findViewById(R.id.tv_app_name);
            mVersionView = findViewById(R.id.tv_app_version);

            mSizeView = findViewById(R.id.tv_app_size);
            mDeveloperView = findViewById(R.id.tv_app_developer);
            mFunctionView = findViewById(R.id.tv_app_function);
            mPermissionView = findViewById(R.id.tv_app_permission);
            mPrivacyView = findViewById(R.id.tv_app_privacy);
            mConfirmView = findViewById(R.id.tv_app_confirm);
            mCancelView = findViewById(R.id.tv_app_cancel);
            // Only these five text views take clicks, and onClick handles them. The icon, title,
            // version, size and developer views are display only.
            setOnClickListener(mFunctionView, mPermissionView, mPrivacyView, mConfirmView, mCancelView);
        }

        public CharSequence getConfirmText() {
            // Falls back to an empty string if the layout has no confirm view.
            CharSequence text = mConfirmView == null ? "" : mConfirmView.getText();
            Logger.log("ObteniaDownloadDialog", "setConfirm: text = " + text);
            return text;
        }

        @Override
        public void onClick(View view) {
            // With no listener set, every button click is ignored.
            if (mListener == null) {
                return;
            }
            if (view == mPermissionView) {
                mListener.onDismiss(getDialog());
            } else if (view == mFunctionView) {
                mListener.onCancel(getDialog());
            } else if (view == mPrivacyView) {
                mListener.onClose(getDialog());
            } else if (view == mConfirmView) {
                mListener.onShow(getDialog());
            } else if (view == mCancelView) {
                mListener.onCreate(getDialog());
                if (mAutoDismiss) {
                    getDialog().dismiss();
                }
            }
        }

        /**
         * 设置是否自动关闭弹窗
         */
        public Builder setAutoDismiss(boolean autoDismiss) {
            mAutoDismiss = autoDismiss;
            return this;
        }

        /**
         * 设置取消按钮文本
         */
        public Builder setCancel(@StringRes int id) {
            return setCancel(getString(id));
        }

        /**
         * Null or empty text hides the cancel button with GONE, so it takes no space. Non-empty text
         * makes it visible again, so a later call can undo an earlier hide.
         */
        public Builder setCancel(CharSequence text) {
            Logger.log("ObteniaDownloadDialog", "setCancel: text = " + text);
            if (StringUtils.isEmpty(text)) {
                mCancelView.setVisibility(View.GONE);
            } else {
                mCancelView.setVisibility(View.VISIBLE);
                mCancelView.setText(text);
            }
            return this;
        }

        /**
         * 设置确定按钮文本
         */
        public Builder setConfirm(@StringRes int id) {
            return setConfirm(getString(id));
        }

        /**
         * Same rule as setCancel: empty text hides the confirm button and non-empty text shows it.
         */
        public Builder setConfirm(CharSequence text) {
            Logger.log("ObteniaDownloadDialog", "setConfirm: text = " + text);
            if (StringUtils.isEmpty(text)) {
                mConfirmView.setVisibility(View.GONE);
            } else {
                mConfirmView.setVisibility(View.VISIBLE);
                mConfirmView.setText(text);
            }
            return this;
        }

        public Builder setDeveloper(@StringRes int id) {
            return setDeveloper(getString(id));
        }

        /**
         * Empty text leaves the layout's default text in place rather than clearing it. The function,
         * permission, privacy, size, title and version setters follow the same rule.
         */
        public Builder setDeveloper(CharSequence text) {
            Logger.log("ObteniaDownloadDialog", "setDeveloper: text = " + text);
            if (StringUtils.isNotEmpty(text)) {
                mDeveloperView.setText(text);
            }
            return this;
        }

        public Builder setFunction(@StringRes int id) {
            return setFunction(getString(id));
        }

        public Builder setFunction(CharSequence text) {
            Logger.log("ObteniaDownloadDialog", "setFunction: text = " + text);
            if (StringUtils.isNotEmpty(text)) {
                mFunctionView.setText(text);
            }
            return this;
        }

        /**
         * 设置显示在屏幕上的位置
         */
        @Override
        public Builder setGravity(int gravity) {
            // Centred gravity hides the cancel button and switches to the scale animation. A setCancel
            // call made after setGravity can show the button again, so call order matters.
            if (gravity == Gravity.CENTER || gravity == Gravity.CENTER_VERTICAL) {
                // 如果这个参数是居中的，就强制设置取消按钮不显示
                setCancel(null);
                // 转换一下启动动画
                setAnimStyle(AnimAction.ANIM_SCALE);
            }
            // The parent applies the gravity for every value, centred or not.
            return super.setGravity(gravity);
        }

        public Builder setImageUrl(String imageUrl) {
            Logger.log("ObteniaDownloadDialog", "setImageUrl: imageUrl = " + imageUrl);
            if (StringUtils.isNotEmpty(imageUrl)) {
                // The download runs on the pool thread because Android forbids network access on the
                // main thread. This method returns before the download finishes.
                AdThreadPool.getInstance().execute(() -> {
                    try {
                        URL url = new URL(imageUrl);
                        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                        try {
                        // Gives up connecting after 5 seconds (5000 ms).
                        connection.setConnectTimeout(5000);
                        connection.setRequestMethod("GET");
                        // Only an HTTP 200 response changes the icon. Any other status, or a thrown
                        // exception, keeps the layout's icon. A body that cannot be decoded gives a
                        // null bitmap.
                        if (connection.getResponseCode() == 200) {
                            try (InputStream inputStream = connection.getInputStream()) {
                                Bitmap bm = BitmapFactory.decodeStream(inputStream);
                                // Views may only be touched on the UI thread, so the bitmap is posted back
                                // there.
                                getActivity().runOnUiThread(() -> mIconView.setImageBitmap(bm));
                            }
                        }
                        } finally {
                            connection.disconnect();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }
            return this;
        }

        public Builder setListener(DialogEventListener listener) {
            mListener = listener;
            return this;
        }

        public Builder setPermission(@StringRes int id) {
            return setPermission(getString(id));
        }

        public Builder setPermission(CharSequence text) {
            Logger.log("ObteniaDownloadDialog", "setPermission: text = " + text);
            if (StringUtils.isNotEmpty(text)) {
                mPermissionView.setText(text);
            }
            return this;
        }

        public Builder setPrivacy(@StringRes int id) {
            return setPrivacy(getString(id));
        }

        public Builder setPrivacy(CharSequence text) {
            Logger.log("ObteniaDownloadDialog", "setPrivacy: text = " + text);
            if (StringUtils.isNotEmpty(text)) {
                mPrivacyView.setText(text);
            }
            return this;
        }

        public Builder setSize(@StringRes int id) {
            return setSize(getString(id));
        }

        public Builder setSize(CharSequence text) {
            Logger.log("ObteniaDownloadDialog", "setSize: text = " + text);
            if (StringUtils.isNotEmpty(text)) {
                mSizeView.setText(text);
            }
            return this;
        }

        public Builder setTitle(@StringRes int id) {
            return setTitle(getString(id));
        }

        public Builder setTitle(CharSequence text) {
            Logger.log("ObteniaDownloadDialog", "setTitle: text = " + text);
            if (StringUtils.isNotEmpty(text)) {
                mTitleView.setText(text);
            }
            return this;
        }

        public Builder setVersion(@StringRes int id) {
            return setVersion(getString(id));
        }

        public Builder setVersion(CharSequence text) {
            Logger.log("ObteniaDownloadDialog", "setVersion: text = " + text);
            if (StringUtils.isNotEmpty(text)) {
                mVersionView.setText(text);
            }
            return this;
        }

    }
}
