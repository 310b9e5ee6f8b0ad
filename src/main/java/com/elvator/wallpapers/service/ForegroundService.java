/*
 * Runs as a foreground service that, once started, polls every second to decide whether a "skin"
 * overlay should cover the screen, and shows or removes that overlay on the main thread. The
 * overlay's settings (url, alpha, show flag, sound) are read as JSON from an MMKV store each time
 * it is shown. A remote url is played as a looping video from a cached or freshly downloaded file,
 * and any other url is shown as an image through Glide. An EventBus event can also trigger the
 * overlay, and onDestroy stops the timer, clears pending main-thread posts and dismisses the
 * overlay. On API 18 to 25 a nested service reuses the same notification id.
 */
package com.elvator.wallpapers.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import cn.jzvd.Jzvd;

import com.google.gson.Gson;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnDisplayHeight;
import com.lzf.easyfloat.interfaces.OnFloatCallbacks;
import com.lzf.easyfloat.utils.DisplayUtils;
import com.elvator.wallpapers.R;
import com.elvator.wallpapers.widget.MyJzvdStd;
import com.tencent.mmkv.MMKV;

import common.base.UrlUtils;
import common.base.app.anim.FloatAnimator;
import app.model2.AdConfig;
import app.analytics2.ItemType;
import app.image.glide.GlideUtils;
import app.support.log.Logger;
import app.util.ChannelUtils;
import app.util.Md5FileNames;
import app.util.ProcessUtils;
import app.support.util.ResourceUtils;
import app.util.StringUtils;
import app.fileutil.FileUtils;
import app.fileutil.StorageUtils;
import app.permission2.UsageAccessUtils;
import h.x.j.rom.RomUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnDownloadListener;
import com.hjq.http.model.HttpMethod;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * Exposes its own LifecycleRegistry as a LifecycleOwner, moved to CREATED in onCreate and
 * DESTROYED in onDestroy. The timer thread and the main handler are the two threads that touch the
 * overlay, and all overlay work is funnelled through the handler.
 */
public class ForegroundService extends Service implements LifecycleOwner {

    private static final String TAG = ForegroundService.class.getSimpleName();
    /**
     * 前台服务的Notification ID
     */
    private static final int FOREGROUND_NOTIFICATION_ID = -2023;

    public static final String FLOAT_TYPE_SKIN = "float_type_skin";

    /**
     * 定时任务
     */
    private final Timer timer;

    /**
     * 主线程的Handler
     */
    private final Handler mainHandler;

    /**
     * Backing store for the overlay config, read under the key "type_skin_res_json". That same
     * string is also used as the EasyFloat tag, so show checks and dismiss calls all refer to one
     * overlay.
     */
    private final MMKV mmkv;

    /**
     * Only ON_CREATE and ON_DESTROY are dispatched, so observers never see STARTED or RESUMED.
     */
    private final LifecycleRegistry lifecycleRegistry;

    /**
     * 正在下载的视频文件及其下载完成后播放的视图
     */
    private File downloadingFile;

    /**
     * Target view for a finished download. Each bind that needs a download overwrites it, so the
     * download listener always plays into the most recently inflated overlay view.
     */
    private MyJzvdStd downloadVideoView;

    /**
     * All four fields are final and built here, before onCreate, so the timer and handler exist
     * even if onStartCommand runs several times.
     */
    public ForegroundService() {
        mmkv = MMKV.mmkvWithID("float_res_mmap_id");
        lifecycleRegistry = new LifecycleRegistry(this);
        timer = new Timer();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registration must be matched by the unregister in onDestroy. Otherwise EventBus keeps a
        // reference to the destroyed service and keeps calling it.
        EventBus.getDefault().register(this);
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //取消定时任务
        timer.cancel();

        //取消主线程Handler的消息队列
        mainHandler.removeCallbacksAndMessages(null);

        // Player release comes before dismiss, so no video keeps playing inside a view that is
        // being removed. The check avoids dismissing an overlay that is not present.
        if (EasyFloat.isShow("type_skin_res_json")) {
            Jzvd.releaseAllVideos();
            EasyFloat.dismiss("type_skin_res_json");
        }

        // Unregistering after the timer is cancelled and the handler is cleared means no later
        // event or tick can recreate the overlay during teardown.
        EventBus.getDefault().unregister(this);
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Delivered on the main thread, which showSkinFloatWindow needs because it builds views.
     * Events with any type other than 803 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ItemType event) {
        if (event.getType() == 803) {
            showSkinFloatWindow();
        }
    }

