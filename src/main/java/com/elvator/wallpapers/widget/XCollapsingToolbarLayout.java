package com.elvator.wallpapers.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * 可监听渐变（scrim）显示状态的 CollapsingToolbarLayout：折叠到触发高度时 shown 为 true，展开时为 false。
 */
public class XCollapsingToolbarLayout extends CollapsingToolbarLayout {

    private OnScrimsListener listener;
    private boolean scrimsShown;

    public XCollapsingToolbarLayout(@NonNull Context context) {
        super(context);
    }

    public XCollapsingToolbarLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public XCollapsingToolbarLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setScrimsShown(boolean shown, boolean animate) {
        super.setScrimsShown(shown, animate);
        if (scrimsShown == shown) {
            return;
        }
        scrimsShown = shown;
        if (listener != null) {
            listener.onScrimsChanged(this, shown);
        }
    }


    public void setOnScrimsListener(OnScrimsListener listener) {
        this.listener = listener;
    }

    public interface OnScrimsListener {
        void onScrimsChanged(XCollapsingToolbarLayout layout, boolean shown);
    }
}
