/*
 * Converts between dp, sp and px, reads screen size, density and status bar height, measures text
 * width, makes the status bar transparent and fits one size into another. The dp/sp/px conversions
 * and screen getters that take no Context read a DisplayMetrics cached by init. Each of them calls
 * checkInitialized first, so init must run once before any of them. Methods that take a Context or
 * Activity query resources, the window manager or the window directly and need no init.
 * getScreenAspectRatio chains getScreenSize into getAspectRatio, measureFontWidth builds a
 * TextView for measureTextWidth, and the pre-API-21 branch of setTranslucentStatusBar uses
 * getStatusBarHeight.
 */
package app.display;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import app.util.StringUtils;

import java.lang.reflect.Field;
import java.util.Objects;

/**
 * 手机分辨率
 */
public class DisplayUtils {
    /**
     * This holds a resource id, not a color value; setTranslucentStatusBar resolves it with
     * ContextCompat.getColor.
     */
    private final static int transparentColor = android.R.color.transparent ;

    /**
     * 禁止在init之前使用加载到内存
     */
    private static DisplayMetrics displayMetrics = null;

    /**
     * Throws NullPointerException with the given message when init has not yet stored the metrics.
     */
    private static void checkInitialized() {
        Objects.requireNonNull(displayMetrics, "Place init DisplayUtils");
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before the cast truncates: 10 dp at density 2.75
     * gives 27.5 + 0.5 = 28.0, so 28 px.
     */
    public static int dipToPx(float dpValue) {
        checkInitialized();
        return (int) (dpValue * displayMetrics.density + 0.5f);
    }

    /**
     * Width over height in float, so a 1080 x 2340 size gives about 0.46; a zero height yields
     * Infinity or NaN instead of an exception.
     */
    public static float getAspectRatio(Point size) {
        return (float) size.x / size.y;
    }

    /**
     * 测量核心代码
     *
     * @param label label
     * @return w
     */
    public static float measureTextWidth(TextView label) {
        // A null label or empty text returns 0 without building a Paint.
        if (label == null || StringUtils.isEmpty(label.getText().toString())) {
            return 0;
        }
        //params
        float textScaleX = label.getTextScaleX();
        float textSize = label.getTextSize();
        // The fresh Paint copies only the text size, with the horizontal scale folded into it; the
        // label's typeface and other paint settings do not carry over, so the result can differ
        // from what the label draws.
        Paint paint = new Paint();
        paint.setTextSize(textSize * textScaleX);

        //width
        String text = label.getText().toString();
        return paint.measureText(text);
    }

    /**
     * 获取屏幕分辨率的像素密度
     *
     * @return density
     */
    public static int getScreenDensityDpi() {
        checkInitialized();
        return displayMetrics.densityDpi;
    }

    /**
     * 获得屏幕高度(px)
     *
     * @return height
     */
    public static int getScreenHeight() {
        checkInitialized();
        return displayMetrics.heightPixels;
    }

    /**
     * Fills the caller's rect with the default display's width and height at origin 0,0, and needs
     * no init; a null window service throws NullPointerException.
     */
    public static void getScreenRect(Context context, Rect rect) {
        WindowManager wm = (WindowManager) Objects.requireNonNull(context.getSystemService(Context.WINDOW_SERVICE));
        Display display = wm.getDefaultDisplay();
        rect.set(0, 0, display.getWidth(), display.getHeight());
    }

    public static int getScreenWidth() {
        checkInitialized();
        return displayMetrics.widthPixels;
    }

    /**
     * dp转px
     *
     * @param dip dp值
     * @return px
     */
    public static int dipToPxAbsolute(int dip) {
        // Unlike dipToPx this truncates without the half step: 10 dp at density 2.75 gives 27.5,
        // so 27 px.
        checkInitialized();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, displayMetrics);
    }

    /**
     * 自动获取StatusBar的高度
     *
     * @return statusBarHeight
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        Resources res = context.getResources();
        // Looks up the platform dimension by name; an id of 0 means it was not found, and 0 is
        // returned.
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = res.getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;

    }

    /**
     * 自动获取StatusBar的高度
     *
     * @param activity activity
     * @return int
     */
    @SuppressLint("PrivateApi")
    public static int getStatusBarHeightFromWindow(Activity activity) {
        int statusBarHeight = 0;
        Rect frame = new Rect();
        //测量屏幕
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        //不同设备的状态栏高度不同
        statusBarHeight = frame.top;
        // frame.top is the top of the window's visible area, taken as the status bar height; when
        // it is 0, for example before the window has been laid out, the height is read through
        // reflection on the internal R$dimen class instead.
        if (statusBarHeight == 0) {
            try {
                Class<?> RStatusBarClass = Class.forName("com.android.internal.R$dimen");
                Object RStatusBar = RStatusBarClass.newInstance();
                Field field = RStatusBarClass.getField("status_bar_height");
                Object obj = field.get(RStatusBar);
                if (obj == null) {
                    return statusBarHeight;
                }
                // The static field holds a resource id, which is parsed from its string form and
                // resolved to pixels.
                int statusBarHeightId = Integer.parseInt(obj.toString());
                statusBarHeight = activity.getResources().getDimensionPixelSize(statusBarHeightId);
            } catch (Exception e) {
                // Any reflection failure is printed and the method returns 0.
                e.printStackTrace();
            }
        }

        return statusBarHeight;
    }

