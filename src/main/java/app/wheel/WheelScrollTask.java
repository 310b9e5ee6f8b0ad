/*
 * Eases the wheel through a fixed offset. Each tick adds a tenth of the remaining offset to
 * totalScrollY and sends 1000 to redraw. Once nothing remains, the task cancels itself and sends
 * 3000 to finish scrolling. Integer.MAX_VALUE marks the remainder as not yet set.
 */
package app.wheel;

import com.elvator.widget.view.wheelview.WheelView;

import java.util.TimerTask;

/**
 * @describe： 转盘滚动任务
 */
public final class WheelScrollTask extends TimerTask {
    public final WheelView wheelView;
    public int initialOffset;
    public int remainingOffset;
    public int delta;

    public WheelScrollTask(WheelView wheelview, int offset) {
        wheelView = wheelview;
        initialOffset = offset;
        remainingOffset = Integer.MAX_VALUE;
        delta = 0;
    }

    @Override
    public final void run() {
        if (remainingOffset == Integer.MAX_VALUE) {
            remainingOffset = initialOffset;
        }
        // Truncated toward zero, with at least ±1 per tick. For example, 25 moves 2 and leaves 23,
        // and -5 moves -1.
        delta = (int) ((float) remainingOffset * 0.1F);
        if (delta == 0) {
            if (remainingOffset < 0) {
                delta = -1;
            } else {
                delta = 1;
            }
        }
        if (Math.abs(remainingOffset) <= 0) {
            wheelView.cancelTask();
            wheelView.handler.sendEmptyMessage(3000);
            return;
        }
        WheelView target = wheelView;
        target.totalScrollY = target.totalScrollY + delta;
        wheelView.handler.sendEmptyMessage(1000);
        remainingOffset = remainingOffset - delta;
    }
}
