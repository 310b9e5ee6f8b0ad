// Stand-in for the EasyFloat library (com.lzf.easyfloat), which no registry serves: a float window added straight to
// the WindowManager (overlay window type), kept by tag, with the builder members the app calls.
package com.lzf.easyfloat;

import android.animation.Animator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnDisplayHeight;
import com.lzf.easyfloat.interfaces.OnFloatAnimator;
import com.lzf.easyfloat.interfaces.OnFloatCallbacks;
import com.lzf.easyfloat.interfaces.OnInvokeView;

import java.util.HashMap;
import java.util.Map;

public final class EasyFloat {
    private static final String DEFAULT_TAG = "default";
    private static final Map<String, Builder> WINDOWS = new HashMap<>();

    private EasyFloat() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static boolean isShow(String tag) {
        Builder window = WINDOWS.get(tag == null ? DEFAULT_TAG : tag);
        return window != null && window.view != null && window.view.getVisibility() == View.VISIBLE;
    }

    public static void dismiss(String tag) {
        Builder window = WINDOWS.remove(tag == null ? DEFAULT_TAG : tag);
        if (window != null) {
            window.remove();
        }
    }

    public static final class Builder {
        private final Context context;
        private int layoutId;
        private OnInvokeView invokeView;
        private boolean immersionStatusBar;
        private ShowPattern showPattern = ShowPattern.ALL_TIME;
        private SidePattern sidePattern = SidePattern.RESULT_SIDE;
        private String tag = DEFAULT_TAG;
        private boolean dragEnable = true;
        private boolean hasEditText;
        private int gravity = Gravity.TOP | Gravity.START;
        private boolean widthMatch;
        private boolean heightMatch;
        private OnFloatAnimator animator;
        private OnDisplayHeight displayHeight;
        private OnFloatCallbacks callbacks;
        private WindowManager windowManager;
        private WindowManager.LayoutParams params;
        private View view;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setLayout(int layoutId, OnInvokeView invokeView) {
            this.layoutId = layoutId;
            this.invokeView = invokeView;
            return this;
        }

        public Builder setImmersionStatusBar(boolean immersionStatusBar) {
            this.immersionStatusBar = immersionStatusBar;
            return this;
        }

        public Builder setShowPattern(ShowPattern showPattern) {
            this.showPattern = showPattern;
            return this;
        }

        public Builder setSidePattern(SidePattern sidePattern) {
            this.sidePattern = sidePattern;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setDragEnable(boolean dragEnable) {
            this.dragEnable = dragEnable;
            return this;
        }

        public Builder hasEditText(boolean hasEditText) {
            this.hasEditText = hasEditText;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setMatchParent(boolean widthMatch, boolean heightMatch) {
            this.widthMatch = widthMatch;
            this.heightMatch = heightMatch;
            return this;
        }

        public Builder setAnimator(OnFloatAnimator animator) {
            this.animator = animator;
            return this;
        }

        public Builder setDisplayHeight(OnDisplayHeight displayHeight) {
            this.displayHeight = displayHeight;
            return this;
        }

        public Builder registerCallbacks(OnFloatCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        /** Adds the window; a tag already shown is not added twice. Without the overlay permission the add fails and is reported. */
        public void show() {
            if (WINDOWS.containsKey(tag)) {
                report(false, "Tag " + tag + " is already shown", null);
                return;
            }
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            view = LayoutInflater.from(context).inflate(layoutId, null);
            params = new WindowManager.LayoutParams();
            params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
            params.format = PixelFormat.RGBA_8888;
            params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
            if (!hasEditText) {
                params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            }
            if (immersionStatusBar) {
                params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            }
            params.gravity = gravity;
            params.width = widthMatch ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = !heightMatch ? WindowManager.LayoutParams.WRAP_CONTENT
                    : displayHeight != null ? displayHeight.getDisplayRealHeight(context) : WindowManager.LayoutParams.MATCH_PARENT;
            if (callbacks != null) {
                view.setOnTouchListener((v, event) -> {
                    callbacks.touchEvent(v, event);
                    return false;
                });
            }
            try {
                windowManager.addView(view, params);
            } catch (RuntimeException e) {
                view = null;
                report(false, e.getMessage(), null);
                return;
            }
            WINDOWS.put(tag, this);
            if (invokeView != null) {
                invokeView.invoke(view);
            }
            if (animator != null) {
                Animator enter = animator.enterAnim(view, params, windowManager, sidePattern);
                if (enter != null) {
                    enter.start();
                }
            }
            report(true, null, view);
            if (callbacks != null) {
                callbacks.show(view);
            }
        }

        private void report(boolean created, String msg, View view) {
            if (callbacks != null) {
                callbacks.createdResult(created, msg, view);
            }
        }

        void remove() {
            View shown = view;
            view = null;
            if (shown == null) {
                return;
            }
            Runnable removal = () -> {
                if (shown.isAttachedToWindow()) {
                    windowManager.removeView(shown);
                }
                if (callbacks != null) {
                    callbacks.dismiss();
                }
            };
            Animator exit = animator == null ? null : animator.exitAnim(shown, params, windowManager, sidePattern);
            if (exit == null) {
                removal.run();
                return;
            }
            exit.addListener(new android.animation.AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    removal.run();
                }
            });
            exit.start();
        }
    }
}
