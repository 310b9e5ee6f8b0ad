/*
 * Runs a carousel live wallpaper through LiveWallpaperView. Each engine draws the first image into
 * its surface when it is constructed. After that, a Handler task re-renders the surface and loads
 * the next image every second, but only while the wallpaper is visible. Surface and visibility
 * callbacks restart or cancel that task, and onDestroy cancels it for good.
 */
package com.elvator.wallpapers.service;

import android.content.Context;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.elvator.wallpapers.widget.LiveWallpaperView;

public class CarouselLiveWallpaperService extends WallpaperService {

    private static final long UPDATE_INTERVAL_MS = 1000;

    private Context serviceContext;

    @Override
    public Engine onCreateEngine() {
        serviceContext = this;
        return new WallpaperEngine();
    }


    public class WallpaperEngine extends Engine {

        private final SurfaceHolder surfaceHolder;
        private final LiveWallpaperView wallpaperView;
        private final Handler handler;
        private Runnable refreshTask;

        public WallpaperEngine() {
            surfaceHolder = getSurfaceHolder();
            // The view draws through the engine's SurfaceHolder, not through a window of its own.
            wallpaperView = new LiveWallpaperView(getBaseContext());
            wallpaperView.advanceWallpaper(surfaceHolder);

            // A Handler built with no looper argument uses the constructing thread's looper, so
            // every refresh runs on that thread.
            handler = new Handler();

            // This only creates the runnable; it has to run before the post below so there is a
            // task to post.
            scheduleRefresh();
            handler.post(refreshTask);

            setOffsetNotificationsEnabled(true);
        }

        private void refreshWallpaper() {
            if (wallpaperView == null) {
                return;
            }

            // Cancelling first keeps at most one refresh pending, even when surface and visibility
            // callbacks call in between ticks.
            handler.removeCallbacks(refreshTask);
            // The view is redrawn at its own current width and height, with -1 passed as the
            // format.
            wallpaperView.surfaceChanged(surfaceHolder, -1, wallpaperView.getWidth(), wallpaperView.getHeight());
            // While hidden the task is not re-posted, so the loop stops until
            // onVisibilityChanged(true) posts it again; while visible, a refresh at time t queues
            // the next one at t + 1000 ms.
            if (isVisible()) {
                handler.postDelayed(refreshTask, UPDATE_INTERVAL_MS);
                wallpaperView.loadNextWallpaper();
            }
        }

        private void scheduleRefresh() {
            refreshTask = () -> refreshWallpaper();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            if (handler == null) {
                return;
            }

            handler.removeCallbacks(refreshTask);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            refreshWallpaper();
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            // The refresh runs before the view is told that the surface exists.
            refreshWallpaper();
            if (wallpaperView == null) {
                return;
            }
            wallpaperView.surfaceCreated(holder);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            if (handler != null) {
                handler.removeCallbacks(refreshTask);
            }
            if (wallpaperView != null) {
                wallpaperView.surfaceDestroyed(holder);
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);

            if (handler == null) {
                return;
            }

            if (visible) {
                handler.post(refreshTask);
            } else {
                // Hiding only cancels the pending refresh; the view keeps the image it last drew.
                handler.removeCallbacks(refreshTask);
            }
        }
    }
}
