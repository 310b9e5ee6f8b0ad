package app.display;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * 像素密度工具类
 */

public class DensityUtils {

    /**
     * 天坑 TypedValue.applyDimension结果先转换为int 再转float,在转int，最终值不同
     *
     * @param dips dp值
     * @return float
     */
    private static float dipToPxFloat(Context context, float dips) {
        // For DIP, applyDimension is dips * density, so this equals dipToPxByDensity.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips, context.getResources().getDisplayMetrics());
    }

    /**
     * 天坑 TypedValue.applyDimension结果先转换为int 再转float,在转int，最终值不同
     *
     * @param dips dp值
     * @return px
     */
    public static int dipToPx(Context context, float dips) {
        // Adding 0.5 before truncating rounds half up for non-negative input, e.g. 1.5dp at
        // density 3.0 gives 4.5 and then 5. Negative input rounds toward zero instead.
        return (int) (dipToPxFloat(context, dips) + 0.5f);
    }

    private static float dipToPxByDensity(final Context context, final float dip) {
        float density = getDensity(context);
        return dip * density;
    }

    /**
     * dip转px
     *
     * @param context 上下文
     * @param dip     dp值
     * @return px
     */
    public static int dipToPxInt(final Context context, final float dip) {
        // Same rounding as dipToPx, e.g. 10dp at density 2.625 gives 26.25 and then 26.
        return (int) (dipToPxByDensity(context, dip) + 0.5f);
    }

    /**
     * 返回指定分辨率上的逻辑密度（logical density）
     *
     * @param context context
     * @return float
     */
    public static float getDensity(final Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * 返回指定分辨率上的逻辑密度（dpi）
     *
     * @param context context
     * @return int
     */
    public static int getDensityDpi(final Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * A density of 0 would give Infinity or NaN.
     */
    private static float pxToDpFloat(final Context context, final float pixel) {
        return pixel / getDensity(context);
    }

    /**
     * px转dp
     *
     * @param pixel   px值
     * @param context 上下文
     * @return dp
     */
    public static int pxToDp(final float pixel, final Context context) {
        // The arguments are in the order pixel, context, which is reversed from the dp helpers.
        // For example, 100px at density 2.625 gives 38.1 and then 38.
        return (int) (pxToDpFloat(context, pixel) + 0.5f);
    }

    /**
     * 获取屏幕高度
     *
     * @param context 上下文
     * @return int
     */
    public static int getScreenHeightPx(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * 获取屏幕高度
     *
     * @param context 上下文
     * @return int
     */
    public static int getScreenHeightDp(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return pxToDp(dm.heightPixels, context);
    }

    /**
     * 获取屏幕宽度
     *
     * @param context 上下文
     * @return int
     */
    public static int getScreenWidthPx(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * 获取屏幕宽度
     *
     * @param context 上下文
     * @return int
     */
    public static int getScreenWidthDp(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return pxToDp(dm.widthPixels, context);
    }

}
