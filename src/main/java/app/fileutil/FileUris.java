/*
 * Turns a File into a content Uri via FileProvider under the authority packageName + ".provider",
 * which must match a FileProvider declared in the manifest.
 */
package app.fileutil;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class FileUris {
    private FileUris() {}

    private static String getAuthority(Context context) {
        return context.getPackageName() + ".provider";
    }

    /**
     * 获取一个File对应Uri
     */
    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, getAuthority(context), file);
    }

}
