package app.base.common.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.elvator.base.BaseDialog;
import com.elvator.wallpapers.R;

/**
 * 解锁对话框: unlock a paid item by sharing to QQ, WeChat, Qzone or Moments, or by watching an ad.
 * Each tap closes the dialog and reaches the listener.
 */
public final class UnlockDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final TextView messageView;
        private OnListener listener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.unlock_dialog);
            messageView = findViewById(R.id.tv_unlock_message);
            setOnClickListener(R.id.tv_unlock_qq, R.id.tv_unlock_wechat, R.id.tv_unlock_qzone,
                    R.id.tv_unlock_moments, R.id.tv_unlock_ad, R.id.tv_unlock_cancel);
        }

        public Builder setMessage(@StringRes int id) {
            messageView.setText(id);
            return this;
        }

        public Builder setListener(OnListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            dismiss();
            if (listener == null) {
                return;
            }
            int id = view.getId();
            if (id == R.id.tv_unlock_qq) {
                listener.onQqClick(getDialog());
            } else if (id == R.id.tv_unlock_wechat) {
                listener.onWechatClick(getDialog());
            } else if (id == R.id.tv_unlock_qzone) {
                listener.onQzoneClick(getDialog());
            } else if (id == R.id.tv_unlock_moments) {
                listener.onMomentsClick(getDialog());
            } else if (id == R.id.tv_unlock_ad) {
                listener.onAdClick(getDialog());
            } else if (id == R.id.tv_unlock_cancel) {
                listener.onCancel(getDialog());
            }
        }
    }

    public interface OnListener {

        void onQqClick(BaseDialog dialog);

        void onWechatClick(BaseDialog dialog);

        void onQzoneClick(BaseDialog dialog);

        void onMomentsClick(BaseDialog dialog);

        void onAdClick(BaseDialog dialog);

        default void onCancel(BaseDialog dialog) {
        }
    }
}