    /**
     * Every path calls startForeground with the same id before the polling task is scheduled.
     * START_STICKY asks the system to restart the service after it is killed.
     */
    @SuppressLint("ObsoleteSdkInt")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        //API 18以下，直接发送Notification并将其置为前台
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            startForeground(FOREGROUND_NOTIFICATION_ID, new Notification());
        }
        //API 18 - 25，启动内部Service，利用相同的通知ID取消掉Notification
        else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // InnerService starts and then posts an empty notification under the same id before
            // stopping. On these versions that pairing is what removes the visible notification of
            // this service.
            startService(new Intent(this, InnerService.class));
            startForeground(FOREGROUND_NOTIFICATION_ID, new Notification());
        }
        //API 26及以上，创建渠道并设置使用渠道，将Notification置为前台Notification
        else {
            // On this branch the SDK is at least O, which is what createForegroundNotification
            // requires. The method can return null if any reflective step fails.
            Notification notification = createForegroundNotification();
            startForeground(FOREGROUND_NOTIFICATION_ID, notification);
        }

        // Captured once so the timer thread does not hold the service for each lookup.
        final Context applicationContext = getApplicationContext();

        // 每秒检查一次前台应用，决定是否展示皮肤悬浮窗
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                String topActivity = null;
                String foregroundProcessName = null;
                boolean isWeChatOrQqForeground = false;

                // Two independent sources are queried each tick: the top package from usage-access
                // data and the foreground process name. Either one may come back empty.
                topActivity = UsageAccessUtils.getTopPackageName(applicationContext);
                foregroundProcessName = ProcessUtils.getForegroundProcessName(applicationContext);
                Logger.debug(TAG, "topActivity is " + topActivity);
                Logger.debug(TAG, "foregroundProcessName is " + foregroundProcessName);
                boolean weChat = false;

                boolean qq = false;

                // This flag is a substring test on the top package, so any package name containing
                // either string also matches.
                if (StringUtils.isNotEmpty(topActivity) && (topActivity.contains("com.tencent.mm") || topActivity.contains("com.tencent.mobileqq"))) {
                    weChat = true;
                }

                // This flag needs an exact match of the process name against one of the two
                // strings.
                if (StringUtils.isNotEmpty(foregroundProcessName) && ("com.tencent.mm".equals(foregroundProcessName) || "com.tencent.mobileqq".equals(foregroundProcessName))) {
                    qq = true;
                }
                // On MIUI a match from either source is enough. On other ROMs only the exact
                // process-name match counts, so the usage-access result alone never shows the
                // overlay there.
                if (RomUtils.isMiui()) {
                    if (weChat || qq) {
                        isWeChatOrQqForeground = true;
                    }
                } else {
                    if (qq) {
                        isWeChatOrQqForeground = true;
                    }
                }
                // Overlay changes are posted to the main looper because this runs on the Timer
                // thread. Showing is idempotent: showSkinFloatWindow returns early when the
                // overlay is already up. Example: a one-second tick with a match while the overlay
                // is visible does nothing new.
                if (isWeChatOrQqForeground) {
                    mainHandler.post(() -> showSkinFloatWindow());
                } else {
                    // Runs on every tick without a match. The isShow check makes repeated ticks
                    // cheap when no overlay is present.
                    mainHandler.post(() -> {
                        if (EasyFloat.isShow("type_skin_res_json")) {
                            Jzvd.releaseAllVideos();
                            EasyFloat.dismiss("type_skin_res_json");
                        }
                    });
                }
            }
        }, 1000, 1000);

        // The schedule above starts after a 1000 ms delay and repeats every 1000 ms on the single
        // Timer thread.
        return Service.START_STICKY;
    }

    /**
     * 创建前台服务的Notification
     *
     * @return 前台服务的Notification
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private Notification createForegroundNotification() {
        // The package name is the channel id, so repeated calls refer to one channel. Recreating
        // an existing channel does not add a second one.
        String channelId = getPackageName();
        NotificationChannel channel = null;
        String channelName = ChannelUtils.getUmengChannel(getApplicationContext());
        // Low importance with lights, vibration and sound all disabled keeps the persistent
        // notification quiet.
        channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
        channel.setDescription("");
        channel.enableLights(false);
        channel.setShowBadge(true);
        // VISIBILITY_SECRET hides this channel's notifications on the lock screen.
        channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
        channel.enableVibration(false);
        channel.setVibrationPattern(new long[]{0});
        channel.setSound(null, null);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
        }

        String className;
        // The only caller runs on API 26 or higher, so in practice the framework
        // Notification.Builder is always chosen here.
        className = Build.VERSION.SDK_INT >= 26 ? "android.app.Notification$Builder" : "androidx.core.app.NotificationCompat$Builder";
        Notification notification = null;
        try {
            Class<?> builderClazz = Class.forName(className);
            // Both candidate builders are looked up by the (Context, String channelId)
            // constructor, which ties the notification to the channel created above.
            Constructor<?> builderConstructor = builderClazz.getConstructor(new Class[]{Context.class, String.class});
            Method setContentTitleMethod = builderClazz.getMethod("setContentTitle", new Class[]{CharSequence.class});
            Method setContentTextMethod = builderClazz.getMethod("setContentText", new Class[]{CharSequence.class});
            Method setSmallIconMethod = builderClazz.getMethod("setSmallIcon", new Class[]{int.class});
            Method buildMethod = builderClazz.getMethod("build", new Class[]{});

            Object builder = builderConstructor.newInstance(new Object[]{this, channelId});
            setContentTitleMethod.invoke(builder, getResources().getText(R.string.notification_foreground_service_title));
            setContentTextMethod.invoke(builder, getResources().getText(R.string.notification_foreground_service_text));
            // The small icon is resolved by name at run time rather than through a compiled R
            // reference.
            setSmallIconMethod.invoke(builder, ResourceUtils.getResourceId(getApplicationContext(), "mipmap", "ic_launcher"));

            notification = (Notification) buildMethod.invoke(builder, new Object[]{});

        } catch (Exception e) {
            // Any reflective or build failure is logged, and null is returned to the caller.
            Logger.error(TAG, e.getMessage());
        }

        return notification;
    }

    /**
     * 展示皮肤悬浮窗
     */
    private void showSkinFloatWindow() {
        // A missing entry falls back to "{}", which Gson parses into an AdConfig with no fields
        // set from JSON.
        String json = mmkv.getString("type_skin_res_json", "{}");
        Gson gson = new Gson();
        AdConfig adConfig = gson.fromJson(json, AdConfig.class);
        String url = adConfig.getUrl();
        float alpha = adConfig.getAlpha();
        boolean show = adConfig.isShow();
        boolean sound = adConfig.isSound();
        // The overlay needs both a non-empty url and the show flag. Otherwise nothing is created,
        // and an overlay that is already visible stays until the timer's dismiss path removes it.
        if (StringUtils.isNotEmpty(url) && show) {
            Logger.debug(TAG, "showSkinFloatWindow: " + "有效展示资源");

            // This guard stops the per-second timer from stacking a new overlay every tick.
            if (EasyFloat.isShow("type_skin_res_json")) {
                Logger.debug(TAG, "showSkinFloatWindow: " + "悬浮窗正在展示，无需重复展示");
                return;
            } else {
                Logger.debug(TAG, "showSkinFloatWindow: " + "悬浮尚未展示，可以正常展示");
            }

            String MARK = "showSkinFloatWindow: ";
            String HTTP = "http";
            // The overlay is application-scoped: shown at all times, match-parent in both
            // directions, not draggable and without text input. The view is filled in
            // bindSkinFloatView once EasyFloat inflates the layout.
            final Context context = getApplicationContext();
            // 全局显示悬浮窗
            EasyFloat.with(context)
                    .setLayout(R.layout.item_skin_float_view, view -> {
                        // Runs when the layout is inflated. The values captured here are the ones
                        // read at show time, so config changes take effect only after the overlay
                        // is dismissed and shown again.
                        bindSkinFloatView(alpha, url, HTTP, sound, MARK, context, view);

                    })
                    .setImmersionStatusBar(true)
                    .setShowPattern(ShowPattern.ALL_TIME)
                    .setSidePattern(SidePattern.RESULT_SIDE)
                    .setTag("type_skin_res_json")
                    .setDragEnable(false)
                    .hasEditText(false)
                    .setGravity(Gravity.CENTER_VERTICAL)
                    .setMatchParent(true, true)
                    .setAnimator(new FloatAnimator())
                    .setDisplayHeight(new OnDisplayHeight() {
                        // Supplies EasyFloat with the height to lay the overlay out against. With
                        // a navigation bar the value is rejectedNavHeight + navigationBarHeight +
                        // statusBarHeight, otherwise rejectedNavHeight + statusBarHeight. Example:
                        // 2200, 130 and 80 give 2410 with a bar and 2280 without. screenHeight and
                        // navigationBarCurrentHeight are only logged.
                        @Override
                        public int getDisplayRealHeight(@NonNull Context context) {

                            DisplayUtils displayUtils = DisplayUtils.INSTANCE;
                            int screenHeight = displayUtils.getScreenHeight(context);
                            int statusBarHeight = displayUtils.getStatusBarHeight(context);
                            int rejectedNavHeight = displayUtils.rejectedNavHeight(context);
                            int navigationBarHeight = displayUtils.getNavigationBarHeight(context);
                            int navigationBarCurrentHeight = displayUtils.getNavigationBarCurrentHeight(context);
                            Logger.debug(TAG, "getDisplayRealHeight: screenHeight = " + screenHeight);
                            Logger.debug(TAG, "getDisplayRealHeight: statusBarHeight = " + statusBarHeight);
                            Logger.debug(TAG, "getDisplayRealHeight: rejectedNavHeight = " + rejectedNavHeight);
                            Logger.debug(TAG, "getDisplayRealHeight: navigationBarHeight = " + navigationBarHeight);
                            Logger.debug(TAG, "getDisplayRealHeight: navigationBarCurrentHeight = " + navigationBarCurrentHeight);
                            int displayRealHeight;
                            boolean hasNavigationBar = displayUtils.hasNavigationBar(context);
                            Logger.debug(TAG, "getDisplayRealHeight: hasNavigationBar = " + hasNavigationBar);
                            if (hasNavigationBar) {
                                displayRealHeight = rejectedNavHeight + navigationBarHeight + statusBarHeight;
                            } else {
                                displayRealHeight = rejectedNavHeight + statusBarHeight;
                            }
                            Logger.debug(TAG, "getDisplayRealHeight: displayRealHeight = " + displayRealHeight);
                            return displayRealHeight;
                        }
                    })
                    .registerCallbacks(new OnFloatCallbacks() {
                        @Override
                        public void createdResult(boolean isCreated, @Nullable String msg, @Nullable View view) {
                            //悬浮创建的回调
                        }

                        @Override
                        public void dismiss() {
                            //悬浮消失的回调
                        }

                        @Override
                        public void drag(@NotNull View view, @NotNull MotionEvent motionEvent) {
                            //悬浮被拖动的回调
                        }

                        @Override
                        public void dragEnd(@NotNull View view) {
                            //悬浮被拖动结束的回调
                        }

                        @Override
                        public void hide(@NotNull View view) {
                            //悬浮被隐藏的回调
                        }

                        @Override
                        public void show(@NotNull View view) {
                            //悬浮被显示的回调
                        }

                        @Override
                        public void touchEvent(@NotNull View view, @NotNull MotionEvent motionEvent) {
                            //悬浮touch的回调
                        }
                    }).show();

        } else {
            Logger.debug(TAG, "showSkinFloatWindow: " + "无效展示资源");
        }

    }

    /**
     * 展示浮窗
     *
     * @param alpha       透明度
     * @param url         资源路径
     * @param HTTP        http
     * @param sound       声音
     * @param MARK        日志标识
     * @param context     Application的Context
     * @param inflateView 悬浮窗的布局视图
     */
    private void bindSkinFloatView(float alpha, String url, String HTTP, boolean sound, String MARK, Context context, View inflateView) {
        // Chooses between video and image for the inflated overlay. Alpha is applied to both views
        // before the choice, and the unused one is set to GONE.
        MyJzvdStd videoView = inflateView.findViewById(R.id.video_std);
        ImageView ivWallpaper = inflateView.findViewById(R.id.iv_wallpaper);
        videoView.setAlpha(alpha);
        ivWallpaper.setAlpha(alpha);
        // A remote url goes down the video path. Any other url is loaded as an image.
        if (UrlUtils.isRemoteUrl(url)) {
            ivWallpaper.setVisibility(View.GONE);
            File mp4File;
            // "http" as a prefix also matches "https". Such urls map to a cache file in
            // StorageUtils.storagePath named from the url. Anything else is treated as a local
            // file path.
            if (url.startsWith(HTTP)) {
                String fileNameFromUrl = Md5FileNames.getFileNameFromUrl(url);
                mp4File = new File(StorageUtils.storagePath, fileNameFromUrl);
            } else {
                mp4File = new File(url);
            }
            // A cached, non-empty file plays at once without any network access.
            if (FileUtils.isNonEmptyFile(mp4File)) {
                showVideo(videoView, mp4File, sound);
            } else {
                if (url.startsWith(HTTP)) {
                    // Set before the duplicate check, so a download already in flight still plays
                    // into this newer view when it finishes.
                    downloadVideoView = videoView;
                    // If the same file is already downloading, no second download is started. This
                    // view is picked up by onComplete through downloadVideoView.
                    if (mp4File.equals(downloadingFile)) {
                        return;
                    }
                    // Marks the file as in flight. It is cleared in onEnd.
                    downloadingFile = mp4File;
                    EasyHttp.download(this)
                            .method(HttpMethod.GET)
                            .file(mp4File)
                            .url(url)
                            .listener(new OnDownloadListener() {
                                @Override
                                public void onComplete(File file) {
                                    Logger.debug(TAG, MARK + "onComplete file = " + file.getAbsolutePath());
                                    // Plays into the field, not the local videoView, so the latest
                                    // bound view receives the video.
                                    showVideo(downloadVideoView, file, sound);
                                }

                                @Override
                                public void onError(File file, Exception e) {
                                    Logger.debug(TAG, MARK + "onError e = " + e.getMessage());
                                    // A failed download removes the overlay. The next timer tick
                                    // that still sees a match will try to show it again.
                                    EasyFloat.dismiss("type_skin_res_json");
                                }

                                @Override
                                public void onEnd(File file) {
                                    Logger.debug(TAG, MARK + "onEnd file = " + file.getAbsolutePath());
                                    // Clearing the marker lets a later bind start a new download
                                    // for the same file.
                                    downloadingFile = null;
                                }

                                @Override
                                public void onProgress(File file, int progress) {
                                    Logger.debug(TAG, MARK + "onProgress file = " + file.getAbsolutePath() + ", progress = " + progress);
                                }

                                @Override
                                public void onStart(File file) {
                                    Logger.debug(TAG, MARK + "onStart file = " + file.getAbsolutePath());
                                }
                            }).start();
                } else {
                    // Reached for a remote url without the "http" prefix whose local file is
                    // missing or empty. The overlay is dismissed.
                    Logger.error(TAG, "URL scheme 'http' or 'https' but no colon was found");
                    EasyFloat.dismiss("type_skin_res_json");
                }
            }

        } else {
            videoView.setVisibility(View.GONE);
            // Images are cropped to fill the view.
            GlideUtils.getContextRequestManager(context).load(url).centerCrop().into(ivWallpaper);
        }
    }

    /**
     * 展示视频
     *
     * @param videoView 播放视频
     * @param mp4File   视频文件
     * @param sound     是否有声音
     */
    private void showVideo(MyJzvdStd videoView, File mp4File, boolean sound) {
        // The listener is attached before setUp and startVideo, so it also covers the first
        // playback. The package name and absolute path are captured for the error handler.
        final Context applicationContext = getApplicationContext();
        String pkgName = applicationContext.getPackageName();
        String videoPath = mp4File.getAbsolutePath();

        // This is a static Jzvd setting, so it applies to every player, not only this view.
        Jzvd.setVideoImageDisplayType(1);
        videoView.setVideoPlaybackStatusListener(new MyJzvdStd.VideoPlaybackStatusListener() {
            @Override
            public void onStart() {
                Logger.debug(TAG, "showVideo: onStartVideo");
            }

            @Override
            public void onPlaying() {
                Logger.debug(TAG, "showVideo: onStatePlaying");
                // Volume is applied each time playback reaches the playing state, so the sound
                // flag also holds after each restart. If mediaInterface is null the volume is left
                // unchanged.
                if (videoView.mediaInterface == null) {
                    Logger.debug(TAG, "showVideo: onStatePlaying mediaInterface is unavailable");
                } else {
                    Logger.debug(TAG, "showVideo: onStatePlaying mediaInterface is available");
                    Logger.debug(TAG, "showVideo: onStatePlaying sound is " + sound);
                    if (sound) {
                        videoView.mediaInterface.setVolume(1.0f, 1.0f);
                    } else {
                        videoView.mediaInterface.setVolume(0.0f, 0.0f);
                    }
                }
            }

            @Override
            public void onError(int what, int extra) {
                Logger.debug(TAG, "showVideo: onError what = " + what + ", extra = " + extra);
                // The retry layout is hidden on every error, so the overlay never shows retry
                // controls.
                videoView.mRetryLayout.setVisibility(View.GONE);
                // 文件存在且错误码为-38时重新播放
                if (FileUtils.isNonEmptyFile(mp4File) && what == -38 && extra == 0) {
                    Logger.debug(TAG, "showVideo: onError replay");
                    // The start button stays hidden while the same video is restarted in place.
                    videoView.startButton.setVisibility(View.GONE);
                    videoView.startVideo();
                } else {
                    // 当资源文件有问题时删除缓存文件
                    if (videoPath.contains(pkgName)) {
                        // Files whose path does not contain the package name are never deleted, so
                        // a missing cache file is fetched again on a later bind.
                        mp4File.delete();
                        Logger.debug(TAG, "showVideo: onError delete file = " + videoPath);
                    }
                }
            }

            @Override
            public void onComplete() {
                Logger.debug(TAG, "showVideo: onStateAutoComplete");
                // Restarting on completion makes the video loop indefinitely.
                videoView.startButton.setVisibility(View.GONE);
                videoView.startVideo();
            }
        });
        // The poster frame is loaded from the video file itself by Glide.
        GlideUtils.getContextRequestManager(applicationContext).load(mp4File).into(videoView.posterImageView);
        // The title is left empty. autoFullscreen and startVideo follow setUp because both act on
        // the source set here.
        videoView.setUp(videoPath, "");
        videoView.autoFullscreen(1.6f);
        videoView.startVideo();
    }


    /**
     * 内部类Service，与外部类Service使用相同的通知ID
     */
    public static class InnerService extends Service {

        @Override
        public void onCreate() {
            super.onCreate();
        }

        /**
         * Must run after the outer service has posted its notification under the same id. The
         * outer service starts this service right before its own startForeground, and the two
         * calls go through separate start paths.
         */
        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            //在InnerService中为前台Service设置空Notification，那么系统将直接取消掉前台Service已有的Notification
            startForeground(FOREGROUND_NOTIFICATION_ID, new Notification());

            // Stops immediately after posting. Its only job is to share the notification id with
            // the outer service.
            stopSelf();

            return super.onStartCommand(intent, flags, startId);
        }

        @Nullable
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }
}
