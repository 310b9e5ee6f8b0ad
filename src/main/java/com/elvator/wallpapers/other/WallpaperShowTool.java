/*
 * Previews wallpapers in an ImageView or a MyJzvdStd video player, and applies them as static or
 * live wallpapers. autoShowWallpaper sends a local path straight to the player or the image
 * loader. An http URL is first looked up as a cache file, named from the URL, under
 * StorageUtils.storagePath, and is downloaded with a progress dialog when that file is missing or
 * empty. playVideoWallpaper records the played path in cachedWallpaperUrl, which
 * applyLiveWallpaper later hands to one of two live wallpaper services; handleWallpaperResult then
 * checks the system wallpaper against currentServiceName and persists that name on success. Static
 * wallpapers are taken from the bitmap the ImageView already shows, on a pool thread, and release
 * cancels downloads tagged with this object and drops pending handler posts.
 */
package com.elvator.wallpapers.other;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import cn.jzvd.Jzvd;

import com.elvator.wallpapers.service.LiveWallpaperService;
import com.elvator.wallpapers.service.SpareLiveWallpaperService;
import com.elvator.wallpapers.widget.MyJzvdStd;

import app.base.MediaTypeUtils;
import app.support.log.Logger;
import app.util.Md5FileNames;
import app.util.StringUtils;
import app.fileutil.FileUtils;
import app.fileutil.StorageUtils;
import app.util2.PrefsUtils;
import h.x.j.rom.RomUtils;
import com.bumptech.glide.RequestBuilder;
import app.image.glide.GlideUtils;
import app.cache.CachedThreadPool;
import app.common.module.view.dialog.LoadingDialog;
import app.wallpaper.social.WallpaperHelper;

import java.io.File;
import java.util.List;

/**
 * 动态壁纸帮助类。
 */
public class WallpaperShowTool implements LifecycleOwner {
    public static final String TAG = "WallpaperShowTool";
    /**
     * Values for the flag argument of autoShowWallpaper; TYPE_LIVE is not tested there, so it
     * takes the same path as an image whose two URLs differ.
     */
    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_LIVE = 2;
    /**
     * Full class names, compared with WallpaperInfo.getServiceName and stored in preferences under
     * "live_wallpaper_service".
     */
    public static final String LIVE_SERVICE_CLASS_NAME = LiveWallpaperService.class.getName();
    public static final String SPARE_SERVICE_CLASS_NAME = SpareLiveWallpaperService.class.getName();


    // 当前服务名
    private String currentServiceName = LIVE_SERVICE_CLASS_NAME;
    /**
     * 视频下载的进度条。
     */
    private LoadingDialog.Builder progressDialog;
    /**
     * 手动下载\设置时，标记缓存的URL。
     */
    private String cachedWallpaperUrl;
    /**
     * Targets for setWallpaperWithFlagAsync: 1 sets only the home screen, 0 only the lock screen,
     * and any other value, for example 2, sets both.
     */
    public static final int FLAG_HOME = 1;
    public static final int FLAG_LOCK = 0;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object; it
     * carries the delayed dialog dismissal and the preview check, both of which release clears.
     */
    private final android.os.Handler handler = new android.os.Handler();
    /**
     * Returned by getLifecycle; this object is passed to EasyHttp as the request tag, so release
     * can cancel downloads by the same tag.
     */
    private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    private DownloadListener downloadListener;
    /**
     * Starts true, and only checkPreviewActivity changes it, to false; nothing here sets it back.
     */
    private boolean previewEnabled = true;

    /**
     * Static accessor used by the anonymous download callback through WallpaperShowTool.this; the
     * listener may be null and that caller checks for it.
     */
    public static DownloadListener getDownloadListener(WallpaperShowTool wallpaperShowTool) {
        return wallpaperShowTool.downloadListener;
    }

    public static android.os.Handler getHandler(WallpaperShowTool wallpaperShowTool) {
        return wallpaperShowTool.handler;
    }

    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public boolean isPreviewEnabled() {
        return previewEnabled;
    }

