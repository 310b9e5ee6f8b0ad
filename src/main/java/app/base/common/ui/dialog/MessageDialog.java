package app.base.common.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.elvator.base.BaseDialog;
import com.elvator.wallpapers.R;

import app.select.UiDialog;

/**
 * 提示对话框: an icon over a message, closed with its one button.
 */
public final class MessageDialog {

    public static final class Builder extends UiDialog.Builder<Builder> {

        private final ImageView iconView;
        private final TextView messageView;
        private OnListener listener;

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.hint_dialog);
            iconView = findViewById(R.id.iv_hint_icon);
            messageView = findViewById(R.id.tv_hint_message);
            setCancel(null);
        }

        public Builder setIcon(@DrawableRes int id) {
            iconView.setImageResource(id);
            iconView.setVisibility(View.VISIBLE);
            return this;
        }

        public Builder setMessage(@StringRes int id) {
            return setMessage(getString(id));
        }

        public Builder setMessage(CharSequence text) {
            messageView.setText(text);
            return this;
        }

        public Builder setListener(OnListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tv_ui_confirm) {
                autoDismiss();
                if (listener != null) {
                    listener.onConfirm(getDialog());
                }
            }
        }
    }

    public interface OnListener {
        void onConfirm(BaseDialog dialog);
    }
}
