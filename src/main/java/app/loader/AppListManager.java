/*
 * Finds installed activities that answer a launcher, category, view-scheme or create-shortcut
 * intent. It keeps those whose label has at least two characters and whose icon has nonzero size,
 * and gives the list to a callback on the main thread. Each public query starts a one-task thread
 * pool that runs a private load method, which queries PackageManager, filters, and posts the
 * result through the main-looper Handler. Only the launcher query also refills the shared appList
 * cache that later calls may reuse, and release drops results not yet posted.
 */
package app.loader;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.elvator.wallpapers.manager.ActivityManager;

import app.info.AppInfo;
import app.support.log.Logger;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppListManager {
    public static final String TAG = "m";
    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile AppListManager sInstance;
    /**
     * Bound to the main looper, so every posted callback runs on the main thread, whichever thread
     * ran the query.
     */
    private final Handler mHandler;

    public interface AppListCallback {
        void onAppsLoaded(List<AppInfo> list);
    }

    /**
     * Launcher-query cache, cleared and refilled only inside loadAppShortcutList's synchronized
     * block and copied out by copyAppList under the same monitor.
     */
    private final List<AppInfo> appList;

    /**
     * The second null check inside the lock stops two racing threads from both constructing an
     * instance; the lock is the imported ActivityManager class object.
     */
    public static AppListManager getInstance() {
        if (sInstance == null) {
            synchronized (ActivityManager.class) {
                if (sInstance == null) {
                    sInstance = new AppListManager();
                }
            }
        }
        return sInstance;
    }

    public AppListManager() {
        Handler handler = new Handler(Looper.getMainLooper());
        this.mHandler = handler;
        this.appList = new ArrayList();
    }

    /**
     * Names are trimmed before the checks, so " X " becomes "X", has length 1 and is dropped,
     * while "Mail" is kept; an icon whose intrinsic width or height is 0 is dropped too.
     */
    private void loadAppsByCategory(Context context, String action, String category, AppListCallback appListCallback) {
        List<AppInfo> arrayList = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(action).addCategory(category);
        Logger.log(TAG, "getAppInfoByCategory: 查询已安装应用列表");
        for (ResolveInfo resolveInfo : packageManager.queryIntentActivities(intent, 0)) {
            AppInfo fromActivity = AppInfo.fromActivity(context, resolveInfo.activityInfo);
            String trim = fromActivity.getName().trim();
            Drawable icon = fromActivity.getIcon();
            if (!StringUtils.isEmpty(trim) && trim.length() > 1) {
                if (!(icon == null || icon.getIntrinsicWidth() == 0 || icon.getIntrinsicHeight() == 0)) {
                    arrayList.add(fromActivity);
                }
            }
        }
        // The list is local and handed over only in this post, so the main-thread callback never
        // sees it half-filled.
        mHandler.post(() -> appListCallback.onAppsLoaded(arrayList));
    }

    /**
     * Same checks as loadAppsByCategory, except the name is not trimmed and entries whose
     * isSystem() is true are left out; the VIEW intent on the parsed scheme matches activities
     * able to open such a Uri.
     */
    private void loadAppsByScheme(Context context, String scheme, AppListCallback appListCallback) {
        List<AppInfo> arrayList = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(new Intent("android.intent.action.VIEW", Uri.parse(scheme)));
        Logger.log(TAG, "getAppInfoByScheme: 查询已安装应用列表");
        for (ResolveInfo resolveInfo : packageManager.queryIntentActivities(intent, 0)) {
            AppInfo fromActivity = AppInfo.fromActivity(context, resolveInfo.activityInfo);
            String name = fromActivity.getName();
            Drawable icon = fromActivity.getIcon();
            if (!StringUtils.isEmpty(name) && name.length() > 1) {
                if (!(icon == null || icon.getIntrinsicWidth() == 0 || icon.getIntrinsicHeight() == 0) && !fromActivity.isSystem()) {
                    arrayList.add(fromActivity);
                }
            }
        }
        mHandler.post(() -> appListCallback.onAppsLoaded(arrayList));
    }

    private void notifyCachedApps(AppListCallback appListCallback) {
        appListCallback.onAppsLoaded(copyAppList());
    }

    private void notifyAppList(AppListCallback appListCallback) {
        appListCallback.onAppsLoaded(copyAppList());
    }

    /**
     * Taken under the monitor loadAppShortcutList holds while clearing and refilling, so a copy
     * never comes from a half-rebuilt list.
     */
    private synchronized List<AppInfo> copyAppList() {
        return new ArrayList<>(this.appList);
    }

    /**
     * Holding the monitor for the whole rebuild makes concurrent launcher loads run one after
     * another, so one load's clear cannot land between another's query and addAll.
     */
    private void loadAppShortcutList(Context context, AppListCallback appListCallback) {
        synchronized (this) {
            this.appList.clear();
            List<AppInfo> arrayList = new ArrayList<>();
            PackageManager packageManager = context.getPackageManager();
            Intent intent = new Intent("android.intent.action.MAIN", null).addCategory("android.intent.category.LAUNCHER").setFlags(2097152).addFlags(1048576);
            Logger.log(TAG, "getAppShortcutList: 查询已安装应用列表");
            for (ResolveInfo resolveInfo : packageManager.queryIntentActivities(intent, 0)) {
                AppInfo fromActivity = AppInfo.fromActivity(context, resolveInfo.activityInfo);
                String trim = fromActivity.getName().trim();
                Drawable icon = fromActivity.getIcon();
                if (!StringUtils.isEmpty(trim) && trim.length() > 1) {
                    if (!(icon == null || icon.getIntrinsicWidth() == 0 || icon.getIntrinsicHeight() == 0)) {
                        arrayList.add(fromActivity);
                    }
                }
            }
            this.appList.addAll(arrayList);
            // The callback gets a copy of appList, taken under the lock, so a later load's clear
            // leaves what earlier receivers hold.
            mHandler.post(() -> notifyAppList(appListCallback));
        }
    }

    /**
     * Lists CREATE_SHORTCUT responders, with the untrimmed-name, icon-size and isSystem() checks
     * of loadAppsByScheme.
     */
    private void loadCreateShortcutApps(Context context, AppListCallback appListCallback) {
        List<AppInfo> arrayList = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent("android.intent.action.CREATE_SHORTCUT");
        Logger.log(TAG, "getCreateAppShortcutList: 查询已安装应用列表");
        for (ResolveInfo resolveInfo : packageManager.queryIntentActivities(intent, 0)) {
            AppInfo fromActivity = AppInfo.fromActivity(context, resolveInfo.activityInfo);
            String name = fromActivity.getName();
            Drawable icon = fromActivity.getIcon();
            if (!StringUtils.isEmpty(name) && name.length() > 1) {
                if (!(icon == null || icon.getIntrinsicWidth() == 0 || icon.getIntrinsicHeight() == 0) && !fromActivity.isSystem()) {
                    arrayList.add(fromActivity);
                }
            }
        }
        mHandler.post(() -> appListCallback.onAppsLoaded(arrayList));
    }

    /**
     * Returns with no callback only when both action and category are empty; if just one is empty
     * it still queries. Each call makes its own cached pool for one task, and shutdown() lets that
     * task finish while refusing new ones.
     */
    public void queryAppsByCategory(final Context context, final AppListCallback appListCallback, String action, String category) {
        if (StringUtils.isEmpty(action) && StringUtils.isEmpty(category)) {
            return;
        }
        ExecutorService newCachedThreadPool = Executors.newCachedThreadPool();
        newCachedThreadPool.execute(() -> loadAppsByCategory(context, action, category, appListCallback));
        newCachedThreadPool.shutdown();
    }

    /**
     * An empty scheme returns at once, and the callback is never called.
     */
    public void queryAppsByScheme(final Context context, final AppListCallback appListCallback, String scheme) {
        if (StringUtils.isEmpty(scheme)) {
            return;
        }
        ExecutorService newCachedThreadPool = Executors.newCachedThreadPool();
        newCachedThreadPool.execute(() -> loadAppsByScheme(context, scheme, appListCallback));
        newCachedThreadPool.shutdown();
    }

    /**
     * The cached path still posts, so the callback always runs later on the main thread. Otherwise
     * a fresh launcher query replaces the cache; if no activity passes the filters the cache stays
     * empty, and every call queries again.
     */
    public void queryAppShortcuts(Context context, boolean reuseCache, AppListCallback callback) {
        // Serve the cached launcher list when allowed and already loaded
        if (reuseCache && !appList.isEmpty()) {
            mHandler.post(() -> notifyCachedApps(callback));
            return;
        }
        ExecutorService newCachedThreadPool = Executors.newCachedThreadPool();
        newCachedThreadPool.execute(() -> loadAppShortcutList(context, callback));
        newCachedThreadPool.shutdown();
    }

    public void queryCreateShortcutApps(final Context context, final AppListCallback appListCallback) {
        ExecutorService newCachedThreadPool = Executors.newCachedThreadPool();
        newCachedThreadPool.execute(() -> loadCreateShortcutApps(context, appListCallback));
        newCachedThreadPool.shutdown();
    }

    /**
     * A null token removes every pending post, so undelivered results are dropped; a load already
     * running on a pool thread is not stopped and may still post afterwards.
     */
    public void release() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
