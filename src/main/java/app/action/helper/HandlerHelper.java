/*
 * Static helpers over one shared handler, HandlerAction.HANDLER, that post with the action as the
 * token so all of an action's posts can be removed together.
 */
package app.action.helper;

import android.os.Handler;
import android.os.SystemClock;

import com.obtenia.base.action.HandlerAction;

public final class HandlerHelper {

    public static Handler getHandler(HandlerAction action) {
        return HandlerAction.HANDLER;
    }

    public static boolean postRunnable(HandlerAction action, Runnable runnable) {
        return action.postDelayed(runnable, 0);
    }

    public static boolean postAtTime(HandlerAction action, Runnable runnable, long uptimeMillis) {
        // 以当前对象作为 token 发送消息回调
        return HandlerAction.HANDLER.postAtTime(runnable, action, uptimeMillis);
    }

    /**
     * Negative delays are clamped to 0 and then turned into an absolute time, e.g. a delay of 500
     * at uptime 10000 posts at 10500.
     */
    public static boolean postDelayed(HandlerAction action, Runnable runnable, long delayMillis) {
        if (delayMillis < 0) {
            delayMillis = 0;
        }
        return action.postAtTime(runnable, SystemClock.uptimeMillis() + delayMillis);
    }

    public static void removeAllCallbacks(HandlerAction action) {
        // Removes only the posts and messages whose token is this action, such as those from
        // postAtTime above, and leaves other actions' work on the shared handler.
        HandlerAction.HANDLER.removeCallbacksAndMessages(action);
    }

    public static void removeCallback(HandlerAction action, Runnable runnable) {
        HandlerAction.HANDLER.removeCallbacks(runnable);
    }

}
