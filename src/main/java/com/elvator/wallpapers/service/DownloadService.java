/*
 * Downloads a file through the system DownloadManager, using the URL from the binding intent, and
 * reports progress to a static listener. onBind enqueues the request, registers a ContentObserver
 * on the downloads provider and registers a receiver for the completion broadcast. The first
 * change notification starts a single-thread scheduler that queries the downloaded and total byte
 * counts once a second. It sends them through a main-looper Handler, which turns them into a 0–1
 * fraction for the listener. When the matching download completes, polling stops, the package
 * installer opens on the file and the listener gets 2.0; onDestroy unregisters everything.
 */
package com.elvator.wallpapers.service;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import app.support.log.Logger;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DownloadService extends Service {

    public static final String EXTRA_DOWNLOAD_URL = "download_url";
    public static final int MSG_UPDATE_PROGRESS = 1;
    /**
     * 2.0 lies outside the 0–1 range of real fractions, so listeners can tell completion apart
     * from progress.
     */
    public static final float PROGRESS_COMPLETE = 2.0f;
    private static final String TAG = DownloadService.class.getSimpleName();
    /**
     * Static, so the listener is shared by every instance of the service and is read by both the
     * Handler and the receiver.
     */
    public static ProgressListener progressListener;
    private DownloadBinder binder;
    private DownloadManager downloadManager;
    /**
     * Holds the id returned by enqueue; both the poller and the completion receiver match against
     * it.
     */
    private long downloadId;
    private BroadcastReceiver downloadReceiver;
    private DownloadObserver downloadObserver;
    private Activity activity;
    /**
     * Created by the DownloadObserver constructor and shut down in stopProgressTracking; once shut
     * down it accepts no new schedules.
     */
    private ScheduledExecutorService progressExecutor;
    public Handler progressHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (progressListener != null) {
                if (MSG_UPDATE_PROGRESS == msg.what) {
                    // 更新进度
                    int bytesDownloaded = msg.arg1;
                    int bytesTotal = msg.arg2;
                    // This skips the -1 defaults returned when no row is found and an unknown
                    // total, and a zero total avoids dividing by zero; for example, 512000 of
                    // 1024000 bytes gives 0.5.
                    if (bytesDownloaded >= 0 && bytesTotal > 0) {
                        float progress = (float) bytesDownloaded / bytesTotal;
                        progressListener.onProgress(progress);
                    }
                }
            }
        }
    };

    private final Runnable progressRunnable = this::pollProgress;

    private void stopProgressTracking() {
        if (progressExecutor != null && !progressExecutor.isShutdown()) {
            // Shutdown stops further scheduled polls, and clearing the Handler drops queued
            // progress messages so no stale fraction follows the completion value.
            progressExecutor.shutdown();
        }
        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 开启下载
     *
     * @param fileUrl 文件 url
     */
    private void startDownload(String fileUrl) {
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // Constructing the observer also creates the progress executor, so this must come before
        // any polling can be scheduled.
        downloadObserver = new DownloadObserver();
        // 注册监听下载进度
        registerDownloadObserver();

        DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(fileUrl));
        // 设置下载路径和文件名
        request.setDestinationInExternalFilesDir(this, null, "my.apk");

        request.setTitle("title");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setVisibleInDownloadsUi(true);
        request.allowScanningByMediaScanner();

        // 把任务保存到执行队列
        downloadId = manager.enqueue(request);

        // 注册下载完成广播接收器
        registerDownloadReceiver();
    }

    /**
     * 查询下载进度
     *
     * @param downloadId 下载id
     * @return [0]-当前已下载的大小，[1]-总大小，[2]-下载状态
     */
    private int[] queryDownloadProgress(long downloadId) {
        // The defaults are returned when the query finds no row, and the Handler's guard then
        // ignores them.
        int[] ret = new int[]{-1, -1, 0};
        DownloadManager.Query query = new DownloadManager.Query()
                .setFilterById(downloadId);
        try (Cursor cursor = downloadManager.query(query)) {
            if (cursor != null && cursor.moveToFirst()) {
                ret[0] = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                ret[1] = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                // The status travels as the message object, but the Handler reads only arg1 and
                // arg2.
                ret[2] = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        }
        return ret;
    }

    /**
     * 安装 apk
     *
     * @param context 上下文
     * @param apkUri  apk 位置
     */
    public static void installApk(Context context, Uri apkUri) {
        // NEW_TASK is needed because the context can be a non-activity such as this service, and
        // the read grant lets the installer open the content URI.
        context.startActivity(new Intent()
                .setAction(Intent.ACTION_VIEW)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION)
                .setDataAndType(apkUri, "application/vnd.android.package-archive"));
    }

    /**
     * 注册下载完成广播接收器
     */
    private void registerDownloadReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        intentFilter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);

        downloadReceiver = new DownloadReceiver();
        registerReceiver(downloadReceiver, intentFilter);
    }

    /**
     * 注册下载进度监听
     */
    private void registerDownloadObserver() {
        if (downloadObserver != null) {
            ContentResolver resolver = this.getContentResolver();
            // notifyForDescendants is false, so only changes reported on exactly this URI reach
            // the observer.
            Uri uri = Uri.parse("content://downloads/my_downloads");
            resolver.registerContentObserver(uri, false, downloadObserver);
        }
    }

    /**
     * 注销广播接收器
     */
    private void unregisterDownloadReceiver() {
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
            // Nulling the field makes a second call a no-op instead of unregistering the receiver
            // twice.
            downloadReceiver = null;
        }
    }

    /**
     * 注销下载进度监听回调
     */
    private void unregisterDownloadObserver() {
        if (downloadObserver != null) {
            ContentResolver resolver = this.getContentResolver();
            resolver.unregisterContentObserver(downloadObserver);
        }
    }

    private void pollProgress() {
        int[] progress = queryDownloadProgress(downloadId);
        progressHandler.sendMessage(progressHandler.obtainMessage(DownloadService.MSG_UPDATE_PROGRESS, progress[0], progress[1], progress[2]));
    }

    /**
     * 设置进度条回调。
     *
     * @param onProgressListener 进度监听器
     */
    public void setProgressListener(ProgressListener onProgressListener) {
        progressListener = onProgressListener;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The system calls onBind once for a given intent and reuses the returned binder, so
        // binding again with the same intent does not start a second download.
        String downloadLink = intent.getStringExtra(EXTRA_DOWNLOAD_URL);
        startDownload(downloadLink);
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The binder must exist before onBind returns it, which is why it is created here.
        binder = new DownloadBinder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterDownloadReceiver();
        unregisterDownloadObserver();
        stopProgressTracking();
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public interface ProgressListener {
        void onProgress(float progress);
    }

    public class DownloadBinder extends Binder {

        public DownloadService getService() {
            return DownloadService.this;
        }
    }

    public class DownloadReceiver extends BroadcastReceiver {

        private DownloadReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // 获取广播中的下载 ID
            long completeDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            String action = intent.getAction();
            switch (action) {
                case DownloadManager.ACTION_DOWNLOAD_COMPLETE:
                    if (downloadId == completeDownloadId && downloadId != -1 && downloadManager != null) {
                        // DownloadManager returns null here when the download did not succeed, so
                        // the installer is only opened for a usable file.
                        Uri uri = downloadManager.getUriForDownloadedFile(downloadId);
                        // 停止轮询下载进度
                        stopProgressTracking();
                        if (uri != null) {
                            // 文件下载完成，安装 APK
                            Logger.log(TAG, "\u5e7f\u64ad\u76d1\u542c\u4e0b\u8f7d\u5b8c\u6210\uff0cAPK \u5b58\u50a8\u8def\u5f84\u4e3a\uff1b" + uri.getPath());
                            installApk(context, uri);
                        }
                        // The listener gets the completion value even when no file URI was
                        // available.
                        if (progressListener != null) {
                            progressListener.onProgress(PROGRESS_COMPLETE);
                        }
                    }
                    break;
                case DownloadManager.ACTION_NOTIFICATION_CLICKED:
                    break;
            }
        }
    }

    public class DownloadObserver extends ContentObserver {

        /**
         * Ensures the fixed-rate poll is scheduled only once, however many change notifications
         * arrive.
         */
        private boolean pollingStarted;

        public DownloadObserver() {
            // Passing the main-looper Handler delivers onChange on the main thread.
            super(progressHandler);
            progressExecutor = Executors.newSingleThreadScheduledExecutor();
        }

        @Override
        public void onChange(boolean selfChange) {
            // 只启动一次轮询，下载结束后不再调度
            if (pollingStarted || progressExecutor.isShutdown()) {
                return;
            }
            pollingStarted = true;
            // With zero initial delay and a one-second period, polls run at 0, 1, 2 … seconds
            // until stopProgressTracking shuts the executor down.
            progressExecutor.scheduleAtFixedRate(progressRunnable, 0, 1, TimeUnit.SECONDS);
        }
    }
}
