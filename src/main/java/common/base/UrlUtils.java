package common.base;

import app.base.MediaTypeUtils;

/**
 * 资源地址工具。
 */
public final class UrlUtils {

    private UrlUtils() {
    }

    /**
     * 是否为要下载到本地再播放的视频资源（网络地址或本地路径）；其余（图片）直接由图片加载器显示。
     */
    public static boolean isRemoteUrl(String url) {
        return MediaTypeUtils.isVideo(url);
    }
}
