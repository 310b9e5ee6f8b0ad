/*
 * Returns the app's standard storage directories, mostly by passing the call straight to Context.
 * Only the OBB directory and the external storage root go through checkStoragePermission. When
 * access is not possible, it throws StoragePermissionException instead of returning a directory.
 * The other getters run no checks and return whatever Context returns.
 */
package app.fileutil;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Process;

import androidx.annotation.RequiresApi;

import java.io.File;

public class StorageDirs {
    public static class StoragePermissionException extends Exception {
        public StoragePermissionException(String msg) {
            super(msg);
        }

        public StoragePermissionException(String msg, Throwable throwable) {
            super(msg, throwable);
        }
    }

    /**
     * Checks the write permission for the current process first, then requires external storage to
     * be in the mounted state. Each failure throws with its own message, so callers can tell the
     * two cases apart only by the message text.
     */
    private static void checkStoragePermission(Context context) throws StoragePermissionException {
        boolean hasPermission = (context.checkPermission(
                "android.permission.WRITE_EXTERNAL_STORAGE", Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED);
        if (!hasPermission) {
            throw new StoragePermissionException("write sd Permission denied");
        }
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            throw new StoragePermissionException("media state error.");
        }
    }

    /**
     * 获取内部存储的缓存目录，对应 apk路径 data/data/packageName/cache/
     * @see android.content.Context#getCacheDir()
     * @param context
     */
    public static File getCacheDirectory(Context context) {
        return context.getCacheDir();
    }

    /**
     * 存放优化的代码，对应 apk路径 com.xxx.xxx/code_cache/
     * @see android.content.Context#getCodeCacheDir()
     * @param context
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static File getCodeCacheDirectory(Context context) {
        return context.getCodeCacheDir();
    }

    /**
     * 存放应用数据，对应 avd/tablet/data/user/0/com.xxx.xxx/
     * @see android.content.Context#getDataDir()
     * @param context
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public static File getDataDirectory(Context context) {
        return context.getDataDir();
    }

    /**
     * 获取私有存储目录，对应 avd/phone/data/data/com.xxx.xxx/app_XXX/
     *
     * @param context
     * @param dir
     */
    public static File getPrivateDirectory(Context context, String dir) {
        // Context.getDir creates the app_-prefixed directory if it does not exist yet.
        return context.getDir(dir, Context.MODE_PRIVATE);
    }

    /**
     * 获取外部存储的缓存目录，对应 /storage/emulated/0/Android/data/{packageName}/cache/
     * @see android.content.Context#getExternalCacheDir()
     * @param context
     */
    public static File getExternalCacheDirectory(Context context) {
        return context.getExternalCacheDir();
    }

    /**
     * 获取内部存储的文件目录，对应 apk路径 data/data/packageName/files/
     * @see android.content.Context#getFilesDir()
     * @param context
     */
    public static File getFilesDirectory(Context context) {
        return context.getFilesDir();
    }

    /**
     * 在设备中存储应用程序的APK扩展文件
     * @see android.content.Context#getObbDir()
     * @param context
     */
    public static File getObbDirectory(Context context) throws StoragePermissionException {
        // The permission check applies only from Android M, where storage permissions are granted
        // at runtime; earlier versions go straight to getObbDir.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkStoragePermission(context);
        }
        return context.getObbDir();
    }

    /**
     * 外部存储根目录，所有人都能访问到
     * @see android.os.Environment#getExternalStorageDirectory()
     * @param context
     */
    @SuppressWarnings("deprecation")
    public static File getExternalStorageRoot(Context context) throws StoragePermissionException {
        // Unlike getObbDirectory, this check runs on every API level, so the call throws whenever
        // the write permission is missing or storage is not mounted.
        checkStoragePermission(context);
        return Environment.getExternalStorageDirectory();
    }
}
