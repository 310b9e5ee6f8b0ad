package com.obtenia.widget.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.elvator.base.BaseDialog;
import com.obtenia.sdk.R;

import ui.dialog.DialogActionListener;

/**
 * A message dialog (title, message, confirm and cancel), made by its Builder.
 */
public final class MessageDialog {

    /**
     * 消息对话框
     */
    public static final class Builder extends UIDialog.Builder<Builder> {

        private final TextView mMessageView;

        private DialogActionListener mListener;

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.obtenia_message_dialog);

            mMessageView = findViewById(R.id.tv_message_message);
        }

        /**
         * 检测有效性
         */
        @Override
        public BaseDialog create() {
            // create throws unless a non-empty message was set, so setMessage must be called before
            // create.
            if ("".equals(mMessageView.getText().toString())) {
                throw new IllegalArgumentException("Dialog message not null");
            }
            return super.create();
        }

        @SuppressLint("NonConstantResourceId")
        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            if (viewId == R.id.tv_ui_confirm) {
                autoDismiss();
                if (mListener != null) {
                    mListener.onActionClick(getDialog());
                }
            } else if (viewId == R.id.tv_ui_cancel) {
                autoDismiss();
                if (mListener != null) {
                    mListener.onActionShow(getDialog());
                }
            }
        }

        public Builder setListener(DialogActionListener listener) {
            mListener = listener;
            return this;
        }

        public Builder setMessage(@StringRes int id) {
            // getString returns a String, so resource messages go through the HTML overload.
            return setMessage(getString(id));
        }

        public Builder setMessage(@NonNull SpannableString text) {
            // Spans are kept exactly as given.
            mMessageView.setText(text);
            return this;
        }

        public Builder setMessage(@NonNull CharSequence text) {
            // Converting to String drops any spans, and the text is parsed as HTML, so "<" and "&" are
            // treated as markup.
            mMessageView.setText(Html.fromHtml(String.valueOf(text)));
            return this;
        }
    }
}
