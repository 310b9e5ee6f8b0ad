/*
 * Captures a View as a Bitmap, checks storage permissions and writes bitmaps as PNG files into a
 * shared image folder named by ALBUM_FOLDER. saveBitmap is the entry point for writing: it rejects
 * a null bitmap, then picks saveToMediaStore on Android Q and later or saveToLegacyStorage below
 * Q. It logs the outcome and reports it through SaveCallback synchronously on the calling thread.
 * saveWithPermission wraps saveBitmap with a runtime permission check for pre-Q devices. Both
 * writers build file names from the current time.
 */
package app.fileutil;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.support.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BitmapSaver {
    public static final String TAG = "c";
    /**
     * Passed as the request code to requestPermissions, so the activity's permission result
     * callback receives this value for that request.
     */
    private static final int FLAG_NONE = 0;
    public static final String ALBUM_FOLDER = "material";

    public interface SaveCallback {
        void onSaved(boolean success);
    }

    /**
     * 将Image或者View转成图片.
     *
     * @param view {@link View} 或者 {@link ImageView}
     * @return 图片
     */
    public static Bitmap captureView(View view) {
        // 直接将ImageView的Bitmap拿出来.
        if (view instanceof ImageView) {
            // An ImageView showing a BitmapDrawable returns that drawable's own Bitmap without
            // drawing, so the result has the image's size rather than the view's size.
            Drawable drawable = ((ImageView) view).getDrawable();
            if (drawable instanceof BitmapDrawable) {
                return ((BitmapDrawable) drawable).getBitmap();
            }
        }

        // 非ImageView 使用绘图逻辑
        view.clearFocus();

        // Other views are drawn into a new ARGB_8888 bitmap at their current size; createBitmap
        // rejects a zero width or height, so the view must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        if (null != bitmap) {
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
            // Detaching the bitmap after drawing leaves the canvas holding no reference to it.
            canvas.setBitmap(null);
        }
        return bitmap;
    }

    /**
     * 检测是否有权限
     *
     * @param context     {@link Context}
     * @param permissions {@link android.Manifest.permission}
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        // Before Android M permissions are granted at install time, so every request counts as
        // granted. On M and later each listed permission must be granted, and an empty list also
        // returns true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String permission : permissions) {
            boolean granted = ContextCompat.checkSelfPermission(context, permission)
                    == PackageManager.PERMISSION_GRANTED;
            if (!granted) {
                return false;
            }
        }
        return true;
    }

    /**
     * 带权限检测的保存方法
     *
     * @param context 如果没有权限会申请权限
     * @param bitmap  要保存的图片位图
     */
    public static void saveWithPermission(Activity context, Bitmap bitmap) {
        String[] permissions = {
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // The save result is ignored here. Below Q, when permission is missing, only a request
        // with code 0 is made and the bitmap is not saved.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || hasPermissions(context, permissions)) {
            saveBitmap(context, bitmap, saved -> {
            });
        } else {
            ActivityCompat.requestPermissions(context, permissions, FLAG_NONE);
        }

    }

    /**
     * 保存图片
     *
     * @param context  {@link Context}
     * @param bitmap   要保存的图片位图
     * @param callback {@link SaveCallback}
     */
    public static void saveBitmap(Context context, Bitmap bitmap, SaveCallback callback) {
        // A null bitmap is reported as a failure without touching storage.
        if (bitmap == null) {
            Logger.log(TAG, "\u56fe\u7247\u4e3a\u7a7a\u65e0\u6cd5\u4fdd\u5b58");
            if (null != callback) {
                callback.onSaved(false);
            }
            return;
        }
        boolean isSuccess;
        // Below Q the legacy path writes a file directly; from Q on the image is inserted through
        // MediaStore.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            isSuccess = saveToLegacyStorage(context, bitmap);
        } else {
            isSuccess = saveToMediaStore(context, bitmap);
        }

        if (isSuccess) {
            Logger.log(TAG, "\u56fe\u7247\u4fdd\u5b58\u6210\u529f");
        } else {
            Logger.log(TAG, "\u56fe\u7247\u4fdd\u5b58\u5931\u8d25");
        }
        if (callback != null) {
            callback.onSaved(isSuccess);
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static boolean saveToMediaStore(Context context, Bitmap bitmap) {
        Logger.log(TAG, "saveBitmapToGalleryForAndroid10Above");
        long currentTimeMillis = System.currentTimeMillis();
        // The display name uses local time down to the second, so two saves within the same second
        // request the same name.
        String imageFileName = String.format(
                "cute_%s.png",
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(currentTimeMillis)));

        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + ALBUM_FOLDER);
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, imageFileName);
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // MediaStore date columns are in seconds, so milliseconds are divided by 1000. For
        // example, 5,000 ms gives 5, and the expiry (5,000 + 86,400,000) / 1000 gives 86,405, one
        // day later.
        contentValues.put(MediaStore.Images.Media.DATE_ADDED, currentTimeMillis / 1000);
        contentValues.put(MediaStore.Images.Media.DATE_MODIFIED, currentTimeMillis / 1000);
        contentValues.put(MediaStore.Images.Media.DATE_EXPIRES, (currentTimeMillis + DateUtils.DAY_IN_MILLIS) / 1000);
        // IS_PENDING 1 marks the entry as still being written while the PNG data streams in; with
        // the expiry set, an entry left pending carries a one-day deadline.
        contentValues.put(MediaStore.Images.Media.IS_PENDING, 1);

        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        Logger.log(TAG, "saveBitmapToGalleryForAndroid10Above uri: " + uri.toString());
        try {
            try (OutputStream outputStream = resolver.openOutputStream(uri)) {
                // The quality value 100 has no effect on lossless PNG. A false return exits before
                // the pending flag is cleared, so the entry stays pending.
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)) {
                    return false;
                }
            }

            // Clearing the values first means the update touches only IS_PENDING and DATE_EXPIRES,
            // which publishes the image and removes its expiry.
            contentValues.clear();
            contentValues.put(MediaStore.Images.Media.IS_PENDING, 0);
            contentValues.putNull(MediaStore.Images.Media.DATE_EXPIRES);
            resolver.update(uri, contentValues, null, null);
            return true;

        } catch (IOException e) {
            // The two-argument delete(Uri, Bundle) exists only from Android R, so on Q a failed
            // write leaves the inserted row in place.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                resolver.delete(uri, null);
            }
            return false;
        }
    }

    public static boolean saveToLegacyStorage(Context context, Bitmap bitmap) {
        Logger.log(TAG, "saveBitmapToGalleryForAndroid10Below");

        // Files go to Download/ALBUM_FOLDER under the external storage root. mkdir creates only
        // the last directory level, and its result is not checked.
        String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator + ALBUM_FOLDER;
        File dirFile = new File(dirPath);

        if (dirFile.exists()) {
            Logger.log(TAG, "saveBitmapToGalleryForAndroid10Below dirFile is exist");
        } else {
            dirFile.mkdir();
            Logger.log(TAG, "saveBitmapToGalleryForAndroid10Below dirFile is mkdir");
        }

        // 文件名为时间
        String fileName = System.currentTimeMillis() + ".png";
        // The name is the epoch millisecond count, e.g. 1234 gives 1234.png, so saves at least a
        // millisecond apart get distinct names.
        File file = new File(dirFile, fileName);
        Logger.log(TAG, "saveBitmapToGalleryForAndroid10Below uri: " + file.getAbsolutePath());
        try {
            boolean flag;
            try (FileOutputStream outputStream = new FileOutputStream(file)) {
                flag = bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                // 刷新
                outputStream.flush();
            }

            // The media scan broadcast is sent whenever the stream closed without an IOException,
            // even when compress returned false; the compress result is what gets returned.
            Uri uri = Uri.fromFile(file);
            // 发送广播通知更新图库
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            context.sendBroadcast(mediaScanIntent);//发广播通知更新相册

            return flag;

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

    }
}