    /**
     * Runs on CachedThreadPool, so the ResultCallback is invoked on a pool thread, not the
     * caller's thread; switch to the main thread before touching views from it.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void setWallpaperWithFlagAsync(@NonNull Context context, @NonNull ImageView imageView, @NonNull ResultCallback listener, int flag) {
        CachedThreadPool.getInstance().execute(() -> setWallpaperImmediately(imageView, listener, flag, context));
    }

    /**
     * URL 资源加载。
     */
    public void loadWallpaperImage(Context context, @NonNull ImageView imageView, String url, boolean shouldUseCache) {
        // A null context or an empty URL does nothing and triggers no callback.
        if (context == null || StringUtils.isEmpty(url)) {
            return;
        }
        // With cache, the drawable currently shown becomes the placeholder, so the old picture
        // stays visible until Glide delivers the new bitmap instead of the view going blank.
        if (shouldUseCache) {
            Drawable drawable = imageView.getDrawable();
            RequestBuilder<Bitmap> glideRequest = GlideUtils.getContextRequestManager(context).asBitmap()
                    .load(url).dontAnimate();
            if (drawable == null) {
                glideRequest.into(imageView);
            } else {
                glideRequest.placeholder(drawable).into(imageView);
            }
        } else {
            // Loads as a generic Drawable, letting Glide choose the drawable type, and keeps no
            // previous image as a placeholder.
            GlideUtils.getContextRequestManager(context).asDrawable()
                    .load(url).dontAnimate().into(imageView);
        }
    }

