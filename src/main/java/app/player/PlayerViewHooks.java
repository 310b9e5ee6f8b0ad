/*
 * Static hooks, one per player lifecycle step: init, prepare, start, pause, stop and release. Each
 * takes the listener and the player view, and every body is empty, so calling any of them has no
 * effect.
 */
package app.player;

import com.elvator.wallpapers.widget.PlayerView;

/**
 * @describe： PlayerView 回调接口的默认空实现
 */
public final class PlayerViewHooks {

    public static void onInit(PlayerView.OnPlayListener listener, PlayerView playerView) {
    }

    public static void onPrepare(PlayerView.OnPlayListener listener, PlayerView playerView) {
    }

    public static void onStart(PlayerView.OnPlayListener listener, PlayerView playerView) {
    }

    public static void onPause(PlayerView.OnPlayListener listener, PlayerView playerView) {
    }

    public static void onStop(PlayerView.OnPlayListener listener, PlayerView playerView) {
    }

    public static void onRelease(PlayerView.OnPlayListener listener, PlayerView playerView) {
    }
}
