package ad.render;

import android.content.Context;

import java.io.File;

/**
 * Where the SDK keeps its downloads (templates, APKs): a folder in the app's internal files, set
 * by ObteniaAdSdk.init.
 */
public final class StoragePaths {
    public static File APP_INTERNAL_STORAGE_DIR;

    private StoragePaths() {
    }

    public static void init(Context context) {
        APP_INTERNAL_STORAGE_DIR = new File(context.getFilesDir(), "obtenia");
        APP_INTERNAL_STORAGE_DIR.mkdirs();
    }
}
