/*
 * Inspects running processes and tasks through ActivityManager to name the current process, to
 * judge whether this app, a package or a named process is in the foreground or running, and to
 * kill background packages. The current process name comes from Application.getProcessName on API
 * 28 and up, then from a reflective ActivityThread call, then from a pid match, with the result
 * held in a static cache. Foreground checks choose between two nested checker classes by API
 * level. Both kill methods re-read the process list after killing to report whether the packages
 * stayed gone.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresPermission;

import app.support.log.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public final class ProcessUtils {
    /**
     * Log tag passed to Logger.info. The direct Log calls below use the literal "ProcessUtils"
     * instead.
     */
    public static final String TAG = "b";
    /**
     * Shared by all callers of getCurrentProcessName. Only a non-empty value here short-circuits
     * later lookups.
     */
    private static String cachedProcessName;

    /**
     * Its static isForegroundByTask hides the parent's method of the same name, so the check that
     * runs depends on the class named at the call site.
     */
    public static final class ProcessStateChecker extends LegacyForegroundChecker {
        private ProcessStateChecker() {
        }

        @Deprecated
        @SuppressLint({"DiscouragedPrivateApi"})
        public static boolean isForegroundByTask(Context context) {
            try {
                // processState is read by reflection. If the field does not exist, the outer catch
                // returns false.
                Field declaredField = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
                List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) context.getSystemService("activity")).getRunningAppProcesses();
                if (runningAppProcesses == null || runningAppProcesses.isEmpty()) {
                    return false;
                }
                String packageName = context.getPackageName();
                for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
                    // Only entries with importance 100 (IMPORTANCE_FOREGROUND) and reason code 0
                    // are considered. A failed field read on one entry is logged and the loop
                    // moves on.
                    if (runningAppProcessInfo.importance == 100 && runningAppProcessInfo.importanceReasonCode == 0) {
                        try {
                            if (declaredField.getInt(runningAppProcessInfo) == 2) {
                                String[] pkgList = runningAppProcessInfo.pkgList;
                                if (pkgList != null) {
                                    if (pkgList.length > 0) {
                                        // Returns on the first entry whose processState is 2 and
                                        // compares only its first package. A matching entry from
                                        // another app therefore ends the search with false.
                                        return pkgList[0].equals(packageName);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Collects the package names of every running process into a set, so a package shared by
     * several processes appears once. An empty set is returned when the process list is null.
     */
    @RequiresPermission("android.permission.KILL_BACKGROUND_PROCESSES")
    public static Set<String> getRunningPackages(Context context) {
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) context.getSystemService("activity")).getRunningAppProcesses();
        HashSet hashSet = new HashSet();
        if (runningAppProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
                Collections.addAll(hashSet, runningAppProcessInfo.pkgList);
            }
        }
        return hashSet;
    }

    /**
     * Tries three sources in order and stores each attempt in the static cache, so once a
     * non-empty name is found every later call returns it without lookups. An empty or null result
     * is also stored, but it is not treated as a hit, so the next call retries all sources.
     */
    @Nullable
    public static String getCurrentProcessName(@NonNull Context context) {
        String cached = cachedProcessName;
        if (!TextUtils.isEmpty(cached)) {
            return cached;
        }

        String api28Name = getProcessNameApi28();
        cachedProcessName = api28Name;
        if (!TextUtils.isEmpty(api28Name)) {
            return cachedProcessName;
        }

        String reflectName = getCurrentProcessNameReflect();
        cachedProcessName = reflectName;
        if (!TextUtils.isEmpty(reflectName)) {
            return cachedProcessName;
        }

        // Last resort. Its answer, possibly null, is cached and returned as it is.
        cachedProcessName = getProcessNameByPid(context);
        return cachedProcessName;
    }

    /**
     * Matches this process's pid against the running-process list. It returns null when the
     * service, the list or a match is missing.
     */
    public static String getProcessNameByPid(@NonNull Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        if (activityManager == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        if (runningAppProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
                if (runningAppProcessInfo.pid == pid) {
                    return runningAppProcessInfo.processName;
                }
            }
            return null;
        }
        return null;
    }

    @SuppressLint({"PrivateApi", "DiscouragedPrivateApi"})
    public static String getCurrentProcessNameReflect() {
        try {
            // Loads the class without initializing it and calls its static currentProcessName. Any
            // thrown failure, or a result that is not a String, gives null.
            Method declaredMethod = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader()).getDeclaredMethod("currentProcessName");
            declaredMethod.setAccessible(true);
            Object invoke = declaredMethod.invoke(null, new Object[0]);
            if (invoke instanceof String) {
                return (String) invoke;
            }
            return null;
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }

    public static String getProcessNameApi28() {
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        return null;
    }

    /**
     * First returns the name of the first process with importance 100. Failing that, on API 22 and
     * up it needs the usage-access settings screen to resolve and the usage-stats app op to be
     * allowed, then picks the most recently used package from the last seven days. Every other
     * outcome is an empty string.
     */
    public static String getForegroundProcessName(Context context) {
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        if (runningAppProcesses != null && runningAppProcesses.size() > 0) {
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
                if (runningAppProcessInfo.importance == 100) {
                    return runningAppProcessInfo.processName;
                }
            }
        }
        if (Build.VERSION.SDK_INT > 21) {
            PackageManager packageManager = context.getPackageManager();
            Intent intent = new Intent("android.settings.USAGE_ACCESS_SETTINGS");
            Logger.info(TAG, "getForegroundProcessName: 查询已安装应用列表");
            // Flag 65536 is passed unchanged to queryIntentActivities. An empty result means no
            // activity handles the usage-access settings action, and the method gives up with an
            // empty string.
            List<ResolveInfo> queryIntentActivities = packageManager.queryIntentActivities(intent, 65536);
            Log.i("ProcessUtils", queryIntentActivities.toString());
            if (queryIntentActivities.size() == 0) {
                Log.i("ProcessUtils", "getForegroundProcessName: noun of access to usage information.");
                return "";
            }
            try {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
                // A mode of 0 is what the following log treats as permission granted. Any other
                // mode ends in an empty string.
                if (((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE)).checkOpNoThrow("android:get_usage_stats", applicationInfo.uid, applicationInfo.packageName) == 0) {
                    Log.i("ProcessUtils", "getForegroundProcessName: allow to device usage stats.");
                    UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService("usagestats");
                    if (usageStatsManager == null) {
                        return "";
                    }
                    long currentTimeMillis = System.currentTimeMillis();
                    // The window is the seven days ending now. A null or empty result returns an
                    // empty string rather than null.
                    List<UsageStats> queryUsageStats = usageStatsManager.queryUsageStats(4, currentTimeMillis - TimeUnit.DAYS.toMillis(7L), currentTimeMillis);
                    if (queryUsageStats != null && !queryUsageStats.isEmpty()) {
                        // Pick the most recently used package
                        Iterator<UsageStats> it = queryUsageStats.iterator();
                        UsageStats usageStats = null;
                        while (it.hasNext()) {
                            UsageStats next = it.next();
                            // Strict comparison keeps the earliest entry among ties in last-used
                            // time.
                            if (usageStats == null || next.getLastTimeUsed() > usageStats.getLastTimeUsed()) {
                                usageStats = next;
                            }
                        }
                        return usageStats != null ? usageStats.getPackageName() : null;
                    }
                    return "";
                }
                Log.i("ProcessUtils", "getForegroundProcessName: refuse to device usage stats.");
                return "";
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }

    /**
     * True when a process named exactly like the package has importance 100. Secondary processes
     * with other names are ignored.
     */
    @Deprecated
    public static boolean isAppForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getPackageName();
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
            if (runningAppProcessInfo.processName.equals(packageName) && runningAppProcessInfo.importance == 100) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks at up to 100 tasks and matches on the package of each task's base activity, not its
     * top activity.
     */
    public static boolean isPackageInTasks(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return false;
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = am.getRunningTasks(100);
        if (runningTaskInfo.size() <= 0) return false;
        for (ActivityManager.RunningTaskInfo task : runningTaskInfo) {
            if (task.baseActivity.getPackageName().equals(packageName)) return true;
        }
        return false;
    }

    public static class LegacyForegroundChecker {
        private LegacyForegroundChecker() {
        }

        /**
         * Checks only the single top task and returns true when its top activity belongs to this
         * app. Any exception gives false.
         */
        @Deprecated
        public static boolean isForegroundByTask(Context context) {
            try {
                ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
                String packageName = context.getPackageName();
                List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
                return runningTasks != null && !runningTasks.isEmpty() && runningTasks.get(0).topActivity.getPackageName().equals(packageName);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }


    /**
     * The main process is the one whose name equals the package name. A null context, or a process
     * name that cannot be resolved, gives false.
     */
    public static boolean isMainProcess(Context context) {
        if (context == null) {
            return false;
        }
        String packageName = context.getPackageName();
        String currentProcessName = getCurrentProcessName(context);
        return packageName.equals(currentProcessName);
    }

    /**
     * From API 21 on, this uses the processState check in ProcessStateChecker. Below API 21 it
     * uses the top-task check in LegacyForegroundChecker.
     */
    @Deprecated
    public static boolean isForeground(Context context) {
        if (Build.VERSION.SDK_INT >= 21) {
            return ProcessStateChecker.isForegroundByTask(context);
        }
        return LegacyForegroundChecker.isForegroundByTask(context);
    }

    /**
     * Exact, case-sensitive match against every running process's name. A null list gives false.
     */
    public static boolean isProcessRunning(Context context, String processName) {
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) context.getSystemService("activity")).getRunningAppProcesses();
        if (runningAppProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
                if (runningAppProcessInfo.processName.equals(processName)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Kills all running background packages and returns those that did not come back.
     */
    @RequiresPermission("android.permission.KILL_BACKGROUND_PROCESSES")
    public static Set<String> killAllBackgroundProcesses(Context context) {
        // Kills every package of every running process and records it, then reads the list again
        // and removes any package still present. For example, if A and B are killed and B
        // restarts, the result is {A}.
        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        HashSet hashSet = new HashSet();
        if (runningAppProcesses == null) {
            return hashSet;
        }
        Iterator<ActivityManager.RunningAppProcessInfo> it = runningAppProcesses.iterator();
        while (it.hasNext()) {
            for (String pkg : it.next().pkgList) {
                activityManager.killBackgroundProcesses(pkg);
                hashSet.add(pkg);
            }
        }
        Iterator<ActivityManager.RunningAppProcessInfo> remaining = activityManager.getRunningAppProcesses().iterator();
        while (remaining.hasNext()) {
            for (String remainingPkg : remaining.next().pkgList) {
                hashSet.remove(remainingPkg);
            }
        }
        return hashSet;
    }

    /**
     * Kills the package once for each running process that lists it, then re-reads the list. It
     * returns false if any process still lists the package, and true otherwise, including when the
     * package was never running or the first list was null or empty.
     */
    @SuppressLint(value = {"MissingPermission"})
    public static boolean killPackage(Context context, @NonNull final String packageName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes != null && processes.size() != 0) {
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : processes) {
                List<String> packages = Arrays.asList(runningAppProcessInfo.pkgList);
                if (packages.contains(packageName)) {
                    activityManager.killBackgroundProcesses(packageName);
                }
            }
            processes = activityManager.getRunningAppProcesses();
            if (processes != null && processes.size() != 0) {
                for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : processes) {
                    List<String> packages = Arrays.asList(runningAppProcessInfo.pkgList);
                    if (packages.contains(packageName)) return false;
                }
            }
        }
        return true;
    }
}
