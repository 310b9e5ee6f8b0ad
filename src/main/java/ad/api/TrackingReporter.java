/*
 * Sends ad tracking pings. reportTrack resolves the TrackEvent's description string for logging,
 * then issues one AdService.fetchUrl call per tracking URL. When a MacroReplacer is supplied, the
 * URL first has its macros substituted. Results are only logged. TrackEvent maps each event kind
 * to that description resource, and TrackListener declares success and error callbacks with an
 * error code and message.
 */
package ad.api;

import android.content.Context;

import com.obtenia.ads.R;

import ad.callback.NetworkCallback;
import app.ad.track.MacroReplacer;
import ad.sdk.AdSdk;
import app.support.log.Logger;
import app.util.CollectionUtils;

import java.util.List;

/**
 * 跟踪报告类，用于处理广告事件的上报。
 */
public class TrackingReporter {

    /**
     * Log tag for every message from this class.
     */
    public static final String TAG = "c";

    /**
     * 上报跟踪事件。
     *
     * @param macroReplacer MacroReplacer 实例，用于替换宏变量
     * @param trackings     待上报的链接列表
     * @param event         追踪事件枚举
     */
    public static void reportTrack(MacroReplacer macroReplacer,
                                   List<String> trackings,
                                   TrackEvent event) {
        // Requires AdSdk to hold a context for string lookup. The event must be non-null, because
        // its resource id is read before anything else.
        Context context = AdSdk.getContext();
        String desc = context.getString(event.getDescResId());
        Logger.info(TAG, desc);
        // A null or empty list is only logged, and no request is made.
        if (CollectionUtils.isListEmpty(trackings)) {
            Logger.debug(TAG, desc + context.getString(R.string.obtenia_track_event_link_is_empty));
            return;
        }
        // Requests are fired in list order without waiting for each other. A failed URL is logged
        // in its callback and is neither retried nor reported to the caller, and it does not stop
        // the remaining URLs.
        for (String track : trackings) {
            Logger.debug(TAG, desc + "上报链接：" + track);
            // The same replacer, or none, applies to every URL in the list.
            if (null == macroReplacer) {
                // 不替换宏变量直接上报
                AdService.fetchUrl(track, new NetworkCallback() {
                    @Override
                    public void onError(Exception e) {
                        Logger.debug(TAG, desc + "上报失败");
                    }

                    @Override
                    public void onResponse(String respond) {
                        Logger.debug(TAG, desc + "上报成功");
                    }
                });
            } else {
                // 替换宏后上报
                String newTrack = macroReplacer.replaceMacros(track);
                // Both the original and the substituted link are logged, which shows what each
                // macro expanded to.
                Logger.debug(TAG, desc + "宏替换后的链接：" + newTrack);
                AdService.fetchUrl(newTrack, new NetworkCallback() {
                    @Override
                    public void onError(Exception e) {
                        Logger.debug(TAG, desc + "上报失败");
                    }

                    @Override
                    public void onResponse(String respond) {
                        Logger.debug(TAG, desc + "上报成功");
                    }
                });
            }
        }
    }

    public enum TrackEvent {
        /**
         * 展现
         */
        IMPRESSION(R.string.obtenia_track_event_impression),
        /**
         * 点击
         */
        CLICK(R.string.obtenia_track_event_click),
        /**
         * 尝试唤起吊起app
         */
        DEEPLINK_TRY(R.string.obtenia_track_event_deeplink_try),
        /**
         * 唤起吊起app成功
         */
        DEEPLINK_SUCCEED(R.string.obtenia_track_event_deeplink_succeed),
        /**
         * 唤起吊起app失败
         */
        DEEPLINK_FAILED(R.string.obtenia_track_event_deeplink_failed),
        /**
         * 回退
         */
        FALLBACK(R.string.obtenia_track_event_fallback),
        /**
         * 下载开始
         */
        DOWNLOAD_START(R.string.obtenia_track_event_download_start),
        /**
         * 下载完成
         */
        DOWNLOAD_FINISH(R.string.obtenia_track_event_download_completed),
        /**
         * 安装开始
         */
        INSTALL_START(R.string.obtenia_track_event_install_start),
        /**
         * 安装完成
         */
        INSTALL_FINISH(R.string.obtenia_track_event_install_completed),
        /**
         * 视频播放开始
         */
        START(R.string.obtenia_track_event_start),
        /**
         * 视频自动播放
         */
        AUTOPLAY(R.string.obtenia_track_event_autoplay),
        /**
         * 视频暂停
         */
        PAUSE(R.string.obtenia_track_event_pause),
        /**
         * 视频播放恢复
         */
        RESUME(R.string.obtenia_track_event_resume),
        /**
         * 播放 1/4
         */
        FIRST_QUARTILE(R.string.obtenia_track_event_first_quartile),
        /**
         * 播放 1/2
         */
        MIDPOINT(R.string.obtenia_track_event_midpoint),
        /**
         * 播放 3/4
         */
        THIRD_QUARTILE(R.string.obtenia_track_event_third_quartile),
        /**
         * 视频播放完成
         */
        COMPLETE(R.string.obtenia_track_event_completed),
        /**
         * 视频广告跳过
         */
        AD_SKIP(R.string.obtenia_track_event_ad_skip),
        /**
         * 视频广告关闭
         */
        AD_CLOSE(R.string.obtenia_track_event_ad_close),
        /**
         * 视频广告暂停
         */
        AD_PAUSE(R.string.obtenia_track_event_ad_pause),
        /**
         * 视频广告播放恢复
         */
        AD_RESUME(R.string.obtenia_track_event_ad_resume),
        /**
         * 网页广告开始加载
         */
        WEB_START_LOADING(R.string.obtenia_track_event_web_start_loading)
        ;
        /**
         * String resource id that reportTrack resolves through the context to build log text.
         */
        public int descResId;

        TrackEvent(int descResId) {
            this.descResId = descResId;
        }

        public int getDescResId() {
            return descResId;
        }
    }

    /**
     * 跟踪事件上报回调接口
     */
    public interface TrackListener {
        /**
         * 上报成功回调方法
         */
        void onSuccess();

        /**
         * 上报失败回调方法
         *
         * @param errCode    错误码
         * @param errMessage 错误消息
         */
        void onError(int errCode, String errMessage);
    }
}
