/*
 * Runs wheel updates by message code: 1000 redraws, 2000 smooth-scrolls with FLING, 3000 finishes
 * scrolling, and other codes are ignored. The timer tasks send these values as literal numbers, so
 * they must match the constants. The no-argument Handler constructor binds to the creating
 * thread's Looper.
 */
package app.wheel;

import android.os.Handler;
import android.os.Message;

import com.elvator.widget.view.wheelview.WheelView;

public final class WheelHandler
        extends Handler {
    public static final int MSG_INVALIDATE = 1000;
    public static final int MSG_FLING = 2000;
    public static final int MSG_STOP_SCROLL = 3000;

    public final WheelView wheelView;

    public WheelHandler(WheelView wheelview) {
        wheelView = wheelview;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case MSG_STOP_SCROLL:
                wheelView.onScrollFinished();
                return;

            case MSG_FLING:
                wheelView.smoothScroll(WheelView.ScrollAction.FLING);
                return;

            case MSG_INVALIDATE:
                wheelView.invalidate();
                break;
        }
    }
}
