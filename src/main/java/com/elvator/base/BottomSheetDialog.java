/*
 * Wraps a content view in a Material bottom sheet inside a full-screen dialog window, and sends
 * every way of dismissing it through the sheet's hide animation. setContentView hands the content
 * to wrapInContainer, which places it in a FrameLayout driven by the shared BottomSheetBehavior,
 * with a full-screen click target behind it. cancel() first moves the behavior to STATE_HIDDEN.
 * BehaviorCallback then sees the hidden state and calls cancel() again, which this time reaches
 * the Dialog's own cancel. The cancelable and closeOnTouchOutside flags are shared by the
 * outside-click handler, the accessibility helper and the behavior's hideable setting.
 */
package com.elvator.base;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Instead of simple Dialog, Material Design Bottom Sheet Dialog.
 */

public final class BottomSheetDialog extends BaseDialog implements View.OnTouchListener, View.OnClickListener {

    /**
     * cancel(), onStart() and BehaviorCallback all decide what to do from this behavior's state,
     * so it is the one record of whether the sheet is visible.
     */
    private final BottomSheetBehavior<FrameLayout> behavior;

    //是否可以取消
    private boolean cancelable = true;

    //点击任何位置都可以取消
    private boolean closeOnTouchOutside = true;

    //是否具有读属性标志
    private boolean windowCloseAttrsRead;

    public BottomSheetDialog(@NonNull Context context) {
        this(context, R.style.BaseDialogTheme);
    }

    public BottomSheetDialog(@NonNull Context context, @StyleRes int theme) {
        super(context, theme);

        // Field initializers have already run once super() returns, so cancelable is true here and
        // the sheet starts out hideable.
        behavior = new BottomSheetBehavior<>(getContext(), null);
        behavior.addBottomSheetCallback(new BehaviorCallback());
        behavior.setHideable(cancelable);
        // Requested in the constructor because window features must be requested before any
        // content is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Reads the private flag that setCancelable and setCanceledOnTouchOutside keep up to date.
     */
    public static boolean isCancelable(BottomSheetDialog dialog) {
        return dialog.cancelable;
    }

    //用于捕获点击事件的父视图。
    @SuppressLint("ClickableViewAccessibility")
    private View wrapInContainer(View view) {
        // A CoordinatorLayout is used because only its children's layout params can carry a
        // behavior. The result nests three levels: container, then the sheet FrameLayout, then the
        // caller's view.
        ViewGroup container = new CoordinatorLayout(getContext());
        container.setLayoutParams(new ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        // Touch outside.
        View touchOutside = new View(getContext());
        // The outside view is only a click target, so its click sound is off and accessibility
        // ignores it. Dismissal is offered on the sheet node instead.
        touchOutside.setSoundEffectsEnabled(false);
        touchOutside.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        touchOutside.setLayoutParams(new ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        // Sheet.
        FrameLayout sheet = new FrameLayout(getContext());
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        params.setBehavior(behavior);
        sheet.setLayoutParams(params);
        sheet.addView(view);
        // Hierarchy.
        container.addView(touchOutside);
        // The sheet is added after touchOutside so that it is drawn on top and gets touches first
        // within its own bounds.
        container.addView(sheet);
        // Outside click cancelable.
        touchOutside.setOnClickListener(this);
        // Account for accessibility interpretation of sheet's parent.
        ViewCompat.setAccessibilityDelegate(sheet, new AccessibilityHelper());
        // Consume touch events within the sheet so they are not propagated to the outside.
        sheet.setOnTouchListener(this);
        return container;
    }

    /**
     * Reads the theme's windowCloseOnTouchOutside attribute at most once, defaulting to true when
     * the theme leaves it unset. After that it returns the cached value, or the value set through
     * setCanceledOnTouchOutside.
     */
    private boolean shouldWindowCloseOnTouchOutside() {
        if (!windowCloseAttrsRead) {
            TypedArray a = getContext().obtainStyledAttributes(new int[]{android.R.attr.windowCloseOnTouchOutside});
            closeOnTouchOutside = a.getBoolean(0, true);
            a.recycle();
            windowCloseAttrsRead = true;
        }
        return closeOnTouchOutside;
    }

    @Override
    public void cancel() {
        // A visible sheet is only animated to hidden here. The HIDDEN callback then calls cancel()
        // again, which takes this branch and cancels the dialog. For example, a back press on a
        // collapsed sheet ends in super.cancel() once the slide finishes.
        if (behavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
            super.cancel();
        } else {
            behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    public BottomSheetBehavior<FrameLayout> getBehavior() {
        return behavior;
    }

    //点击外部区域时取消
    @Override
    public void onClick(View v) {
        // The dialog must be cancelable and showing, and shouldWindowCloseOnTouchOutside must
        // return true; it reads the theme attribute lazily on the first tap.
        if (cancelable && isShowing() && shouldWindowCloseOnTouchOutside()) {
            cancel();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // A translucent status bar plus a MATCH_PARENT window lets the container, and with
                // it the outside click target, cover the whole screen.
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            window.setLayout(MATCH_PARENT, MATCH_PARENT);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A dialog shown again after cancel() still has its behavior at STATE_HIDDEN, so it is put
        // back to collapsed on every start so that the sheet appears.
        if (behavior != null && behavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        // Only a real change is passed to the behavior. The null check covers a call that arrives
        // before the constructor assigns behavior, which happens only after super(...) returns.
        if (this.cancelable != cancelable) {
            this.cancelable = cancelable;
            if (behavior != null) {
                behavior.setHideable(cancelable);
            }
        }
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        // Turning on cancel-on-touch-outside also turns cancelable on. Marking the attributes as
        // read stops the theme default from later replacing this explicit value.
        if (cancel && !cancelable) {
            cancelable = true;
        }
        closeOnTouchOutside = cancel;
        windowCloseAttrsRead = true;
    }

    @Override
    public void setContentView(@LayoutRes int layoutResId) {
        // Because it is inflated with a null root, the layout's root-level layout_ attributes are
        // not turned into layout params.
        super.setContentView(wrapInContainer(getLayoutInflater().inflate(layoutResId, null, false)));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(wrapInContainer(view));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // The given params go on the content view inside the sheet FrameLayout, not on the
        // full-screen container.
        view.setLayoutParams(params);
        super.setContentView(wrapInContainer(view));
    }

    /**
     * Reports the sheet to accessibility services as dismissable only while cancelable is set. A
     * dismiss action is turned into cancel(), so it runs the same hide animation as a tap outside.
     */
    private class AccessibilityHelper extends AccessibilityDelegateCompat {

        @Override
        public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
            super.onInitializeAccessibilityNodeInfo(host, info);
            if (cancelable) {
                info.addAction(AccessibilityNodeInfoCompat.ACTION_DISMISS);
                info.setDismissable(true);
            } else {
                info.setDismissable(false);
            }
        }

        @Override
        public boolean performAccessibilityAction(View host, int action, Bundle args) {
            if (action == AccessibilityNodeInfoCompat.ACTION_DISMISS && cancelable) {
                cancel();
                return true;
            }
            return super.performAccessibilityAction(host, action, args);
        }
    }

    /**
     * Reaching STATE_HIDDEN, whether through cancel() or by the user dragging the hideable sheet
     * away, calls cancel() again; that call now finds the state hidden and cancels the dialog.
     */
    private class BehaviorCallback extends BottomSheetBehavior.BottomSheetCallback {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                cancel();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {}
    }
}
