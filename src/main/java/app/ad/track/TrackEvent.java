/*
 * Lists the ad events that can be reported. Each is bound to a string resource id that
 * AdTrackHelper resolves into the text it logs for the event.
 */
package app.ad.track;

import com.obtenia.sdk.R;

public enum TrackEvent {

    /**
     * Display, click, deeplink and fallback events.
     */
    IMPRESSION(R.string.obtenia_track_event_impression),
    CLICK(R.string.obtenia_track_event_click),
    DEEPLINK_TRY(R.string.obtenia_track_event_deeplink_try),
    DEEPLINK_SUCCEED(R.string.obtenia_track_event_deeplink_succeed),
    DEEPLINK_FAILED(R.string.obtenia_track_event_deeplink_failed),
    FALLBACK(R.string.obtenia_track_event_fallback),

    /**
     * Download and install lifecycle events.
     */
    DOWNLOAD_START(R.string.obtenia_track_event_download_start),
    DOWNLOAD_FINISH(R.string.obtenia_track_event_download_completed),
    INSTALLED(R.string.obtenia_track_event_installed),
    UNINSTALLED(R.string.obtenia_track_event_uninstalled),
    INSTALL_START(R.string.obtenia_track_event_install_start),
    INSTALL_FINISH(R.string.obtenia_track_event_install_completed),

    /**
     * Playback progress and closing events, with web page loading last.
     */
    START(R.string.obtenia_track_event_start),
    AUTOPLAY(R.string.obtenia_track_event_autoplay),
    PAUSE(R.string.obtenia_track_event_pause),
    RESUME(R.string.obtenia_track_event_resume),
    FIRST_QUARTILE(R.string.obtenia_track_event_first_quartile),
    MIDPOINT(R.string.obtenia_track_event_midpoint),
    THIRD_QUARTILE(R.string.obtenia_track_event_third_quartile),
    COMPLETE(R.string.obtenia_track_event_completed),
    SKIP(R.string.obtenia_track_event_ad_skip),
    CLOSE(R.string.obtenia_track_event_ad_close),
    WEB_START_LOADING(R.string.obtenia_track_event_web_start_loading);

    /**
     * Set once in the constructor; AdTrackHelper reads it through getDescResId and passes it to
     * Context.getString.
     */
    public int descResId;

    TrackEvent(int resId) {
        this.descResId = resId;
    }

    public int getDescResId() {
        return descResId;
    }
}
