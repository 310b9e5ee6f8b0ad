/*
 * Downloads ad templates through FetchAdHelper and only logs how each download goes. The anonymous
 * DownloadManager2.DownloadListener gets start, progress, pause, completion and failure events for
 * each template URL. Nothing is stored or returned here.
 */
package ad.render;

import app.support.log.Logger;
import android.content.Context;

import ad.fetch.DownloadManager2;
import ad.fetch.FetchAdHelper;

import java.io.File;

public class AdTemplateLoader {
    public static final String TAG = "AdTemplateManager";

    /**
     * Starts the template fetch and returns at once, since all results arrive later through the
     * listener. The percentage in the start, progress and pause logs uses integer math: 512 of
     * 2048 bytes gives (512 * 100) / 2048 = 25.
     */
    public static void loadAdTemplate(Context context) {
        FetchAdHelper helper = new FetchAdHelper();
        helper.loadAdTemplates(new DownloadManager2.DownloadListener() {

            @Override
            public void onStart(long totalSize, long downloadedSize, String url) {
                Logger.d(TAG, "loadAdTemplate onStart: filename = " + url
                        + ", progress = " + (int) ((downloadedSize * 100) / totalSize));
            }

            @Override
            public void onProgress(long totalSize, long downloadedSize, String url) {
                Logger.d(TAG, "loadAdTemplate onProgress: filename = " + url
                        + ", progress = " + (int) ((downloadedSize * 100) / totalSize));
            }

            @Override
            public void onPaused(long totalSize, long downloadedSize, String url) {
                Logger.d(TAG, "loadAdTemplate onPaused: filename = " + url
                        + ", progress = " + (int) ((downloadedSize * 100) / totalSize));
            }

            @Override
            public void onCompleted(File file, String url) {
                // On completion the file's byte length is passed through FileSizeFormatter for the
                // log.
                Logger.d(TAG, "loadAdTemplate onCompleted: filename = " + url
                        + ", size = " + FileSizeFormatter.formatSize(file.length()));
            }

            @Override
            public void onFailed(Exception error, String url) {
                Logger.d(TAG, "loadAdTemplate onFailed: filename = " + url
                        + ", error = " + error.getMessage());
            }
        });
    }
}