    /**
     * 显示进度条。
     *
     * @param activity 上下文。
     * @param msg      进度条中显示的内容。
     */
    public void showProgressDialog(@NonNull Activity activity, String msg) {
        // Finishing or destroyed activities are skipped, so no dialog is shown for a closing
        // screen.
        if (isUnavailable(activity)) {
            return;
        }
        // The builder is created once, bound to the first activity passed in, and reused for every
        // later message; it is not cancelable, so only dismissProgressDialog closes it.
        if (progressDialog == null) {
            LoadingDialog.Builder dialog = new LoadingDialog.Builder(activity);
            progressDialog =  dialog
                    .setCancelable(false);
        }
        // Each call only replaces the text, e.g. "0%" at download start, then "37%" from
        // onProgress.
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    /**
     * 保存使用的服务名。
     */
    public void saveCurrentServiceName(@NonNull Context context) {
        // Persists the name that applyLiveWallpaper last switched to, so the next
        // applyLiveWallpaper reads it through getSavedServiceName and starts the other service.
        PrefsUtils.putString(context, "live_wallpaper_service", currentServiceName);
    }

    /**
     * Activity 是否处于不可用状态。
     */
    public boolean isUnavailable(Activity activity) {
        // A null activity counts as unavailable, so callers may pass a context cast that failed to
        // give one.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }


    /**
     * 按壁纸类型展示壁纸，网络文件未缓存时先下载。
     */
    public void autoShowWallpaper(Context context, @NonNull MyJzvdStd videoPlayer, @NonNull ImageView imageView, int flag, String url, String bigUrl) {
        if (context == null || StringUtils.isEmpty(url)) {
            return;
        }
        if (flag == TYPE_IMAGE) {
            videoPlayer.setVisibility(View.GONE);
            // When both URLs are equal, the image is loaded only if the view shows nothing yet,
            // and the method returns without touching the cache or download path; with differing
            // URLs, url goes on to the file lookup below.
            if (StringUtils.isEqual(url, bigUrl)) {
                if (getBitmapFromView(imageView) == null) {
                    GlideUtils.getContextRequestManager(context).asBitmap().load(url).into(imageView);
                }
                return;
            }
        } else if (flag == TYPE_VIDEO) {
            // Animated image URLs under the video type go to the ImageView and the player is
            // hidden; the test is on the URL suffix, so "a.gif?x=1" would not match.
            if (url.endsWith("webp") || url.endsWith("gif")) {
                loadWallpaperImage(context, imageView, url, true);
                videoPlayer.setVisibility(View.GONE);
                return;
            }
        }

        // Matches both http and https; anything else is treated as a local file path.
        if (url.startsWith("http")) {
            String urlFileName = Md5FileNames.getFileNameFromUrl(url);
            // The cache file name comes from the url, so the same url always maps to the same file
            // in StorageUtils.storagePath.
            File targetFile = new File(StorageUtils.storagePath, urlFileName);
            // Shared by the first download and by the retry after a playback error, so both update
            // the same progress dialog and report to the same DownloadListener.
            com.hjq.http.listener.OnDownloadListener downloadCallback = new com.hjq.http.listener.OnDownloadListener() {

                @Override
                public void onComplete(File file) {
                    Logger.d(TAG, "autoShow: " + "onComplete file = " + file.getAbsolutePath());
                    // A finishing activity stops here, so neither the view is updated nor the
                    // DownloadListener notified.
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        if (isUnavailable(activity)) {
                            return;
                        }
                    }
                    // The media type is decided by MediaTypeUtils on the saved file path, not by
                    // the flag argument.
                    String filePath = file.getAbsolutePath();
                    boolean isVideo = MediaTypeUtils.isVideoFile(filePath);
                    boolean isAudio = MediaTypeUtils.isAudioFile(filePath);
                    boolean isImage = MediaTypeUtils.isImageFile(filePath);
                    Logger.i("onComplete", "isVideoFileType: " + isVideo);
                    Logger.i("onComplete", "isAudioFileType: " + isAudio);
                    Logger.i("onComplete", "isImageFileType: " + isImage);
                    // Passes no error listener, so a playback error on a freshly downloaded file
                    // triggers no further download.
                    if (isVideo) {
                        playVideoWallpaper(videoPlayer, filePath, null);
                    } else if (isImage) {
                        loadWallpaperImage(context, imageView, filePath, true);
                    } else {
                        Logger.d(TAG, "autoShow: " + "下载文件无法判断文件格式");
                    }
                    // The listener is optional and hears only about completed downloads, not about
                    // cache hits or local files.
                    if (getDownloadListener(WallpaperShowTool.this) == null) {
                        return;
                    }
                    getDownloadListener(WallpaperShowTool.this).onComplete();
                }

                @Override
                public void onError(File file, Exception e) {
                    Logger.d(TAG, "autoShow: " + "onError e = " + e.getMessage());
                    // Removes the partial file; otherwise a non-empty fragment would pass the
                    // isNonEmptyFile check next time and be played as a cached file.
                    file.delete();
                }

                @Override
                public void onStart(File file) {
                }

                @Override
                public void onEnd(File file) {
                    Logger.d(TAG, "autoShow: " + "onEnd file = " + file.getAbsolutePath());
                    // Dismissal waits 500 ms on the handler; release removes it if this object is
                    // torn down first.
                    handler.postDelayed(WallpaperShowTool.this::dismissProgressDialog, 500);
                }

                @Override
                public void onProgress(File file, int progress) {
                    Logger.d(TAG, "autoShow: " + "onProgress file = " + file.getAbsolutePath() + ", progress = " + progress);
                    // Progress is shown only when context is an Activity; other contexts download
                    // without a dialog.
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        showProgressDialog(activity, progress + "%");
                    }
                }
            };
            // A non-empty file is treated as a cache hit and no request is made.
            if (FileUtils.isNonEmptyFile(targetFile)) {
                Logger.d(TAG, "autoShow: " + "valid file = " + targetFile.getAbsolutePath());
                String filePath = targetFile.getAbsolutePath();
                boolean isVideo = MediaTypeUtils.isVideoFile(filePath);
                boolean isImage = MediaTypeUtils.isImageFile(filePath);
                if (isVideo) {
                    // On a playback error that playVideoWallpaper does not restart, the file
                    // (already deleted there if its path contains the package name) is downloaded
                    // again into the same path.
                    playVideoWallpaper(videoPlayer, filePath, (what, extra) -> retryDownload(targetFile, url, downloadCallback, what, extra));
                } else if (isImage) {
                    loadWallpaperImage(context, imageView, filePath, true);
                } else {
                    Logger.d(TAG, "autoShow: " + "无法判断文件格式");
                }
            } else {
                Logger.d(TAG, "autoShow: " + "invalid file = " + targetFile.getAbsolutePath());
                // The dialog appears at 0% before any byte arrives; onProgress then updates it.
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    showProgressDialog(activity, "0%");
                }
                downloadWallpaper(targetFile, url, downloadCallback);
            }
        } else {
            // Local files that are missing or empty are ignored without any message.
            File file = new File(url);
            if (FileUtils.isNonEmptyFile(file)) {
                boolean isVideo = MediaTypeUtils.isVideoFile(url);
                boolean isImage = MediaTypeUtils.isImageFile(url);
                if (isVideo) {
                    playVideoWallpaper(videoPlayer, url, null);
                } else if (isImage) {
                    loadWallpaperImage(context, imageView, url, true);
                } else {
                    Logger.d(TAG, "autoShow: " + "本地壁纸无法判断文件格式");
                }
            }
        }
    }

    /**
     * 缓存的视频播放出错时重新下载。
     */
    private void retryDownload(File targetFile, String url, com.hjq.http.listener.OnDownloadListener downloadCallback, int what, int extra) {
        // Repeats the download into the same target file and reports through the callback of the
        // first attempt.
        downloadWallpaper(targetFile, url, downloadCallback);
    }

    /**
     * 销毁操作。
     */
    public void release() {
        // Cancels EasyHttp requests tagged with this object and removes every pending handler
        // post, including a queued dialog dismissal or preview check; call it when the owning
        // screen goes away.
        com.hjq.http.EasyHttp.cancel(this);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 取消视频下载的进度条展示。
     */
    public void dismissProgressDialog() {
        // Does nothing when the dialog was never created or is already hidden, so the delayed call
        // from onEnd can run after a manual dismissal.
        boolean shouldDoDismiss = progressDialog != null && progressDialog.isShowing();
        if (shouldDoDismiss) {
            progressDialog.dismiss();
        }
    }

    /**
     * 下载壁纸文件。
     */
    public void downloadWallpaper(File file, String url, @NonNull com.hjq.http.listener.OnDownloadListener callback) {
        // Problems are reported synchronously through callback.onError instead of being thrown;
        // with the autoShowWallpaper callback this also deletes the target file.
        if (StringUtils.isEmpty(url)) {
            callback.onError(file, new IllegalStateException("Url Cannot be empty"));
            return;
        }
        // Any scheme other than http or https fails through onError.
        if (url.startsWith("http")) {
            com.hjq.http.EasyHttp.download(this)
                    .method(com.hjq.http.model.HttpMethod.GET)
                    .file(file)
                    .url(url)
                    .listener(callback)
                    .start();
        } else {
            callback.onError(file, new IllegalStateException("URL scheme 'http' or 'https' but no colon was found"));
        }
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    /**
     * drawable 转 bitmap。
     */
    public Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap bitmap = null;
        // Drawables without an intrinsic size, such as a ColorDrawable, which reports -1, give
        // null, so getBitmapFromView can return null even when the view shows something.
        if (width > 0 && height > 0) {
            Bitmap.Config config = Bitmap.Config.ARGB_8888;
            int opacity = drawable.getOpacity();
            // Opaque drawables need no alpha channel, so RGB_565 uses 2 bytes per pixel instead of
            // 4: a 1080x1920 image takes 4,147,200 bytes rather than 8,294,400.
            if (opacity == PixelFormat.OPAQUE) {
                config = Bitmap.Config.RGB_565;
            }
            bitmap = Bitmap.createBitmap(width, height, config);
            Canvas canvas = new Canvas(bitmap);
            // Bounds must be set before drawing, or the drawable paints into whatever bounds it
            // had before.
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
        return bitmap;
    }

    /**
     * Last value set by playVideoWallpaper or setCachedWallpaperUrl; applyLiveWallpaper reads it.
     */
    public String getCachedWallpaperUrl() {
        return cachedWallpaperUrl;
    }

    /**
     * 获取使用的服务名。
     */
    public String getSavedServiceName(@NonNull Context context) {
        // Defaults to the primary service name when nothing has been saved yet.
        return PrefsUtils.getString(context, "live_wallpaper_service", LIVE_SERVICE_CLASS_NAME);
    }

    /**
     * 获取ImageView中显示的Bitmap。
     */
    public Bitmap getBitmapFromView(@NonNull ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        // A BitmapDrawable's bitmap is returned as is rather than redrawn into a new bitmap.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else {
            return drawableToBitmap(drawable);
        }
    }

    /**
     * 判断动态壁纸是否已经设置。
     */
    public boolean isLiveWallpaperActive(@NonNull Context context) {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        WallpaperInfo wallpaperInfo = wallpaperManager.getWallpaperInfo();
        // getWallpaperInfo is null when the current wallpaper is a static image, which counts as
        // not active.
        if (wallpaperInfo == null) {
            return false;
        }
        String pkgName = wallpaperInfo.getPackageName();
        String serviceName = wallpaperInfo.getServiceName();
        // Both the package and the exact service class must match, so a live wallpaper from this
        // app running the other of the two services counts as inactive.
        return pkgName.equals(context.getPackageName()) && currentServiceName.equals(serviceName);
    }

    /**
     * 使用ImageView中已经显示的bitmap资源作为壁纸。
     */
    private void setWallpaperImmediately(ImageView imageView, ResultCallback listener, Context context) {
        // Failure is reported both when the view yields no bitmap and when WallpaperHelper rejects
        // it.
        Bitmap bitmap = getBitmapFromView(imageView);
        if (bitmap == null) {
            listener.onFailed();
            return;
        }
        if (!WallpaperHelper.setWallpaperBitmap(context, bitmap)) {
            listener.onFailed();
            return;
        }
        listener.onSucceed();
    }

    /**
     * 使用ImageView中已经显示的bitmap资源作为壁纸。
     */
    private void setWallpaperImmediately(ImageView imageView, ResultCallback listener, int flag, Context context) {
        Bitmap bitmap = getBitmapFromView(imageView);
        if (bitmap == null) {
            listener.onFailed();
            return;
        }
        boolean set;
        // WallpaperHelper results are treated as success when non-zero.
        if (flag == FLAG_HOME) {
            set = WallpaperHelper.setSystemWallpaper(context, bitmap) != 0;
        } else if (flag == FLAG_LOCK) {
            set = WallpaperHelper.setLockWallpaper(context, bitmap) != 0;
        } else {
            set = WallpaperHelper.setSystemWallpaper(context, bitmap) != 0;
            // &= always evaluates its right side, so the lock screen is still attempted after a
            // home-screen failure, and the result is false if either call returns 0.
            set &= WallpaperHelper.setLockWallpaper(context, bitmap) != 0;
        }
        if (!set) {
            listener.onFailed();
            return;
        }
        listener.onSucceed();
    }

    /**
     * Notified once per finished download in autoShowWallpaper, after the downloaded file has been
     * handed to the player or the ImageView.
     */
    public interface DownloadListener {
        void onComplete();
    }

    /**
     * 使用 静态壁纸的回调接口。
     */
    public interface ResultCallback {
        void onSucceed(); // 设置壁纸成功。
        void onFailed(); // 失败。
    }

    /**
     * 使用ImageView中已经显示的bitmap资源作为壁纸。
     */
    public void setWallpaperAsync(@NonNull Context context, @NonNull ImageView imageView, @NonNull ResultCallback listener) {
        // Same threading as setWallpaperWithFlagAsync, but WallpaperHelper.setWallpaperBitmap
        // decides which screens are set.
        CachedThreadPool.getInstance().execute(() -> setWallpaperImmediately(imageView, listener, context));
    }

    /**
     * 检查栈顶Activity是否为动态壁纸预览页。
     */
    private void checkPreviewActivity(Context context) {
        // Any failure, such as an empty task list or a null top activity, is caught and only
        // printed, leaving previewEnabled unchanged.
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Asks for at most one task, the most recent, whose top activity is then inspected.
            List<ActivityManager.RunningTaskInfo> appTasks = manager.getRunningTasks(1);
            ActivityManager.RunningTaskInfo currentInfo = appTasks.get(0);
            ComponentName currentTopComponent = currentInfo.topActivity;
            Logger.d("WallpaperSetterBaseActivity", "pkg: " + currentTopComponent.getPackageName());
            Logger.d("WallpaperSetterBaseActivity", "cls: " + currentTopComponent.getClassName());
            // The match is a substring test on the class name, so any activity whose name contains
            // that text disables preview.
            if (currentTopComponent.getClassName().contains("LiveWallpaperPreview")) {
                previewEnabled = false;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives player error codes that playVideoWallpaper forwards when it does not restart
     * playback itself.
     */
    public interface PlaybackErrorListener {
        void onError(int what, int extra);
    }

    /**
     * 播放一个视频。
     */
    public void playVideoWallpaper(@NonNull MyJzvdStd videoView, String url, PlaybackErrorListener listener) {
        // An empty URL leaves cachedWallpaperUrl and the player unchanged.
        if (StringUtils.isEmpty(url)) {
            return;
        }
        // Stored before playback starts, so applyLiveWallpaper uses this path even if playback
        // later fails.
        cachedWallpaperUrl = url;
        File videoFile = new File(url);
        String packageName = videoView.getContext().getPackageName();
        Jzvd.setVideoImageDisplayType(1);
        videoView.setVideoPlaybackStatusListener(new MyJzvdStd.VideoPlaybackStatusListener() {
            @Override
            public void onError(int what, int extra) {
                Logger.d(TAG, "playVideo: " + "onError what = " + what + ", extra = " + extra);
                // The player's retry layout is hidden on every error, so the handling below
                // decides what happens next.
                videoView.mRetryLayout.setVisibility(View.GONE);
                // Only what -38 with extra 0 on an existing non-empty file restarts playback and
                // returns without telling the listener.
                if (FileUtils.isNonEmptyFile(videoFile) && what == -38 && extra == 0) {
                    Logger.d(TAG, "playVideo: " + "onError replay");
                    videoView.startButton.setVisibility(View.GONE);
                    videoView.startVideo();
                    return;
                } else {
                    // Other errors delete the file only if its absolute path contains the app
                    // package name, so files under other paths are never removed here.
                    if (FileUtils.isNonEmptyFile(videoFile) && videoFile.getAbsolutePath().contains(packageName)) {
                        videoFile.delete();
                    }
                }
                // The listener is optional; autoShowWallpaper passes one only for cache hits.
                if (listener == null) return;
                listener.onError(what, extra);
            }

            @Override
            public void onStart() {
                Logger.d(TAG, "playVideo: " + "onStartVideo");
            }

            @Override
            public void onPlaying() {
                Logger.d(TAG, "playVideo: " + "onStartVideo");
            }

            @Override
            public void onComplete() {
                Logger.d(TAG, "playVideo: " + "onStateAutoComplete");
                // Restarting on completion makes the preview loop.
                videoView.startButton.setVisibility(View.GONE);
                videoView.startVideo();
            }
        });
        videoView.setUp(url, "");
        // Passes a ratio of 1.6 to the player's autoFullscreen.
        videoView.autoFullscreen(16 / 10f);
        // The status listener is installed before setUp and start, so the first error is already
        // handled.
        videoView.startVideo();
    }

    /**
     * 设置动态壁纸。
     */
    public void applyLiveWallpaper(@NonNull Activity activity) {
        // Does nothing until a path has been stored by playVideoWallpaper or
        // setCachedWallpaperUrl.
        if (StringUtils.isEmpty(cachedWallpaperUrl) || isUnavailable(activity)) {
            return;
        }
        // The application context serves the preferences and the delayed preview check, so the
        // posted lambda holds no reference to the activity.
        Context context = activity.getApplicationContext();
        // The path and a sound flag of true are persisted before the service is started.
        PrefsUtils.putString(context, "live_wallpaper_path", cachedWallpaperUrl);
        PrefsUtils.putBoolean(context, "live_wallpaper_voice", true);
        String usingServiceName = getSavedServiceName(context);
        // Picks the service opposite the saved one: with nothing saved, the default is the
        // primary, so the spare is started and currentServiceName becomes
        // SPARE_SERVICE_CLASS_NAME; once that succeeds and is saved, the next call starts the
        // primary.
        if (usingServiceName.equals(SPARE_SERVICE_CLASS_NAME)) {
            LiveWallpaperService.startChangeWallpaper(activity, LiveWallpaperService.class, cachedWallpaperUrl,
                    false);
            currentServiceName = LIVE_SERVICE_CLASS_NAME;
        } else {
            LiveWallpaperService.startChangeWallpaper(activity, SpareLiveWallpaperService.class, cachedWallpaperUrl,
                    false);
            currentServiceName = SPARE_SERVICE_CLASS_NAME;
        }
        // When RomUtils.isOppoBrand is true, the top activity is checked 500 ms later through
        // checkPreviewActivity.
        if (RomUtils.isOppoBrand()) {
            handler.postDelayed(() -> checkPreviewActivity(context), 500);
        }
    }

    /**
     * 处理设置动态壁纸的结果。
     */
    public void handleWallpaperResult(@NonNull Context context, int requestCode, int resultCode, Intent data, @NonNull ResultCallback listener) {
        // resultCode and data are not used; success is judged from the wallpaper actually
        // installed, and other request codes get no callback at all.
        if (requestCode == LiveWallpaperService.REQUEST_CODE_CHANGE_WALLPAPER) {
            boolean isActive = isLiveWallpaperActive(context);
            if (isActive) {
                listener.onSucceed();
                // The name is saved only on success, so after a failure the saved name is
                // unchanged and the next apply picks the same service again.
                saveCurrentServiceName(context);
            } else {
                listener.onFailed();
            }
        }
    }

    /**
     * 设置手动下载的视频URL文件，或者已经下载好的文件路径。
     */
    public void setCachedWallpaperUrl(String url) {
        // Replaces the path that applyLiveWallpaper will use, for example with a file downloaded
        // outside autoShowWallpaper.
        cachedWallpaperUrl = url;
    }
}
