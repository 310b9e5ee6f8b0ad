/*
 * Callback contract for ad app downloads: five download-progress events come from
 * DownloadManager2.DownloadListener, and three install-side events report install start, install
 * completion and app open, each with the package name and external click URL.
 */
package com.obtenia.sdk.download;

import ad.fetch.DownloadManager2;

import java.io.File;

public interface AdDownloadListener extends DownloadManager2.DownloadListener {

    @Override
    void onStart(long totalBytes, long totalTime, String url);

    @Override
    void onProgress(long progress, long max, String url);

    @Override
    void onCompleted(File file, String url);

    @Override
    void onPaused(long progress, long max, String url);

    @Override
    void onFailed(Exception e, String url);

    void onInstallStart(String packageName, String externalClickUrl);

    void onInstalled(String packageName, String externalClickUrl);

    void onAppOpen(String packageName, String externalClickUrl);
}
