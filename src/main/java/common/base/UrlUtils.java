package common.base;

import android.net.Uri;
import android.text.TextUtils;

/**
 * 资源地址工具。
 */
public final class UrlUtils {

    private UrlUtils() {
    }

    /**
     * 是否为可下载的资源地址：http、https 地址，或本地文件路径（皮肤视频的两种来源）。
     */
    public static boolean isRemoteUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return scheme == null || "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme) || "file".equalsIgnoreCase(scheme);
    }
}
