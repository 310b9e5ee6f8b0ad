package app.common.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Fades views in and out.
 */
public final class ViewAnimUtils {

    /** Makes the view visible and fades it in over duration ms; the listener hears the fade. */
    public static void show(View view, int duration, AnimatorListenerAdapter listener) {
        view.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        animator.setDuration(duration);
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    /** The same fade-in as show, under the names other screens call it by. */
    public static void fadeIn(View view, int duration, AnimatorListenerAdapter listener) {
        show(view, duration, listener);
    }

    public static void animateIn(View view, int duration, AnimatorListenerAdapter listener) {
        show(view, duration, listener);
    }

    /** Fades the view out over duration ms, then hides it. */
    public static void hide(View view, int duration) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", view.getAlpha(), 0f);
        animator.setDuration(duration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
                view.setAlpha(1f);
            }
        });
        animator.start();
    }
}
