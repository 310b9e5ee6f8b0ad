package app.base.common.ui.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvator.base.BaseDialog;
import com.elvator.wallpapers.R;

import java.util.List;

import app.select.UiDialog;

/**
 * 单选对话框: one row per item; a tap picks the item and closes the dialog.
 */
public final class SelectDialog {

    public static final class Builder<T> extends UiDialog.Builder<Builder<T>> {

        private final LinearLayout listLayout;
        private OnListener<T> listener;

        public Builder(Context context) {
            super(context);
            listLayout = new LinearLayout(context);
            listLayout.setOrientation(LinearLayout.VERTICAL);
            setCustomView(listLayout);
            setConfirm(null);
        }

        public Builder<T> setList(List<T> data) {
            listLayout.removeAllViews();
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
            for (int i = 0; i < data.size(); i++) {
                final int position = i;
                final T item = data.get(i);
                TextView itemView = new TextView(getContext());
                itemView.setText(String.valueOf(item));
                itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                itemView.setTextColor(0xFF333333);
                itemView.setGravity(Gravity.CENTER);
                itemView.setOnClickListener(v -> {
                    dismiss();
                    if (listener != null) {
                        listener.onSelected(getDialog(), position, item);
                    }
                });
                listLayout.addView(itemView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            }
            return this;
        }

        public Builder<T> setListener(OnListener<T> listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tv_ui_cancel) {
                autoDismiss();
                if (listener != null) {
                    listener.onCancel(getDialog());
                }
            }
        }
    }

    public interface OnListener<T> {

        void onSelected(BaseDialog dialog, int position, T data);

        default void onCancel(BaseDialog dialog) {
        }
    }
}
