/*
 * Cycles through the drawables listed in an array resource and paints the current one stretched
 * over the whole surface. The constructor builds the wallpaper list, then a cache bounded by
 * bytes, then the paint. loadNextWallpaper reuses or decodes the bitmap at index, makes it
 * currentBitmap and moves index on. Painting happens only through drawFrame from the surface
 * callbacks, and surfaceDestroyed recycles the cached bitmaps through releaseCache.
 */
package com.elvator.wallpapers.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.LruCache;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.elvator.wallpapers.R;
import com.elvator.wallpapers.mvc.model.WallpaperModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LiveWallpaperView extends SurfaceView implements SurfaceHolder.Callback{

    private Context context;

    private Bitmap currentBitmap;

    private Paint paint;

    private int index;

    private LruCache<String, Bitmap> bitmapCache;

    private List<WallpaperModel> wallpapers;

    public LiveWallpaperView(Context context) {
        super(context);
        this.context = context;
        this.index = 0;
        initWallpapers();
        initBitmapCache();
        initPaint();
    }

    private void initBitmapCache() {
        // The budget is an eighth of the heap limit in bytes, capped to the int range first. With
        // a 256 MB limit that is 32 MB.
        int maxMemory = (int) Math.min(Runtime.getRuntime().maxMemory(), Integer.MAX_VALUE);
        int cacheSize = maxMemory / 8;
        bitmapCache = new LruCache<String, Bitmap>(cacheSize){
            @Override
            public int sizeOf(String key, Bitmap bitmap) {
                // Bytes are counted here so entries match the byte budget. A 1080x1920 ARGB_8888
                // bitmap has 4320 row bytes, so it takes 8,294,400 bytes, and about four fit in 32
                // MB.
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
    }

    private void initWallpapers() {
        wallpapers = new ArrayList<WallpaperModel>() {};
        TypedArray images = getResources().obtainTypedArray(R.array.live_wallpaper_images);
        for (int i = 0; i < images.length(); i++) {
            // An entry that is not a resource yields id 0, which getResourceEntryName rejects with
            // an exception.
            int resId = images.getResourceId(i, 0);
            wallpapers.add(new WallpaperModel(getResources().getResourceEntryName(resId), resId));
        }
        images.recycle();
    }

    /**
     * The holder argument is unused. This only selects the next bitmap, and nothing is painted
     * until drawFrame runs from a surface callback.
     */
    public void advanceWallpaper(SurfaceHolder surfaceHolder){
        loadNextWallpaper();
    }

    public void loadNextWallpaper() {
        // An empty list makes get(0) throw, so the array needs at least one entry.
        WallpaperModel wallpaper = wallpapers.get(index);
        if (wallpaper != null) {
            Bitmap bitmap = bitmapCache.get(wallpaper.getKey());
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(getResources(), wallpaper.getResId());
                if (bitmap != null) {
                    bitmapCache.put(wallpaper.getKey(), bitmap);
                }
            }
            // If decoding fails, the previous bitmap stays current but index still advances.
            if (bitmap != null) {
                currentBitmap = bitmap;
            }
        }
        // With three wallpapers, index runs 0, 1, 2 and then back to 0.
        index++;
        if (index >= wallpapers.size()) {
            index = 0;
        }
    }

    private void drawFrame(SurfaceHolder surfaceHolder) {
        // The recycled check matters because releaseCache recycles cached bitmaps that
        // currentBitmap may still point to.
        if (currentBitmap == null || currentBitmap.isRecycled()) return;
        Canvas canvas = surfaceHolder.lockCanvas();
        if (canvas == null){
            return;
        }else{
            Rect dst = new Rect();
            dst.top = 0;
            dst.left = 0;
            dst.bottom = canvas.getHeight();
            dst.right = canvas.getWidth();
            // A null source rect draws the whole bitmap, scaled to the canvas size without keeping
            // its aspect ratio.
            canvas.drawBitmap(currentBitmap, null, dst, paint);
            surfaceHolder.unlockCanvasAndPost(canvas);
        }
    }

    /**
     * 释放缓存
     */
    public void releaseCache() {
        try {
            if (bitmapCache != null && bitmapCache.size() > 0) {
                // The snapshot keeps the bitmaps reachable after evictAll empties the cache, so
                // each can still be recycled.
                Map<String, Bitmap> bitmapMap = bitmapCache.snapshot();
                bitmapCache.evictAll();
                if (bitmapMap != null && bitmapMap.size() > 0) {
                    for (Map.Entry<String, Bitmap> entry : bitmapMap.entrySet()) {
                        if (entry != null && entry.getValue() != null && !entry.getValue().isRecycled()) {
                            entry.getValue().recycle();
                        }
                    }
                    bitmapMap.clear();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        drawFrame(surfaceHolder);
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Once it has removed itself, this view gets no later callbacks from this holder.
        surfaceHolder.removeCallback(this);
        drawFrame(surfaceHolder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        releaseCache();
    }
}
