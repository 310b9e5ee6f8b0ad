package app.select;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.IdRes;
import androidx.annotation.StringRes;

import com.elvator.base.BaseDialog;
import com.elvator.wallpapers.R;

/**
 * 消息对话框: a message with cancel and confirm, whose taps reach a DialogCallback.
 */
public final class DialogHelper {

    /** The message dialog under the name its callers also use: Builder. */
    public static final class Builder extends DialogBuilder {

        public Builder(Context context) {
            super(context);
        }
    }

    public static class DialogBuilder extends UiDialog.Builder<DialogBuilder> implements BaseDialog.OnShowListener {

        private final TextView messageView;
        private final CheckBox agreeView;
        private DialogCallback listener;

        public DialogBuilder(Context context) {
            super(context);
            setCustomView(R.layout.message_dialog);
            messageView = findViewById(R.id.tv_message_message);
            agreeView = findViewById(R.id.cb_message_agree);
            addOnShowListener(this);
        }

        public DialogBuilder setMessage(@StringRes int id) {
            return setMessage(getString(id));
        }

        public DialogBuilder setMessage(CharSequence text) {
            messageView.setText(text);
            return this;
        }

        /** Shows the tick box under the message with the given visibility, and hears its ticks. */
        public DialogBuilder setOnCheckedChangeListener(int visibility, CompoundButton.OnCheckedChangeListener checkedListener) {
            agreeView.setVisibility(visibility);
            agreeView.setOnCheckedChangeListener(checkedListener);
            return this;
        }

        public DialogBuilder setListener(DialogCallback listener) {
            this.listener = listener;
            return this;
        }

        public DialogBuilder setViewGravity(@IdRes int id, int gravity) {
            return setGravity(id, gravity);
        }

        public DialogBuilder setViewTextColor(@IdRes int id, @ColorInt int color) {
            return setTextColor(id, color);
        }

        public DialogBuilder setConfirmText(@StringRes int id) {
            return setConfirm(id);
        }

        public DialogBuilder setCancelText(@StringRes int id) {
            return setCancel(id);
        }

        @Override
        public void onShow(BaseDialog dialog) {
            if (listener != null) {
                listener.onShow(dialog);
            }
        }

        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            if (viewId == R.id.tv_ui_confirm) {
                autoDismiss();
                if (listener != null) {
                    listener.onConfirm(getDialog());
                }
            } else if (viewId == R.id.tv_ui_cancel) {
                autoDismiss();
                if (listener != null) {
                    listener.onCancel(getDialog());
                }
            }
        }
    }

    public interface DialogCallback {

        default void onShow(BaseDialog dialog) {
            DialogDispatcher.dispatchShow(this, dialog);
        }

        /** A callback answers a tap either as onConfirm/onCancel or as onPositive/onNegative. */
        default void onConfirm(BaseDialog dialog) {
            onPositive(dialog);
        }

        default void onCancel(BaseDialog dialog) {
            onNegative(dialog);
        }

        default void onPositive(BaseDialog dialog) {
        }

        default void onNegative(BaseDialog dialog) {
            DialogDispatcher.dispatchCancel(this, dialog);
        }
    }
}
