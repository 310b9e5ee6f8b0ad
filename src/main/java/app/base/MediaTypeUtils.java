package app.base;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 按文件扩展名判断媒体类型（网络地址或本地路径；下载缓存的文件名保留了原扩展名）。
 */
public final class MediaTypeUtils {

    private static final List<String> VIDEO = Arrays.asList("mp4", "3gp", "webm", "mkv", "mov", "avi", "flv", "m4v", "ts", "m3u8");
    private static final List<String> IMAGE = Arrays.asList("jpg", "jpeg", "png", "gif", "webp", "bmp", "heic");
    private static final List<String> AUDIO = Arrays.asList("mp3", "aac", "m4a", "wav", "ogg", "flac", "amr");

    private MediaTypeUtils() {
    }

    private static String extension(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String name = Uri.parse(path).getPath();
        if (name == null || name.lastIndexOf('.') < 0) {
            return "";
        }
        return name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
    }

    /**
     * 类型/扩展名形式的 MIME，如 video/mp4；未知扩展名为 null。
     */
    public static String getMimeType(String path) {
        String ext = extension(path);
        if (VIDEO.contains(ext)) {
            return "video/" + ext;
        } else if (IMAGE.contains(ext)) {
            return "image/" + ("jpg".equals(ext) ? "jpeg" : ext);
        } else if (AUDIO.contains(ext)) {
            return "audio/" + ext;
        }
        return null;
    }

    public static boolean isVideo(String path) {
        return VIDEO.contains(extension(path));
    }

    public static boolean isVideoFile(String path) {
        return isVideo(path);
    }

    public static boolean isImageFile(String path) {
        return IMAGE.contains(extension(path));
    }

    public static boolean isAudioFile(String path) {
        return AUDIO.contains(extension(path));
    }
}
