package app.common.module.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.elvator.base.BaseDialog;
import com.elvator.wallpapers.R;

/**
 * 等待加载对话框: a spinner with an optional message.
 */
public final class LoadingDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final TextView messageView;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.loading_dialog);
            setAnimStyle(BaseDialog.ANIM_EMPTY);
            setCancelable(false);
            messageView = findViewById(R.id.tv_wait_message);
        }

        public Builder setMessage(@StringRes int id) {
            return setMessage(getString(id));
        }

        public Builder setMessage(CharSequence text) {
            messageView.setText(text);
            messageView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            return this;
        }
    }
}