    /**
     * @param context     上下文
     * @param textSizePx  textSize设置的sp值
     * @return 宽度
     */
    public static float measureFontWidth(Context context, int textSizePx) {
        //params
        TextView label = new TextView(context);
        label.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
        );
        // setTextSize(float) treats its value as sp, so despite the parameter name the int is
        // scaled by the user's font scale; the width of a single character is then measured.
        label.setTextSize(textSizePx);
        label.setText("单");
        return measureTextWidth(label);
    }

    public static float getScreenAspectRatio(Context context) {
        return getAspectRatio(getScreenSize(context));
    }

    public static Point getScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    /**
     * Caches the metrics only once; later calls keep the first value even when given a different
     * context.
     */
    public static void init(Context context) {
        if (displayMetrics == null) {
            displayMetrics = context.getResources().getDisplayMetrics();
        }
    }

    /**
     * NewApi is suppressed because setStatusBarColor is only reached on the branch above
     * KITKAT_WATCH, that is API 21 and later.
     */
    @SuppressLint("NewApi")
    public static void setTranslucentStatusBar(Activity activity) {
        boolean fitSystemWindow = false;
        // From API 21 the layout extends under the status bar, the window draws the system bar
        // backgrounds and the bar color is set transparent, so content shows through the bar.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(activity, transparentColor));
            ViewGroup root = activity.findViewById(android.R.id.content);
            // The first child of the content frame gets fitsSystemWindows false so it adds no
            // padding for the status bar; a content frame without children is skipped.
            View rootView = root.getChildAt(0);
            if (rootView != null) {
                ViewCompat.setFitsSystemWindows(rootView, fitSystemWindow);
            }
        } else {
            // Below API 21 the translucent status flag is used instead of a bar color.
            Window window = activity.getWindow();

            ViewGroup root = activity.findViewById(android.R.id.content);
            View rootView = root.getChildAt(0);

            if (rootView != null) {
                ViewCompat.setFitsSystemWindows(rootView, fitSystemWindow);
            }

            int statusBarHeight = DisplayUtils.getStatusBarHeight(activity);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            if (rootView != null) {
                // A first child exactly as tall as the status bar is removed, and the next child
                // becomes the one whose margin is adjusted.
                if (rootView.getLayoutParams() != null && rootView.getLayoutParams().height == statusBarHeight) {

                    root.removeView(rootView);
                    rootView = root.getChildAt(0);
                }
            }

            if (rootView != null) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) rootView.getLayoutParams();

                // The top margin shrinks by the status bar height only when it is at least that
                // large: 60 px with a 24 px bar becomes 36, while 10 px stays 10. The cast relies
                // on the content view being a FrameLayout.
                if (lp != null && lp.topMargin >= statusBarHeight) {
                    lp.topMargin -= statusBarHeight;
                    rootView.setLayoutParams(lp);
                }
            }
        }
    }

    /**
     * px转dp
     *
     * @param px 像素基准px
     * @return dp
     */
    public static int pxToDp(float px) {
        checkInitialized();
        return (int) ((px / displayMetrics.density) + 0.5f);
    }

    /**
     * px转sp
     *
     * @param px 像素基准px
     * @return sp
     */
    public static int pxToSp(float px) {
        checkInitialized();
        // scaledDensity includes the user's font scale, so sp values follow the system font size
        // while dp values do not.
        return (int) ((px / displayMetrics.scaledDensity) + 0.5f);
    }

    /**
     * sp转px
     *
     * @param dp sp值
     * @return px
     */
    public static int spToPx(float dp) {
        checkInitialized();
        return (int) (dp * displayMetrics.scaledDensity + 0.5f);
    }

    public static int[] scaleToFit(int srcWidth, int srcHeight, int dstWidth, int dstHeight, boolean canLarger) {
        int[] wh = new int[2];
        // Scales only when canLarger is true or the source exceeds the destination in either
        // dimension; otherwise the source size is returned unchanged, so 500 x 400 into 1080 x
        // 1920 stays 500 x 400.
        if (canLarger || srcWidth > dstWidth || srcHeight > dstHeight) {
            float ratio = (float) srcWidth / srcHeight;
            // A source relatively wider than the destination is bound by width, otherwise by
            // height, keeping the aspect ratio: 4000 x 2000 into 1080 x 1920 has ratio 2.0 >
            // 0.5625, so it becomes 1080 x 540.
            if (ratio > (float) dstWidth / dstHeight) {
                wh[0] = dstWidth;
                wh[1] = (int) (dstWidth / ratio);
            } else {
                wh[1] = dstHeight;
                wh[0] = (int) (dstHeight * ratio);
            }
            return wh;
        } else {
            wh[0] = srcWidth;
            wh[1] = srcHeight;
            return wh;
        }
    }
}
