/*
 * Bound service that listens for system broadcasts while it exists. onCreate registers one
 * receiver for package added or replaced events, which only logs the package name, and one for
 * DownloadManager events: a completed download whose id matches the id from UpdaterManager is
 * handed to the system installer, and a notification click opens the downloads list. onDestroy
 * unregisters both receivers and clears pending handler callbacks; the HandlerAction methods
 * delegate to HandlerHelper keyed by this service.
 */
package com.obtenia.sdk.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.obtenia.base.action.HandlerAction;
import com.obtenia.sdk.download.UpdaterManager;

import app.action.helper.HandlerHelper;
import app.support.log.Logger;

import java.util.Objects;

public class LocalService extends Service
        implements HandlerAction {

    private static final String TAG = "LocalService";
    /**
     * Returned from every onBind; clients cast it to LocalBinder and call getService for direct
     * access to this instance.
     */
    private final IBinder binder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class LocalBinder extends Binder {
        public LocalService getService() {
            // 返回当前对象的实例
            return LocalService.this;
        }
    }

    private final BroadcastReceiver installReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both package actions share one handler that differs only in the log prefix.
            if ("android.intent.action.PACKAGE_ADDED".equals(intent.getAction())) {
                onReceiveAction(context, intent, "install added. packageName is ");
            } else if ("android.intent.action.PACKAGE_REPLACED".equals(intent.getAction())) {
                onReceiveAction(context, intent, "install replaced. packageName is ");
            }
        }

    };

    private final BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                // A missing extra yields -1L, the same value getDownloadId returns when nothing is
                // stored, so in that case the match succeeds and installApk runs with -1; the
                // installer starts only if DownloadManager returns a URI for that id.
                final long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
                if (downloadId == UpdaterManager.getDownloadId(context)) {
                    Logger.log(TAG, "download complete. downloadId is " + downloadId);
                    installApk(context, downloadId);
                }
            } else if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(intent.getAction())) {
                // The receiver's context is the service, not an Activity, so a new task is
                // required to show the system downloads screen.
                context.startActivity(
                        new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                );
            }
        }
    };

    private void installApk(Context context, final long downloadId) {
        if (context == null) {
            Logger.log(TAG, "installApk: context is null.");
            return;
        }
        DownloadManager manager = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE));
        if (manager == null) {
            Logger.log(TAG, "installApk: manager is null.");
            return;
        }
        // Maps the download id to a content URI of the finished file; a null result means no
        // install is started.
        Uri uri = manager.getUriForDownloadedFile(downloadId);
        Logger.log(TAG, "installApk: downloadFileUri = " + uri);
        if (Objects.nonNull(uri)) {
            UpdaterManager.installApk(context, uri);
        }
    }

    private void onReceiveAction(Context context, Intent intent, String messagePrefix) {
        Uri packageUri = intent.getData();
        if (packageUri == null) {
            return;
        }
        // For a package URI such as package:com.example.app the scheme-specific part is the
        // package name com.example.app.
        final String packageName = packageUri.getSchemeSpecificPart();
        Logger.log(TAG, messagePrefix + packageName);
    }

    private void registerDownloadReceiver() {
        IntentFilter downloadIntentFilter = new IntentFilter();
        downloadIntentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        downloadIntentFilter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
        registerReceiver(downloadReceiver, downloadIntentFilter);
    }

    private void registerInstallReceiver() {
        IntentFilter installIntentFilter = new IntentFilter();
        installIntentFilter.addAction("android.intent.action.PACKAGE_ADDED");
        installIntentFilter.addAction("android.intent.action.PACKAGE_REPLACED");
        // Package broadcasts carry a package: data URI, and a filter with actions but no data
        // scheme does not match intents that have data.
        installIntentFilter.addDataScheme("package");
        registerReceiver(installReceiver, installIntentFilter);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerInstallReceiver();
        // Both receivers are registered once per service instance and paired with the unregister
        // calls in onDestroy.
        registerDownloadReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops runnables this service posted through HandlerHelper so none runs after
        // destruction.
        removeCallbacks();
        unregisterReceiver(installReceiver);
        unregisterReceiver(downloadReceiver);
    }

    @Override
    public Handler getHandler() {
        return HandlerHelper.getHandler(this);
    }

    @Override
    public boolean post(Runnable runnable) {
        return HandlerHelper.postRunnable(this, runnable);
    }

    @Override
    public boolean postAtTime(Runnable runnable, long uptimeMillis) {
        return HandlerHelper.postAtTime(this, runnable, uptimeMillis);
    }

    @Override
    public boolean postDelayed(Runnable runnable, long delayMillis) {
        return HandlerHelper.postDelayed(this, runnable, delayMillis);
    }

    @Override
    public void removeCallbacks() {
        HandlerHelper.removeAllCallbacks(this);
    }

    @Override
    public void removeCallbacks(Runnable runnable) {
        HandlerHelper.removeCallback(this, runnable);
    }
}
