/*
 * Changes touch areas, margins and sizes of views. Each sizing method registers a global layout
 * listener that removes itself on its first call, then rewrites width and/or height in the view's
 * layout params from its measured size and applies them with setLayoutParams, which requests
 * another layout. expandTouchArea instead posts to the parent so the hit rect is read once layout
 * has run.
 */
package app.util;

import android.graphics.Rect;
import android.os.Build;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

public class ViewUtils {

    /**
     * The view must already have a parent View, or the cast or post throws. padding is added on
     * all four sides: a 40x40 hit rect with padding 10 becomes 60x60. A parent holds one
     * TouchDelegate, so a later call for another child of the same parent replaces this one.
     */
    public static void expandTouchArea(@NonNull final View v, final int padding) {
        final View parent = (View) v.getParent();
        parent.post(new Runnable() {
            @Override
            public void run() {
                final Rect bounds = new Rect();
                v.getHitRect(bounds);
                bounds.top -= padding;
                bounds.bottom += padding;
                bounds.left -= padding;
                bounds.right += padding;
                parent.setTouchDelegate(new TouchDelegate(bounds, v));
            }
        });
    }

    /**
     * set view's height ratio
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public static void setHeightRatio(@NonNull final View view,
                             final double ratio) {
        // Height becomes measured height times ratio, truncated toward zero: 300px at 0.5 gives
        // 150, at 0.333 gives 99.
        ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        if (viewTreeObserver == null) {
            return;
        }
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing first keeps the layout that setLayoutParams triggers from running this
                // again and scaling the already scaled height.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = (int) (view.getMeasuredHeight() * ratio);
                view.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * set view's Width ratio
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public static void setWidthRatio(@NonNull final View view,
                                      final double ratio) {
        ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        if (viewTreeObserver == null) {
            return;
        }
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                // Measured width 720 at ratio 0.25 gives 180.
                layoutParams.width = (int) (view.getMeasuredWidth() * ratio);
                view.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * set view's Height And Width ratio
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public static void setHeightAndWidthRatio(@NonNull final View view,
                                     final double ratio) {
        ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        if (viewTreeObserver == null) {
            return;
        }
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                // Both sides scale by one ratio, so the shape is kept up to truncation: 200x100 at
                // 1.5 gives 300x150.
                layoutParams.height = (int) (view.getMeasuredHeight() * ratio);
                layoutParams.width = (int) (view.getMeasuredWidth() * ratio);
                view.setLayoutParams(layoutParams);
            }
        });
    }
    /**
     * set view margins
     */

    public static void setMargins2(@NonNull View view, int left, int top, int right, int bottom) {
        // Has no effect unless the params are MarginLayoutParams; values are pixels, and
        // requestLayout is needed because changing the params in place does not trigger a layout
        // on its own.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public static void setHeightEqualWidth(@NonNull final View view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ViewGroup.LayoutParams params = view.getLayoutParams();
                // Height copies the measured width while the width param is left as it was, so the
                // view is square once width is measured as before.
                params.height = view.getMeasuredWidth();
                view.setLayoutParams(params);
            }
        });
    }

   @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
   public static void setSquareByWidthRatio(@NonNull final View view,
      final double ratio) {
      ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
      if (viewTreeObserver == null) {
         return;
      }
      viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
         @Override
         public void onGlobalLayout() {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Both sides take the width-derived value regardless of measured height: width 400 at
            // ratio 0.5 gives 200x200.
            layoutParams.width = layoutParams.height = (int) (view.getMeasuredWidth() * ratio);
            view.setLayoutParams(layoutParams);
         }
      });
   }
}
