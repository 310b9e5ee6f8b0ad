/*
 * Callbacks fired when video playback starts and ends.
 */
package app.ad.event;

public interface VideoListener {
    void onVideoStart();
    void onVideoEnd();
}
