package common.base;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Locale;

/**
 * 资源地址工具。
 */
public final class UrlUtils {

    private static final String[] VIDEO_SUFFIXES = {".mp4", ".3gp", ".webm", ".mkv", ".mov", ".avi", ".flv", ".m3u8", ".ts"};

    private UrlUtils() {
    }

    /**
     * 是否为要下载到本地再播放的视频资源：网络地址或本地路径，按路径的扩展名判断。其余（图片）直接由图片加载器显示。
     */
    public static boolean isRemoteUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String path = Uri.parse(url).getPath();
        if (path == null) {
            return false;
        }
        path = path.toLowerCase(Locale.ROOT);
        for (String suffix : VIDEO_SUFFIXES) {
            if (path.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }
}
