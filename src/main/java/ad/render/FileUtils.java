package ad.render;

import java.io.File;

/**
 * File checks of the SDK.
 */
public final class FileUtils {
    private FileUtils() {
    }

    public static boolean exists(File file) {
        return file != null && file.exists();
    }

    public static boolean isValidFile(File file) {
        return exists(file) && file.isFile() && file.length() > 0;
    }

    public static String formatSize(long size) {
        return FileSizeFormatter.formatSize(size);
    }
}
