/*
 * Forwards only the vertical fling velocity to wheelView.startFling, ignores the horizontal one,
 * and returns true to consume the fling.
 */
package app.wheel;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.elvator.widget.view.wheelview.WheelView;

/**
 * @describe： 手势转盘的手势监听器
 */
public final class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final WheelView wheelView;

    public WheelGestureListener(WheelView wheelview) {
        wheelView = wheelview;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        wheelView.startFling(velocityY);
        return true;
    }
}
