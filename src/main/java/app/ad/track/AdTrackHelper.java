/*
 * Sends one request per tracking link for an ad event, and only logs what happens. The event's
 * string resource is resolved through the SDK context to get the log text. Each link goes through
 * the optional MacroReplacer and is then passed to the download manager's request, with a callback
 * that logs success or failure.
 */
package app.ad.track;

import android.content.Context;

import com.obtenia.sdk.ObteniaAdSdk;
import com.obtenia.sdk.R;

import ad.fetch.DownloadManager2;
import ad.render.CollectionUtils;
import app.support.log.Logger;

import java.util.List;

/**
 * 该类用于广告事件上报
 *
 * */
public class AdTrackHelper {

    public static final String TAG = "AdTrackHelper";

    public static void reportEvent(DownloadManager2 downloadManager, MacroReplacer macroReplacer, List<String> links, TrackEvent trackEvent) {
        // Without a download manager, nothing is logged or sent.
        if (downloadManager == null) {
            return;
        }
        Context context = ObteniaAdSdk.getContext();
        String desc = context.getString(trackEvent.getDescResId());
        // An empty list logs the event with a no-link note and sends nothing.
        if (CollectionUtils.isEmpty(links)) {
            Logger.debug(TAG, desc + ", " + context.getString(R.string.obtenia_track_event_link_is_empty));
            return;
        }
        Logger.debug(TAG, desc);
        final String eventDesc = desc;
        for (String url : links) {
            // Each link gets its own callback, so a failure log names the link that failed.
            DownloadManager2.ResponseCallback responseCallback = new DownloadManager2.ResponseCallback() {
                @Override
                public void onResponse(String response) {
                    Logger.debug(TAG, "onResponse: response = " + response + ", " + eventDesc + " successfully reported.");
                }

                @Override
                public void onFailure(Exception e) {
                    Logger.error(TAG, "onFailure: " + eventDesc + " failed to report.");
                    Logger.error(TAG, "onFailure: url = " + url + ", error = " + e.getMessage());
                }
            };
            Logger.debug(TAG, eventDesc + " report url = " + url);
            String linkAfterMacro = url;
            // With no replacer, the link is sent unchanged, placeholders included.
            if (macroReplacer != null) {
                linkAfterMacro = macroReplacer.replaceMacros(url);
                Logger.debug(TAG, eventDesc + " link after macro replacement = " + linkAfterMacro);
            }
            downloadManager.request(linkAfterMacro, responseCallback);
        }
    }
}
