package ad.render;

import android.net.Uri;

import com.obtenia.sdk.ObteniaAdSdk;

import java.io.File;

import app.fileutil.FileUris;

/**
 * A content Uri of a cached file, through the app's FileProvider.
 */
public final class ProviderHelper {
    private ProviderHelper() {
    }

    public static Uri getFileUri(File file) {
        return FileUris.getUriForFile(ObteniaAdSdk.getContext(), file);
    }
}
