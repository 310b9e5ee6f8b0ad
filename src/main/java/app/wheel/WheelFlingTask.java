/*
 * Decays a fling on the wheel. Each tick scrolls by a step derived from the velocity, moves the
 * velocity 20 closer to zero and sends 1000 to redraw. Once speed is 20 or less, the task cancels
 * itself and sends 2000 so the wheel settles.
 */
package app.wheel;

import com.elvator.widget.view.wheelview.WheelView;

import java.util.TimerTask;

/**
 * @describe： 飞速转轮
 */
public final class WheelFlingTask extends TimerTask {
    public final WheelView wheelView;
    public final float initialVelocity;
    public float currentVelocity;

    public WheelFlingTask(WheelView wheelview, float velocityY) {
        wheelView = wheelview;
        initialVelocity = velocityY;
        // Integer.MAX_VALUE marks the velocity as not yet set; the first run replaces it.
        currentVelocity = Integer.MAX_VALUE;
    }

    @Override
    public final void run() {
        if (currentVelocity == Integer.MAX_VALUE) {
            // Starting speed is capped at 2000 in either direction; for example, -3500 becomes
            // -2000.
            if (Math.abs(initialVelocity) > 2000F) {
                if (initialVelocity > 0.0F) {
                    currentVelocity = 2000F;
                } else {
                    currentVelocity = -2000F;
                }
            } else {
                currentVelocity = initialVelocity;
            }
        }
        if (Math.abs(currentVelocity) >= 0.0F && Math.abs(currentVelocity) <= 20F) {
            wheelView.cancelTask();
            wheelView.handler.sendEmptyMessage(2000);
            return;
        }
        // The step is velocity/100, truncated, and is subtracted, so 2000 lowers totalScrollY by
        // 20. Starting from 2000, the fling scrolls for 99 ticks before the speed reaches 20 and
        // the next tick stops.
        int step = (int) ((currentVelocity * 10F) / 1000F);
        WheelView target = wheelView;
        target.totalScrollY = target.totalScrollY - step;
        if (!wheelView.isLoop) {
            float itemHeight = wheelView.itemHeight;
            WheelView lowerTarget = wheelView;
            int scrollY = lowerTarget.totalScrollY;
            // Without looping, the scroll is clamped between the first and last items relative to
            // initPosition. Reaching either edge sets speed to ±40, which this same tick decays to
            // ±20, so the next tick ends the fling.
            if (scrollY <= (int) ((float) (-lowerTarget.initPosition) * itemHeight)) {
                currentVelocity = 40F;
                wheelView.totalScrollY = (int) ((float) (-lowerTarget.initPosition) * itemHeight);
            } else {
                WheelView upperTarget = wheelView;
                if (scrollY >= (int) ((float) (upperTarget.items.size() - 1 - upperTarget.initPosition) * itemHeight)) {
                    wheelView.totalScrollY = (int) ((float) (wheelView.items.size() - 1 - wheelView.initPosition) * itemHeight);
                    currentVelocity = -40F;
                }
            }
        }
        float velocity = currentVelocity;
        if (velocity < 0.0F) {
            currentVelocity = velocity + 20F;
        } else {
            currentVelocity = velocity - 20F;
        }
        wheelView.handler.sendEmptyMessage(1000);
    }
}
