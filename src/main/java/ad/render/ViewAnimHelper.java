/*
 * Shows a view and, when duration is not zero, fades its alpha from 0 to 1 over that many
 * milliseconds, reporting to an optional listener.
 */
package ad.render;

import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

import androidx.annotation.NonNull;

public class ViewAnimHelper {
    public static void fadeIn(@NonNull final View view, int duration, AnimatorListenerAdapter callback) {
        view.setVisibility(View.VISIBLE);
        // With zero duration the view becomes visible at its current alpha, no animation runs, and
        // the callback is never called.
        if (duration == 0) {
            return;
        }
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, "alpha", 0.0F, 1.0F);
        alphaAnim.setDuration(duration);
        if (callback != null) {
            alphaAnim.addListener(callback);
        }
        alphaAnim.start();
    }
}
