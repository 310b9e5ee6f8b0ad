/*
 * Reports the wheel's selected position and item to its onItemSelectedListener. Negative positions
 * and a repeat of the last reported position are skipped; lastNotifiedPosition starts at -1, so
 * the first non-negative selection is reported.
 */
package app.wheel;

import com.elvator.widget.view.wheelview.WheelView;

/**
 * @describe： 选择一个轮子回调
 */
public final class SelectionNotifier implements Runnable {
    public int lastNotifiedPosition;
    public final WheelView wheelView;

    public SelectionNotifier(WheelView wheelview) {
        lastNotifiedPosition = -1;
        wheelView = wheelview;
    }

    @Override
    public final void run() {
        if (wheelView.getSelectedPosition() < 0 || wheelView.getSelectedPosition() == lastNotifiedPosition) {
            return;
        }
        lastNotifiedPosition = wheelView.getSelectedPosition();
        wheelView.onItemSelectedListener.onItemSelected(wheelView.getSelectedPosition(), wheelView.getSelectedItem());

    }
}
