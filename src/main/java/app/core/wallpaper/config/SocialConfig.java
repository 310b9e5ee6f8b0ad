package app.core.wallpaper.config;

import app.net.core.ApiConfig;

/**
 * 分享与话题：分享开关、分享落地页和话题页的地址（在应用的服务器上）。
 */
public final class SocialConfig {

    private SocialConfig() {
    }

    public static boolean isShareEnabled() {
        return true;
    }

    public static String getShareUrl() {
        return new ApiConfig().getHost() + "share.html";
    }

    public static String getTopicUrl() {
        return new ApiConfig().getHost() + "topic.html";
    }
}
