/*
 * Switches the status bar to dark icons. It uses the platform light-status-bar flag on API 23 and
 * above, then reflection hooks for MIUI and Meizu windows. setStatusBarMode tries every path that
 * applies, in order, and returns the code of the last one that worked: 3 for the platform flag, 1
 * for MIUI, 2 for Meizu, 0 when none did. Below KitKat it changes nothing.
 */
package ad.render;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarHelper {

    /**
     * 设置状态栏深色字体
     *
     * @return 0 未设置，1 MIUI，2 魅族，3 系统方式
     */
    public static int setStatusBarMode(Activity activity) {
        int mode = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // 6.0
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                mode = 3;
            }
            // 适配 MIUI
            boolean miuiStatusBarDark = setMiuiStatusBarDark(activity.getWindow(), true);
            if (miuiStatusBarDark) {
                mode = 1;
            }
            // 适配魅族
            boolean meizuStatusBarDark = setMeizuStatusBarDark(activity.getWindow(), true);
            if (meizuStatusBarDark) {
                mode = 2;
            }
        }
        return mode;
    }

    @SuppressLint("PrivateApi")
    public static boolean setMiuiStatusBarDark(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // The field is static, so the object passed to getInt is ignored.
                int darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    //状态栏透明且黑色字体
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    //清除黑色字体
                    extraFlagField.invoke(window, 0, darkModeFlag);
                }
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Flips a private Meizu bit in the meizuFlags field of the window's LayoutParams. The change
     * takes effect only after setAttributes is called. If the fields are missing the exception is
     * dropped and false is returned.
     */
    public static boolean setMeizuStatusBarDark(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The flag constant is a static field, so it is read with a null target;
                // meizuFlags is per-instance and is read from lp.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }
}
