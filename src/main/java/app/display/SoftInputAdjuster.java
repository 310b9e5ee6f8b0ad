/*
 * Keeps a view's layout height equal to the bottom of the window's visible display frame, so the
 * view shrinks whenever that frame shrinks, for example when the soft keyboard covers part of the
 * window. attach creates an instance whose global layout listener calls notifyLayout, and
 * notifyLayout calls updateHeight, on every layout pass. The listener keeps the instance
 * reachable, so attach does not need to return it. hasNavigationBar is a separate static check.
 */
package app.display;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import app.support.log.Logger;

import java.lang.reflect.Method;

/**
 * 根据窗口可见区域调整内容视图高度
 */
public class SoftInputAdjuster {

    private static final String TAG = "d";
    private final View content;
    private final ViewGroup.LayoutParams layoutParams;
    private int lastHeight;

    private SoftInputAdjuster(View content) {
        this.content = content;
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                SoftInputAdjuster.notifyLayout(SoftInputAdjuster.this);
            }
        });
        // The layout params are read once, so the view must already have them when attached;
        // updateHeight writes the height into this same object.
        layoutParams = content.getLayoutParams();
    }

    public static void notifyLayout(SoftInputAdjuster adjuster) {
        adjuster.updateHeight();
    }

    public static void attach(View content) {
        new SoftInputAdjuster(content);
    }

    @SuppressLint({"LongLogTag", "PrivateApi"})
    public static boolean hasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        // Starts from the platform config flag; a missing resource leaves false.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            // The qemu.hw.mainkeys system property, read through reflection, overrides the config:
            // "1" gives false and "0" gives true, while any other value or a failure keeps the
            // config result.
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        }
        return hasNavigationBar;
    }

    /**
     * 显示可显示的区域 返回目前能显示的底部y
     *
     * @return y
     */
    private int getVisibleBottom() {
        Rect r = new Rect();
        content.getWindowVisibleDisplayFrame(r);
        return r.bottom;
    }

    private void updateHeight() {
        int newHeight = getVisibleBottom();
        // lastHeight starts at 0, so the first layout pass always applies the height; after that
        // requestLayout runs only when the bottom changes, which keeps the relayout it triggers
        // from repeating.
        if (newHeight != lastHeight) {
            layoutParams.height = newHeight;
            content.requestLayout();
            lastHeight = newHeight;
        }
    }

}
