/*
 * Receives playback state changes, completion, and progress together with a live-play flag.
 */
package app.player.listener;

/**
 * @describe： 播放状态监测
 */
public interface PlayerStateListener {

    void onStateChanged(boolean playWhenReady, int state);

    void onCompleted();

    void onProgress(int progress, boolean isLivePlay);
}
