package com.elvator.base;

import android.content.Context;
import android.content.DialogInterface;
import android.text.method.MovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatDialog;

import com.obtenia.base.action.ActivityAction;
import com.obtenia.base.action.AnimAction;
import com.obtenia.base.action.ClickAction;
import com.obtenia.base.action.HandlerAction;
import com.obtenia.base.action.KeyboardAction;
import com.obtenia.base.action.ResourcesAction;

import java.util.ArrayList;
import java.util.List;

/**
 * 对话框基类：an AppCompatDialog built by a chained Builder.
 */
public class BaseDialog extends AppCompatDialog implements ActivityAction, ResourcesAction,
        HandlerAction, ClickAction, AnimAction, KeyboardAction,
        DialogInterface.OnShowListener, DialogInterface.OnDismissListener {

    private final List<OnShowListener> showListeners = new ArrayList<>();
    private final List<OnDismissListener> dismissListeners = new ArrayList<>();

    public BaseDialog(Context context) {
        this(context, R.style.BaseDialogTheme);
    }

    public BaseDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        super.setOnShowListener(this);
        super.setOnDismissListener(this);
    }

    public void addOnShowListener(OnShowListener listener) {
        showListeners.add(listener);
    }

    public void addOnDismissListener(OnDismissListener listener) {
        dismissListeners.add(listener);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        for (OnShowListener listener : new ArrayList<>(showListeners)) {
            listener.onShow(this);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        removeCallbacks();
        for (OnDismissListener listener : new ArrayList<>(dismissListeners)) {
            listener.onDismiss(this);
        }
    }

    public interface OnShowListener {
        void onShow(BaseDialog dialog);
    }

    public interface OnDismissListener {
        void onDismiss(BaseDialog dialog);
    }

    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> implements ActivityAction, ResourcesAction, ClickAction, KeyboardAction {

        private final Context context;
        private BaseDialog dialog;
        private View contentView;

        private int themeId = R.style.BaseDialogTheme;
        private int animStyle = AnimAction.ANIM_DEFAULT;
        private int gravity = Gravity.NO_GRAVITY;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;

        private final List<OnShowListener> showListeners = new ArrayList<>();
        private final List<OnDismissListener> dismissListeners = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public B setThemeStyle(@StyleRes int id) {
            themeId = id;
            return (B) this;
        }

        public B setContentView(@LayoutRes int id) {
            return setContentView(LayoutInflater.from(context).inflate(id, null, false));
        }

        public B setContentView(View view) {
            contentView = view;
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null && width == ViewGroup.LayoutParams.WRAP_CONTENT && height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                width = params.width;
                height = params.height;
            }
            return (B) this;
        }

        public B setGravity(int gravity) {
            this.gravity = gravity;
            return (B) this;
        }

        public B setWidth(int width) {
            this.width = width;
            return (B) this;
        }

        public B setHeight(int height) {
            this.height = height;
            return (B) this;
        }

        public B setAnimStyle(@StyleRes int id) {
            animStyle = id;
            return (B) this;
        }

        public B setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            if (dialog != null) {
                dialog.setCancelable(cancelable);
            }
            return (B) this;
        }

        public B setCanceledOnTouchOutside(boolean cancel) {
            canceledOnTouchOutside = cancel;
            return (B) this;
        }

        public B addOnShowListener(@NonNull OnShowListener listener) {
            showListeners.add(listener);
            if (dialog != null) {
                dialog.addOnShowListener(listener);
            }
            return (B) this;
        }

        public B addOnDismissListener(@NonNull OnDismissListener listener) {
            dismissListeners.add(listener);
            return (B) this;
        }

        public B setText(@IdRes int viewId, @StringRes int stringId) {
            return setText(viewId, getString(stringId));
        }

        public B setText(@IdRes int id, CharSequence text) {
            ((TextView) findViewById(id)).setText(text);
            return (B) this;
        }

        public B setTextColor(@IdRes int id, @ColorInt int color) {
            ((TextView) findViewById(id)).setTextColor(color);
            return (B) this;
        }

        public B setGravity(@IdRes int id, int gravity) {
            ((TextView) findViewById(id)).setGravity(gravity);
            return (B) this;
        }

        public B setMovementMethod(@IdRes int id, MovementMethod method) {
            ((TextView) findViewById(id)).setMovementMethod(method);
            return (B) this;
        }

        public B setVisibility(@IdRes int id, int visibility) {
            findViewById(id).setVisibility(visibility);
            return (B) this;
        }

        public BaseDialog create() {
            if (contentView == null) {
                throw new IllegalArgumentException("are you ok?");
            }
            if (isShowing()) {
                dismiss();
            }
            if (gravity == Gravity.NO_GRAVITY) {
                gravity = Gravity.CENTER;
            }
            if (animStyle == AnimAction.ANIM_DEFAULT) {
                animStyle = gravity == Gravity.BOTTOM ? AnimAction.ANIM_BOTTOM : AnimAction.ANIM_SCALE;
            }
            dialog = createDialog(context, themeId);
            dialog.setContentView(contentView);
            dialog.setCancelable(cancelable);
            if (cancelable) {
                dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            }
            for (OnShowListener listener : showListeners) {
                dialog.addOnShowListener(listener);
            }
            for (OnDismissListener listener : dismissListeners) {
                dialog.addOnDismissListener(listener);
            }
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = width;
                params.height = height;
                params.gravity = gravity;
                params.windowAnimations = animStyle;
                window.setAttributes(params);
            }
            return dialog;
        }

        protected BaseDialog createDialog(Context context, @StyleRes int themeId) {
            return new BaseDialog(context, themeId);
        }

        public boolean isCreated() {
            return dialog != null;
        }

        public boolean isShowing() {
            return dialog != null && dialog.isShowing();
        }

        public void show() {
            if (!isCreated()) {
                create();
            }
            dialog.show();
        }

        public void dismiss() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        @Override
        public Context getContext() {
            return context;
        }

        public BaseDialog getDialog() {
            return dialog;
        }

        public View getContentView() {
            return contentView;
        }

        @Override
        public <V extends View> V findViewById(@IdRes int id) {
            if (contentView == null) {
                throw new IllegalStateException("are you ok?");
            }
            return contentView.findViewById(id);
        }

        public final void post(Runnable runnable) {
            if (isShowing()) {
                dialog.post(runnable);
            } else {
                addOnShowListener(new ShowPostWrap(runnable, 0));
            }
        }

        public final void postDelayed(Runnable runnable, long delayMillis) {
            if (isShowing()) {
                dialog.postDelayed(runnable, delayMillis);
            } else {
                addOnShowListener(new ShowPostWrap(runnable, delayMillis));
            }
        }
    }

    /** Runs a post asked for before the dialog showed once it shows. */
    private static final class ShowPostWrap implements OnShowListener {
        private final Runnable runnable;
        private final long delay;

        ShowPostWrap(Runnable runnable, long delay) {
            this.runnable = runnable;
            this.delay = delay;
        }

        @Override
        public void onShow(BaseDialog dialog) {
            dialog.showListeners.remove(this);
            dialog.postDelayed(runnable, delay);
        }
    }
}
