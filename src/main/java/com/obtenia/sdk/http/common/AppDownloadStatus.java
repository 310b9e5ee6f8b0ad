/*
 * App download and install state codes; apart from the zero unknown state, each value is a single
 * bit (1, 4, 8, 16, 32).
 */
package com.obtenia.sdk.http.common;

public class AppDownloadStatus {

    // 手机里不存在此 app
    public int STATUS_UNKNOWN = 0;

    // 手机里存在此app
    public int STATUS_INSTALLED = 1;

    // 下载中
    public int STATUS_DOWNLOADING = 1 << 2;

    // 下载结束
    public int STATUS_DOWNLOAD_FINISHED = 1 << 3;

    // 下载失败
    public int STATUS_DOWNLOAD_FAILED = 1 << 4;

    // 暂停的
    public int STATUS_DOWNLOAD_PAUSED = 1 << 5;

}
