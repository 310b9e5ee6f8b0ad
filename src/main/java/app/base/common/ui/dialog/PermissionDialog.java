package app.base.common.ui.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.IdRes;

import com.elvator.base.BaseDialog;
import com.elvator.wallpapers.R;
import com.elvator.widget.view.SubmitButton;
import com.elvator.widget.view.SwitchButton;

/**
 * 权限对话框: one row per permission (notification, floating window, usage access) with a switch
 * showing whether it is granted; a row tap asks for that permission, the button checks them all.
 */
public final class PermissionDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final SubmitButton confirmButton;
        private boolean autoDismiss = true;
        private OnListener listener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.permission_dialog);
            confirmButton = findViewById(R.id.btn_permission_confirm);
            setOnClickListener(R.id.ll_notification_permission, R.id.sb_notification_switch,
                    R.id.ll_window_permission, R.id.sb_window_switch,
                    R.id.ll_usage_permission, R.id.sb_usage_switch, R.id.btn_permission_confirm);
        }

        /** Whether a row tap closes the dialog (on by default). */
        public Builder setAutoDismiss(boolean dismiss) {
            autoDismiss = dismiss;
            return this;
        }

        public Builder setSwitch(@IdRes int id, boolean granted) {
            ((SwitchButton) findViewById(id)).setChecked(granted);
            return this;
        }

        public Builder setListener(OnListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            if (listener == null) {
                return;
            }
            int id = view.getId();
            if (id == R.id.btn_permission_confirm) {
                confirmButton.showProgress();
                listener.onConfirm(getDialog(), confirmButton);
                return;
            }
            if (autoDismiss) {
                dismiss();
            }
            if (id == R.id.ll_notification_permission || id == R.id.sb_notification_switch) {
                listener.onNotificationClick(getDialog());
            } else if (id == R.id.ll_window_permission || id == R.id.sb_window_switch) {
                listener.onWindowClick(getDialog());
            } else if (id == R.id.ll_usage_permission || id == R.id.sb_usage_switch) {
                listener.onUsageClick(getDialog());
            }
        }
    }

    public interface OnListener {

        void onNotificationClick(BaseDialog dialog);

        void onWindowClick(BaseDialog dialog);

        void onUsageClick(BaseDialog dialog);

        /** The button shows progress; the listener ends it with showSucceed or reset. */
        void onConfirm(BaseDialog dialog, SubmitButton button);
    }
}
