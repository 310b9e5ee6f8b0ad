/*
 * Wraps WallpaperManager in static helpers that read, clear and set the device wallpaper, launch
 * the wallpaper pickers, and check whether this app's carousel live wallpaper is active. Setters
 * take a Bitmap, a drawable resource id or a raw resource, and can target the home screen or lock
 * screen through the flag constants. IOExceptions are printed and then either ignored, turned into
 * false, or turned into a 0 result. The live-wallpaper picker and isCarouselLiveWallpaperSet
 * identify the service the same way, by this app's package name plus the canonical class name of
 * CarouselLiveWallpaperService. openWallpaperPicker alone is an instance method.
 */
package app.wallpaper.social;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.elvator.wallpapers.service.CarouselLiveWallpaperService;

import java.io.IOException;


/**
 * 设置壁纸
 */
public class WallpaperHelper {

    /**
     * 系统壁纸
     */
    public static final int WALLPAPER_FLAG_SYSTEM = 1;

    /**
     * 锁屏壁纸
     */
    public static final int WALLPAPER_FLAG_LOCK = 2;

    /**
     * 判断是否设置了动态壁纸
     *
     * @param context 上下文
     * @return boolean
     */
    public static boolean hasWallpaper(Context context) {
        // getWallpaperInfo is non-null only while a live wallpaper service is active, so a static
        // image wallpaper yields false.
        return WallpaperManager.getInstance(context).getWallpaperInfo() != null;
    }

    /**
     * 获取壁纸Bitmap对象
     *
     * @return Bitmap
     */
    public static Bitmap getWallpaperBitmap(Context context) {
        hasWallpaper(context);
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        // Reads the pixels by casting the current wallpaper drawable to BitmapDrawable and
        // returning its backing bitmap.
        return ((BitmapDrawable) wallpaperManager.getDrawable()).getBitmap();
    }

    /**
     * 关闭壁纸
     */
    public static void clearWallpaper(@NonNull Context context) {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        try {
            // Resets to the system default wallpaper; an IOException is printed and the method
            // returns normally.
            wallpaperManager.clear();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置系统桌面
     *
     * @param context 上下文
     * @param bitmap  Bitmap对象
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public static int setSystemWallpaper(@NonNull Context context, Bitmap bitmap) {
        // Flag 1 equals WallpaperManager.FLAG_SYSTEM, so only the home-screen wallpaper changes.
        return setWallpaperWithFlag(context, bitmap, WALLPAPER_FLAG_SYSTEM);
    }

    /**
     * 设置锁屏壁纸
     *
     * @param context 上下文
     * @param bitmap  Bitmap对象
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public static int setLockWallpaper(@NonNull Context context, Bitmap bitmap) {
        // Flag 2 equals WallpaperManager.FLAG_LOCK, so only the lock-screen wallpaper changes.
        return setWallpaperWithFlag(context, bitmap, WALLPAPER_FLAG_LOCK);
    }

    /**
     * 设置壁纸
     *
     * @param context 上下文
     * @param bitmap  Bitmap对象
     * @param which   WALLPAPER_FLAG_SYSTEM 系统桌面壁纸 or WALLPAPER_FLAG_LOCK 锁屏壁纸
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public static int setWallpaperWithFlag(@NonNull Context context, Bitmap bitmap, int which) {

        // Stays 0 when setBitmap throws, so callers can treat 0 as not set.
        int result = 0;

        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        try {
            // A null crop hint uses the whole bitmap, true allows backup, and which chooses the
            // target; the returned id is passed back to the caller.
            result = wallpaperManager.setBitmap(bitmap, null, true, which);
        } catch (IOException e) {
            e.printStackTrace();
        }


        return result;
    }

    /**
     * 设置壁纸
     *
     * @param context  上下文
     * @param bitmapId 要设置的壁纸ID
     */
    public static void setWallpaperFromResource(@NonNull Context context, int bitmapId) {

        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        try {
            // Decodes the drawable resource into a Bitmap first, then sets it on the default
            // target with no flag.
            wallpaperManager.setBitmap(BitmapFactory.decodeResource(context.getResources(), bitmapId));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置壁纸
     *
     * @param context 上下文
     * @param bitmap  Bitmap对象
     */
    public static boolean setWallpaperBitmap(@NonNull Context context, Bitmap bitmap) {

        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        try {
            // Without a flag argument the bitmap goes to the default target; an IOException is
            // printed and reported as false.
            wallpaperManager.setBitmap(bitmap);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Hands the resource id straight to WallpaperManager.setResource, so no Bitmap is decoded
     * here; an IOException is printed and ignored.
     */
    public static void setWallpaperResource(@NonNull Context context, int res_id) {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        try {
            wallpaperManager.setResource(res_id);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 调用系统壁纸选择器
     */
    public void openWallpaperPicker(@NonNull Activity ctx){
        // Wraps the system ACTION_SET_WALLPAPER intent in a chooser so the user picks which app
        // sets the wallpaper; the title is the escaped string.
        Intent chooserIntent = Intent.createChooser(
                new Intent(Intent.ACTION_SET_WALLPAPER),
                "\u9009\u62e9\u58c1\u7eb8");

        // Request code 2 is fixed, so the activity's onActivityResult must check for 2 to handle
        // the return.
        ctx.startActivityForResult(chooserIntent, 2);
    }

    /**
     * 主动跳转到动态壁纸设置页面
     *
     * @param ctx 上下文
     * @param respnose {@link Activity}
     * @param requestCode  请求码
     */
    public static void openLiveWallpaperPicker(@NonNull Context ctx, @NonNull Activity respnose, int requestCode) {
        try {
            final Intent intent = new Intent();

            // Above API 15 the change-live-wallpaper action is used with a component extra that
            // opens this app's CarouselLiveWallpaperService directly; older releases only get the
            // general live-wallpaper chooser.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                intent.setAction("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
                // ctx only supplies the package name; the component must match the one
                // isCarouselLiveWallpaperSet compares against.
                intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", new ComponentName(ctx.getPackageName(), CarouselLiveWallpaperService.class.getCanonicalName()));
            }else {
                intent.setAction("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
            }
            // The result is delivered to the given activity under the caller's requestCode.
            respnose.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            // Any failure, including no activity for the action, is printed and swallowed.
            e.printStackTrace();
        }
    }

    /**
     * WallpaperManager.getInstance(ctx).getWallpaperInfo()获取
     * 当前系统动态壁纸信息,如果没有设置动态壁纸，获取的是null
     *
     * @param ctx 上下文
     * @return 是否设置了动态壁纸
     */
    public static boolean isCarouselLiveWallpaperSet(Context ctx) {
        // Null means no live wallpaper is running, which short-circuits the check to false before
        // either name is compared.
        WallpaperInfo wallpaperInfo = WallpaperManager.getInstance(ctx).getWallpaperInfo();

        // 动态壁纸信息不为空 && 当前壁纸app包名一致 && 当前动态壁纸Service名字一致
        return wallpaperInfo != null &&
                wallpaperInfo.getPackageName().equals(ctx.getPackageName()) &&
                wallpaperInfo.getServiceName().equals(CarouselLiveWallpaperService.class.getCanonicalName());
    }


}
