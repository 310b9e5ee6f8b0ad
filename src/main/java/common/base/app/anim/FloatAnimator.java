package common.base.app.anim;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.WindowManager;

import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnFloatAnimator;

/**
 * 悬浮窗的进出动画：淡入、淡出。
 */
public class FloatAnimator implements OnFloatAnimator {
    private static final long DURATION = 300;

    @Override
    public Animator enterAnim(View view, WindowManager.LayoutParams params, WindowManager windowManager, SidePattern sidePattern) {
        return ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f).setDuration(DURATION);
    }

    @Override
    public Animator exitAnim(View view, WindowManager.LayoutParams params, WindowManager windowManager, SidePattern sidePattern) {
        return ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f).setDuration(DURATION);
    }
}
