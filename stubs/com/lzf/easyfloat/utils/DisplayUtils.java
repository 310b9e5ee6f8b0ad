// Stand-in for the EasyFloat library (com.lzf.easyfloat), which no registry serves: screen, status bar and navigation bar sizes.
package com.lzf.easyfloat.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.WindowManager;

public final class DisplayUtils {
    public static final DisplayUtils INSTANCE = new DisplayUtils();

    private DisplayUtils() {
    }

    private Point realSize(Context context) {
        Point point = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(point);
        return point;
    }

    private int dimen(Context context, String name) {
        Resources res = context.getResources();
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** The full height of the screen, bars included. */
    public int getScreenHeight(Context context) {
        return realSize(context).y;
    }

    public int getStatusBarHeight(Context context) {
        return dimen(context, "status_bar_height");
    }

    public int getNavigationBarHeight(Context context) {
        return dimen(context, "navigation_bar_height");
    }

    /** The navigation bar height now taken from the screen: 0 when there is none. */
    public int getNavigationBarCurrentHeight(Context context) {
        return hasNavigationBar(context) ? getNavigationBarHeight(context) : 0;
    }

    /** The screen height without the status bar and the navigation bar now shown. */
    public int rejectedNavHeight(Context context) {
        return getScreenHeight(context) - getStatusBarHeight(context) - getNavigationBarCurrentHeight(context);
    }

    /** Whether the app area is shorter than the screen by more than the status bar. */
    public boolean hasNavigationBar(Context context) {
        int appHeight = context.getResources().getDisplayMetrics().heightPixels;
        return getScreenHeight(context) - appHeight > getStatusBarHeight(context);
    }
}
