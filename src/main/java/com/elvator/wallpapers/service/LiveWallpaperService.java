/*
 * Provides a live wallpaper that plays a looping video on the wallpaper surface, and helpers to
 * start the system live-wallpaper picker and to send mute or unmute broadcasts. Each engine
 * registers a receiver for those broadcasts and builds a MediaPlayer bound to its surface. The
 * file path and sound flag come from preferences under the extra keys. Playback pauses and resumes
 * with visibility, and the player is released when the surface goes away.
 */
package com.elvator.wallpapers.service;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Build;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import androidx.annotation.StringRes;

import com.elvator.wallpapers.R;

import app.analytics2.EventTracker;
import app.feature.NotificationServiceManager;
import app.support.log.Logger;
import app.permission2.NotificationPermission;
import app.util2.PrefsUtils;
import com.hjq.toast.ToastUtils;

import org.jetbrains.annotations.NotNull;

/**
 * 动态壁纸Service
 */
public class LiveWallpaperService extends WallpaperService {

    private final String tag = this.getClass().getSimpleName();

    /**
     * Request code passed to startActivityForResult, so the calling activity can recognise the
     * picker's result.
     */
    public static final int REQUEST_CODE_CHANGE_WALLPAPER = 777;
    /**
     * Shared by the two broadcast helpers and each engine's IntentFilter. A broadcast with this
     * action reaches every live engine.
     */
    public static final String WALLPAPER_ACTION = "com.elvator.wallpapers";
    public static final String EXTRA_ACTION = "action";
    public static final int ACTION_MUTE = 110;
    public static final int ACTION_UNMUTE = 111;
    /**
     * Used as intent extras for the picker and as the preference keys the engine reads. The engine
     * takes path and sound from preferences, not from this intent.
     */
    public static final String EXTRA_WALLPAPER_PATH = "live_wallpaper_path";
    public static final String EXTRA_WALLPAPER_VOICE = "live_wallpaper_voice";

    @Override
    public Engine onCreateEngine() {
        // A new engine, with its own player and receiver, is created each time the system asks,
        // for example for a preview and for the active wallpaper.
        return new LiveEngine();
    }

    /**
     * 开始设置动态壁纸
     *
     * @param activity                Activity
     * @param liveWallpaperServiceCls LiveWallpaperService
     * @param filePath                视频文件
     * @param sound                   声音开关
     */
    public static void startChangeWallpaper(
            @NotNull Activity activity,
            @NotNull Class<? extends WallpaperService> liveWallpaperServiceCls,
            String filePath,
            boolean sound) {
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
                .putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                        new ComponentName(activity, liveWallpaperServiceCls))
                .putExtra(EXTRA_WALLPAPER_PATH, filePath)
                .putExtra(EXTRA_WALLPAPER_VOICE, sound);
        try {
            // The picker's result arrives in the activity's onActivityResult under
            // REQUEST_CODE_CHANGE_WALLPAPER.
            activity.startActivityForResult(intent, REQUEST_CODE_CHANGE_WALLPAPER);
        } catch (Exception e) {
            // Any failure to launch, such as no activity handling the action, is reported as a
            // toast instead of being thrown.
            showToast(R.string.abnormal_start);
        }
    }

    /**
     * 显示Toast提示
     *
     * @param text 要提示的内容
     */
    public static void showToast(@StringRes int text) {
        ToastUtils.show(text);
    }

    /**
     * 发送取消静音广播
     *
     * @param context Context
     */
    public static void sendUnmuteBroadcast(@NotNull Context context) {
        // Only engines that currently hold a player react to this broadcast.
        Intent intent = new Intent(WALLPAPER_ACTION).putExtra(EXTRA_ACTION, ACTION_UNMUTE);
        context.sendBroadcast(intent);
    }

    /**
     * 发送静音广播
     *
     * @param context Context
     */
    public static void sendMuteBroadcast(@NotNull Context context) {
        Intent intent = new Intent(WALLPAPER_ACTION).putExtra(EXTRA_ACTION, ACTION_MUTE);
        context.sendBroadcast(intent);
    }

    /**
     * 动态壁纸引擎
     */
    public class LiveEngine extends Engine {
        /**
         * Non-null from onSurfaceCreated until onSurfaceDestroyed. The receiver and
         * onVisibilityChanged both read it.
         */
        private MediaPlayer mediaPlayer;
        private BroadcastReceiver actionReceiver;

        /**
         * Calls setDataSource, looping, volume, then a synchronous prepare on the calling thread
         * before start. Any Throwable is printed and leaves the player not started.
         */
        private void prepareMediaPlayer() {
            try {
                String filePath = PrefsUtils.getString(LiveWallpaperService.this.getApplicationContext(), EXTRA_WALLPAPER_PATH, "");
                boolean sound = PrefsUtils.getBoolean(LiveWallpaperService.this.getApplicationContext(), EXTRA_WALLPAPER_VOICE, false);

                mediaPlayer.setDataSource(filePath);
                mediaPlayer.setLooping(true);
                if (sound) {
                    mediaPlayer.setVolume(1.0f, 1.0f);
                } else {
                    mediaPlayer.setVolume(0.0f, 0.0f);
                }
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        @Override
        public SurfaceHolder getSurfaceHolder() {
            return super.getSurfaceHolder();
        }

        @Override
        public void onCreate(final SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            Logger.debug(tag, "onCreate");
            IntentFilter intentFilter = new IntentFilter(WALLPAPER_ACTION);
            actionReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A missing extra gives -1, which matches neither action and is ignored. Without
                    // a surface there is no player to change.
                    if (mediaPlayer == null) return;
                    int action = intent.getIntExtra(EXTRA_ACTION, -1);
                    switch (action) {
                        case ACTION_MUTE:
                            mediaPlayer.setVolume(0, 0);
                            break;
                        case ACTION_UNMUTE:
                            mediaPlayer.setVolume(1, 1);
                            break;
                    }
                }
            };
            // Registered per engine, and matched by the unregister in onDestroy.
            registerReceiver(actionReceiver, intentFilter);
        }

        @Override
        public void onDestroy() {
            unregisterReceiver(actionReceiver);
            super.onDestroy();
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
            super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            Logger.debug(tag, "onSurfaceChanged");
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            Logger.debug(tag, "onSurfaceCreated");
            // A fresh player is bound to each new surface.
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setSurface(holder.getSurface());
            prepareMediaPlayer();
            Context applicationContext = LiveWallpaperService.this.getApplicationContext();
            // Only when notifications are enabled, it toggles the notification service and records
            // a boot event labelled with device brand, model and Android release.
            if (NotificationPermission.isNotificationEnabled(applicationContext)) {
                NotificationServiceManager.toggleNotificationService(applicationContext);
                EventTracker.trackEventWithLabel(applicationContext, "event_id_boot_wallpaper", "设备品牌：" + Build.BRAND + " - 设备型号：" + Build.MODEL + " - 安卓版本：" + Build.VERSION.RELEASE);
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            Logger.debug(tag, "onSurfaceDestroyed");
            // Nulled after release so the receiver's null check skips the released player.
            mediaPlayer.release();
            mediaPlayer = null;
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            Logger.debug(tag, "onVisibilityChanged");
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            // Playback follows visibility: it resumes when the wallpaper is shown and pauses when
            // it is hidden.
            if (visible) {
                mediaPlayer.start();
            } else {
                mediaPlayer.pause();
            }
        }
    }

}
