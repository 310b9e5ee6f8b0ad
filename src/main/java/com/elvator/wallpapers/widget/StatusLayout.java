package com.elvator.wallpapers.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 状态布局: wraps the content and, when shown, covers it with an icon and a hint (empty, error,
 * loading failed). A click on the shown layout goes to its click listener (retry).
 */
public final class StatusLayout extends FrameLayout {

    private LinearLayout mainLayout;
    private ImageView iconView;
    private TextView hintView;

    public StatusLayout(Context context) {
        this(context, null);
    }

    public StatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        if (mainLayout == null) {
            initLayout();
        }
        if (isShowing()) {
            return;
        }
        mainLayout.setVisibility(VISIBLE);
        mainLayout.bringToFront();
    }

    public void hide() {
        if (isShowing()) {
            mainLayout.setVisibility(GONE);
        }
    }

    public boolean isShowing() {
        return mainLayout != null && mainLayout.getVisibility() == VISIBLE;
    }

    public void setIcon(Drawable drawable) {
        if (iconView == null) {
            return;
        }
        iconView.setImageDrawable(drawable);
        iconView.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    public void setHint(CharSequence text) {
        if (hintView == null) {
            return;
        }
        hintView.setText(text);
        hintView.setVisibility(text == null ? GONE : VISIBLE);
    }

    /** A null colour keeps the hint's colour. */
    public void setTextColor(Integer color) {
        if (hintView != null && color != null) {
            hintView.setTextColor(color);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        if (mainLayout == null) {
            initLayout();
        }
        mainLayout.setOnClickListener(listener);
    }

    private void initLayout() {
        Context context = getContext();
        mainLayout = new LinearLayout(context);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setGravity(Gravity.CENTER);
        mainLayout.setBackgroundColor(0xFFFFFFFF);
        mainLayout.setClickable(true);
        iconView = new ImageView(context);
        mainLayout.addView(iconView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        hintView = new TextView(context);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        hintView.setTextColor(0xFF999999);
        hintView.setGravity(Gravity.CENTER);
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = margin;
        mainLayout.addView(hintView, params);
        mainLayout.setVisibility(GONE);
        addView(mainLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
