package com.obtenia.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.StringRes;

import com.elvator.base.BaseDialog;
import com.obtenia.sdk.R;

import ui.dialog.DialogInputListener;

/**
 * An input dialog, made by its Builder.
 */
public final class InputDialog {

    /**
     * 输入对话框
     */
    public static final class Builder
            extends UIDialog.Builder<Builder>
            implements BaseDialog.OnShowListener {

        private final EditText mInputView;

        private DialogInputListener mListener;

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.obtenia_input_dialog);

            mInputView = findViewById(R.id.tv_input_message);

            // Registers this builder so that onShow runs each time the dialog appears.
            addOnShowListener(this);
        }

        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            if (viewId == R.id.tv_ui_confirm) {
                autoDismiss();
                if (mListener != null) {
                    // The input text is read when confirm is clicked, after autoDismiss has been
                    // called.
                    mListener.onInputSubmit(getDialog(), mInputView.getText().toString());
                }
            } else if (viewId == R.id.tv_ui_cancel) {
                autoDismiss();
                if (mListener != null) {
                    mListener.onInputShow(getDialog());
                }
            }
        }

        @Override
        public void onShow(BaseDialog dialog) {
            // 弹出输入法
            postDelayed(() -> getSystemService(InputMethodManager.class).showSoftInput(mInputView, 0), 500);
        }

        public Builder setContent(@StringRes int id) {
            return setContent(getString(id));
        }

        public Builder setContent(CharSequence text) {
            mInputView.setText(text);
            // With non-empty text, the field takes focus and the cursor goes to the end. Empty text
            // leaves focus unchanged.
            int length = mInputView.getText().toString().length();
            if (length > 0) {
                mInputView.requestFocus();
                mInputView.setSelection(length);
            }
            return this;
        }

        public Builder setHint(@StringRes int id) {
            return setHint(getString(id));
        }

        public Builder setHint(CharSequence text) {
            mInputView.setHint(text);
            return this;
        }

        public Builder setListener(DialogInputListener listener) {
            mListener = listener;
            return this;
        }

    }
}
