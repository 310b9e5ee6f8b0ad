package com.obtenia.widget.layout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A status page over the content (empty, error, no network): an icon and a hint; a click on it is
 * the retry. Hidden until show.
 */
public class StatusLayout extends LinearLayout {
    private final ImageView mIconView;
    private final TextView mHintView;

    public StatusLayout(Context context) {
        this(context, null);
    }

    public StatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mIconView = new ImageView(context);
        mHintView = new TextView(context);
        mHintView.setGravity(Gravity.CENTER);
        addView(mIconView);
        addView(mHintView);
        setVisibility(GONE);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void setIcon(Drawable drawable) {
        mIconView.setImageDrawable(drawable);
    }

    public void setHint(CharSequence text) {
        mHintView.setText(text);
    }

    public void setTextColor(Integer color) {
        if (color != null) mHintView.setTextColor(color);
    }
}
