/*
 * Static helpers for the app-download flow: getDownloadId reads a stored download id through
 * PrefsHelper, and installApk launches the system package installer for a downloaded APK URI.
 */
package com.obtenia.sdk.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import ad.render.PrefsHelper;

public class UpdaterManager {

    private static final String TAG = "UpdaterManager";

    private static final String KEY_DOWNLOAD_ID = "downloadId";

    public static long getDownloadId(Context context) {
        // Returns -1L when no id has been stored.
        return PrefsHelper.getLong(context, KEY_DOWNLOAD_ID, -1L);
    }

    public static void installApk(Context context, Uri apkUri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Lets the installer read a content URI it does not own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

}
