/*
 * Builds and caches lists of installed apps and of app-store apps. Each entry is an AppInfo
 * holding the label, package, system flag, version, install and update times, and
 * signing-certificate digests. Scans run on AdThreadPool; each result is written as Gson JSON into
 * PrefsHelper and then swapped into the in-memory lists in a post to the main thread, where
 * callbacks also run. init either rescans, when the interval since the last recorded scan has
 * passed, or reloads the JSON caches. The two list fields are changed only inside main-thread
 * posts, so they should be read on the main thread.
 */
package ad.render;

import app.support.log.Logger;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.obtenia.sdk.http.common.AdConstants;
import com.google.gson.Gson;

import com.google.gson.reflect.TypeToken;

import app.ad.request.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class AppQueryHelper {
    public static final String TAG = "QueryAppsHelper";
    /**
     * volatile is needed for the double-checked locking in getInstance, so that no other thread
     * sees a partly built instance.
     */
    private static volatile AppQueryHelper sInstance;
    /**
     * Posts list swaps and callbacks to the main thread, so every callback runs there whether the
     * result came from memory or from a scan.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Filled by loadInstalledApps or readCachedApps, always cleared and refilled as a whole.
     */
    private final List<AppInfo> mInstalledApps = new ArrayList<>();
    /**
     * 应用市场集合
     */
    private final List<AppInfo> mInstalledStoreApps = new ArrayList<>();
    /**
     * 本应用信息
     */
    private AppInfo app;
    /**
     * HMS Core 应用信息
     */
    private AppInfo hmsCoreApp;

    public static AppQueryHelper getInstance() {
        if (sInstance == null) {
            synchronized (AppQueryHelper.class) {
                if (sInstance == null) {
                    sInstance = new AppQueryHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * 预查询应用
     *
     * @param context 上下文
     */
    public void init(Context context) {
        // LAST_QUERY_APPS_TIME is written only in the installed-apps callback, after that scan has
        // been delivered; the store scan does not touch it.
        if (IntervalChecker.isIntervalElapsed(context, PrefsHelper.LAST_QUERY_APPS_TIME, AdConstants.INTERVAL_DAY_APPS)) {
            queryInstalledApps(context, apps -> {
                Logger.i(TAG, "init：query apps.");
                PrefsHelper.putLong2(context, PrefsHelper.LAST_QUERY_APPS_TIME, System.currentTimeMillis());
            });

            queryStoreApps(context, apps -> {
                Logger.i(TAG, "init：query stores.");
            });
        } else {
            // The cache readers post their swaps, so the lists stay empty until the main thread
            // runs those posts.
            Logger.i(TAG, "init：read cache.");
            readCachedApps(context);
            readCachedStores(context);
        }
    }

    /**
     * 获取已安装应用列表
     *
     * @return 已安装应用列表
     */
    public List<AppInfo> getInstalledApps() {
        return mInstalledApps;
    }

    /**
     * 查询已安装的应用
     */
    public void queryInstalledApps(Context context, AppsCallback callback) {
        // When the list is already filled, the callback is still posted rather than called
        // directly, so it always runs later on the main thread.
        if (CollectionUtils.isNotEmpty(mInstalledApps)) {
            mHandler.post(() -> deliverInstalledApps(callback));
            return;
        }

        Gson gson = new Gson();
        String appPackage = context.getPackageName();
        String hmsCorePackage = "com.huawei.hwid";
        PackageManager packageManager = context.getPackageManager();
        // The package name and PackageManager are taken on the caller's thread; the scan itself
        // runs on the pool.
        AdThreadPool.getInstance().execute(() -> loadInstalledApps(packageManager, context, appPackage, gson, hmsCorePackage, callback));
    }

    /**
     * 获取已安装应用市场列表
     *
     * @return 已安装应用市场列表
     */
    public List<AppInfo> getInstalledStoreApps() {
        return mInstalledStoreApps;
    }

    /**
     * 查询已安装的应用市场
     *
     * @param context  上下文
     * @param callback 回调
     */
    public void queryStoreApps(Context context, AppsCallback callback) {
        if (CollectionUtils.isNotEmpty(mInstalledStoreApps)) {
            mHandler.post(() -> deliverStoreApps(callback));
            return;
        }

        Gson gson = new Gson();
        PackageManager packageManager = context.getPackageManager();
        AdThreadPool.getInstance().execute(() -> loadStoreApps(packageManager, context, gson, callback));
    }

    /**
     * Runs on the pool thread.
     */
    private void loadStoreApps(PackageManager packageManager, Context context, Gson gson, AppsCallback callback) {
        // The list is built locally and swapped in on the main thread. An empty result still
        // overwrites the STORES cache with "[]".
        List<AppInfo> stores = new ArrayList<>();

        final Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details"));
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent1, 0);
        for (ResolveInfo resolveInfo : list) {
            AppInfo appInfo1 = toAppInfo(context, resolveInfo.activityInfo);
            String name = appInfo1.getName();
            // Skips labels that are empty, one character long, or only whitespace. "A" and "   "
            // are dropped, "Go" is kept.
            if (StringUtils.isEmpty(name) || name.length() <= 1 || StringUtils.isEmpty(name.trim())) {
                continue;
            }

            stores.add(appInfo1);
        }
        String json = gson.toJson(stores);
        // Written on the pool thread before the main-thread swap; an empty scan stores "[]".
        PrefsHelper.putString2(context, PrefsHelper.STORES, json);
        mHandler.post(() -> {
            mInstalledStoreApps.clear();
            mInstalledStoreApps.addAll(stores);
            deliverStoreAppsLater(callback);
        });
    }

    private void deliverStoreApps(AppsCallback callback) {
        callback.onResult(mInstalledStoreApps);
    }

    /**
     * Like deliverStoreApps, this hands over the live field, not a copy.
     */
    private void deliverStoreAppsLater(AppsCallback callback) {
        callback.onResult(mInstalledStoreApps);
    }

    private void loadInstalledApps(PackageManager packageManager, Context context,
                                   String appPackage, Gson gson, String hmsCorePackage,
                                   AppsCallback callback) {
        List<AppInfo> apps = new ArrayList<>();

        // Flags 0 asks for basic ApplicationInfo only; the label and signatures are loaded per
        // package in toAppInfo.
        List<ApplicationInfo> installedApplications = packageManager.getInstalledApplications(0);
        if (CollectionUtils.isNotEmpty(installedApplications)) {
            for (ApplicationInfo app : installedApplications) {
                AppInfo appInfo = toAppInfo(context, app);
                String name = appInfo.getName();
                String pkg = appInfo.getBundleId();
                Logger.d(TAG, "queryInstalledApps: name = " + name + ", bundleId = " + pkg);

                // The label filter runs before the own-package and HMS Core checks, so an app with
                // a one-character label is neither listed nor given its own preference entry.
                if (StringUtils.isEmpty(name) || name.length() <= 1 || StringUtils.isEmpty(name.trim())) {
                    continue;
                }

                apps.add(appInfo);
                // An app with an empty package is still listed; only the separate APP and
                // HMS_CORE_APP entries below need a package to compare.
                if (StringUtils.isEmpty(appPackage) || StringUtils.isEmpty(pkg)) {
                    continue;
                }

                String json;
                String key;
                // Only two packages get an extra entry: this app under APP and HMS Core under
                // HMS_CORE_APP. All others continue without one.
                if (appPackage.equals(pkg)) {
                    // 本应用
                    json = gson.toJson(appInfo);
                    key = PrefsHelper.APP;
                } else if (hmsCorePackage.equals(pkg)) {
                    // 记录 HMS Core 应用
                    json = gson.toJson(appInfo);
                    key = PrefsHelper.HMS_CORE_APP;
                } else {
                    continue;
                }
                PrefsHelper.putString2(context, key, json);
            }
        }
        String jsonApps = gson.toJson(apps);
        // The whole filtered list is cached as one JSON array, which readCachedApps later reads
        // back.
        PrefsHelper.putString2(context, PrefsHelper.APPS, jsonApps);
        mHandler.post(() -> {
            mInstalledApps.clear();
            mInstalledApps.addAll(apps);
            deliverInstalledAppsLater(callback);
        });
    }

    private void deliverInstalledApps(AppsCallback callback) {
        callback.onResult(mInstalledApps);
    }

    private void deliverInstalledAppsLater(AppsCallback callback) {
        callback.onResult(mInstalledApps);
    }

    /**
     * 获取缓存的已安装应用
     */
    public final void readCachedApps(Context context) {
        final String defaultAppsString = "[]";
        // The "[]" default makes a missing cache produce an empty list instead of null.
        String appsJson = PrefsHelper.getString(context, PrefsHelper.APPS, defaultAppsString);
        Gson gson = new Gson();
        // The anonymous TypeToken keeps the generic List<AppInfo> type, so Gson builds AppInfo
        // objects and not maps.
        List<AppInfo> apps = gson.fromJson(appsJson, new TypeToken<List<AppInfo>>() {
        }.getType());
        mHandler.post(() -> {
            mInstalledApps.clear();
            mInstalledApps.addAll(apps);
        });
    }

    /**
     * 获取缓存的已安装的应用市场
     */
    public final void readCachedStores(Context context) {
        String defaultAppsString = "[]";
        String storesJson = PrefsHelper.getString(context, PrefsHelper.STORES, defaultAppsString);
        Gson gson = new Gson();
        List<AppInfo> stores = gson.fromJson(storesJson, new TypeToken<List<AppInfo>>() {
        }.getType());
        mHandler.post(() -> {
            mInstalledStoreApps.clear();
            mInstalledStoreApps.addAll(stores);
        });
    }

    /**
     * 获取 HMS Core 应用信息
     *
     * @param context 上下文
     * @return HMS Core 应用信息
     */
    public AppInfo getHmsCoreApp(Context context) {
        // Checks memory first, then the cached JSON. A cached entry is adopted only if both name
        // and bundle id are non-empty. Otherwise the field stays null, null is returned, and the
        // next call reads preferences again.
        if (ObjectUtils.isNotNull(hmsCoreApp)) {
            Logger.d(TAG, "getHMSCoreApp: available.");
            return hmsCoreApp;
        }
        String defaultApp = "{}";
        String jsonApp = PrefsHelper.getString(context, PrefsHelper.HMS_CORE_APP, defaultApp);
        Gson gson = new Gson();
        AppInfo appInfo = gson.fromJson(jsonApp, AppInfo.class);
        String appPackage = appInfo.getBundleId();
        if (StringUtils.isNotEmpty(appInfo.getName()) && StringUtils.isNotEmpty(appPackage)) {
            hmsCoreApp = appInfo;
            Logger.d(TAG, "getHMSCoreApp: use cache.");
        }
        return hmsCoreApp;
    }

    /**
     * 应用信息转换
     *
     * @param context 上下文
     * @param appInfo 应用信息
     */
    public AppInfo toAppInfo(Context context, PackageItemInfo appInfo) {
        PackageManager packageManager = context.getPackageManager();
        AppInfo.AppInfoBuilder builder = new AppInfo.AppInfoBuilder();
        // loadLabel gives the user-visible name; for an ActivityInfo this is the activity's label
        // if it has one.
        String name = String.valueOf(appInfo.loadLabel(packageManager));
        if (name.startsWith("\u00a0")) {
            name = name.replace("\u00a0", "");
        }
        String packageName = appInfo.packageName;

        builder.name(name)
                .bundleId(packageName);
        boolean isSystemApp = false;
        // For an app the system flag comes from its own flags. For a store activity it comes from
        // the owning application's flags; if the FLAG_SYSTEM bit is set, system is 1.
        if (appInfo instanceof ApplicationInfo) {
            isSystemApp = (((ApplicationInfo) appInfo).flags & ApplicationInfo.FLAG_SYSTEM) > 0;
        } else if (appInfo instanceof ActivityInfo) {
            isSystemApp = (((ActivityInfo) appInfo).applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0;
        }
        builder.system(isSystemApp ? 1 : 0);

        try {
            // 获取应用的签名信息（多个，一般是一个）
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            String version = packageInfo.versionName;
            int versionCode = packageInfo.versionCode;
            long installTime = packageInfo.firstInstallTime;
            long updateTime = packageInfo.lastUpdateTime;
            Signature[] signs = packageInfo.signatures;
            // The MD5 is lowercase hex with no separators and the SHA-1 is uppercase with colons,
            // for example "0a1b..." versus "0A:1B:...". Both come from the first signature only.
            String md5 = SignatureHelper.getMd5Sign(context, signs, packageName, false);
            String sha1 = SignatureHelper.getSha1Sign(context, signs, packageName, true);

            builder.bundleId(packageName)
                    .version(version)
                    .versionCode(versionCode)
                    .installTime(installTime)
                    .updateTime(updateTime)
                    .md5(md5)
                    .sha1(sha1);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG, "valueOfPackageItemInfo：error = " + e.getMessage());
        }
        return builder.build();
    }

    /**
     * Looks up a single package by name. Unlike toAppInfo it sets no label or system flag. On a
     * null context, an empty name, a null PackageInfo or any exception it returns an AppInfo built
     * from an empty builder.
     */
    public AppInfo queryAppInfo(Context context, String packageName) {
        AppInfo.AppInfoBuilder builder = new AppInfo.AppInfoBuilder();
        if (context == null || StringUtils.isEmpty(packageName)) {
            return builder.build();
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (packageInfo == null) {
                return builder.build();
            }

            String version = packageInfo.versionName;
            int versionCode = packageInfo.versionCode;
            long installTime = packageInfo.firstInstallTime;
            long updateTime = packageInfo.lastUpdateTime;
            Signature[] signs = packageInfo.signatures;

            String md5 = SignatureHelper.getMd5Sign(context, signs, packageName, false);
            String sha1 = SignatureHelper.getSha1Sign(context, signs, packageName, true);

            builder.bundleId(packageName)
                    .version(version)
                    .versionCode(versionCode)
                    .installTime(installTime)
                    .updateTime(updateTime)
                    .md5(md5)
                    .sha1(sha1);
            return builder.build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.build();
    }

    /**
     * Receives the helper's live list field, not a copy.
     */
    public interface AppsCallback {
        void onResult(List<AppInfo> protocols);
    }
}
