/*
 * Resolves app storage directories. Below KitKat it falls back to hard-coded paths under
 * /data/user/0 and /storage/emulated/0, which ensureDirectory creates on demand. initStoragePath
 * fills the shared storagePath field with the external files path for the "storage" subfolder;
 * until it runs, storagePath stays empty.
 */
package app.fileutil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.io.File;

public class StorageUtils {
    /**
     * Process-wide and mutable; readers see an empty string until initStoragePath has run.
     */
    public static String storagePath = "";

    public static File ensureDirectory(String source) {
        // Null or empty input returns null without touching the file system.
        if(TextUtils.isEmpty(source)){
            return null;
        }
        File target = new File(source);
        // An existing path is accepted only if it is a directory, so an existing plain file yields
        // null. A missing path is created with all its parents, and a failed mkdirs also yields
        // null.
        boolean flag = target.exists() ? target.isDirectory() : target.mkdirs();
        return flag ? target : null;
    }

    /**
     * 获取内部存储的缓存目录，对应 apk路径 data/data/packageName/cache/
     * @see android.content.Context#getCacheDir()
     * @param context
     */
    public static File getCacheDirectory(Context context) {
        // This method and the two after it are the only ones here that return null for a null
        // context; the later getters dereference it directly.
        if (context == null) {
            return null;
        }
        return context.getCacheDir();
    }

    /**
     * 存放优化的代码，对应 apk路径 com.xxx.xxx/code_cache/
     * @see android.content.Context#getCodeCacheDir()
     * @param context
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static File getCodeCacheDirectory(Context context) {
        if (context == null) {
            return null;
        }
        return context.getCodeCacheDir();
    }

    /**
     * 存放应用数据，对应 avd/tablet/data/user/0/com.xxx.xxx/
     * @see android.content.Context#getDataDir()
     * @param context
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public static File getDataDirectory(Context context) {
        if (context == null) {
            return null;
        }
        return context.getDataDir();
    }

    /**
     * 获取私有存储目录，对应 avd/phone/data/data/com.xxx.xxx/app_XXX/
     * @param context
     * @param dir
     */
    @SuppressLint("SdCardPath")
    public static File getPrivateDirectory(@NonNull Context context, @NonNull String dir) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return ensureDirectory("/data/user/0/" + context.getPackageName() + "/app_" + dir);
        } else {
            return  context.getDir(dir, Context.MODE_PRIVATE);
        }
    }

    /**
     * 获取外部存储的缓存目录，对应 /storage/emulated/0/Android/data/{packageName}/cache/
     * @see android.content.Context#getExternalCacheDir()
     * @param context
     */
    public static File getExternalCacheDirectory(@NonNull Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return ensureDirectory("/storage/emulated/0/Android/data/" + context.getPackageName() + "/cache");
        }else{
            return context.getExternalCacheDir();
        }
    }

    /**
     * 获取外部存储的文件目录，对应 /storage/emulated/0/Android/data/{packageName}/files/{type}
     * @see android.content.Context#getExternalFilesDir(String)
     * @param context
     * @param dir
     */
    public static File getExternalFilesDirectory(@NonNull Context context, @NonNull String dir) {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
            return ensureDirectory("/storage/emulated/0/Android/data/" + context.getPackageName() +"/files/" + dir);
        }else{
            return context.getExternalFilesDir(dir);
        }
    }

    public static String getExternalFilesPath(Context context, String dirname){
        File file = getExternalFilesDirectory(context, dirname);
        String extendPath;
        // A null directory triggers a hand-built fallback path. For example, package
        // com.example.app and dirname storage give
        // /storage/emulated/0/Android/data/com.example.app/files/storage. The path is returned
        // even though the result of creating it is not checked.
        if (file == null) {
            extendPath = "/storage/emulated/0/Android/data/" + context.getPackageName() +"/files/" + dirname;
            FileUtils.ensureDirectory(new File(extendPath));
        } else {
            extendPath = file.getPath();
        }
        return extendPath;
    }

    public static void initStoragePath(Context context) {
        storagePath = getExternalFilesPath(context, "storage");
    }
}
