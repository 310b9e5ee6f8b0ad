package com.elvator.wallpapers.testing;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.HashMap;
import java.util.Map;

/**
 * Robolectric 4.18's own WallpaperManager shadow can't load on SDK 35 here (it names an SDK 36 class). This one keeps
 * the bitmap set for each screen (home, lock) for the run.
 */
@Implements(WallpaperManager.class)
public class ShadowWallpaperSetter {

    private static final Map<Integer, Bitmap> WALLPAPERS = new HashMap<>();

    @Resetter
    public static void reset() {
        WALLPAPERS.clear();
    }

    @Implementation
    protected static WallpaperManager getInstance(android.content.Context context) {
        return org.robolectric.util.ReflectionHelpers.callConstructor(WallpaperManager.class);
    }

    @Implementation
    protected int setBitmap(Bitmap bitmap, Rect visibleCropHint, boolean allowBackup, int which) {
        if ((which & WallpaperManager.FLAG_SYSTEM) != 0) {
            WALLPAPERS.put(WallpaperManager.FLAG_SYSTEM, bitmap);
        }
        if ((which & WallpaperManager.FLAG_LOCK) != 0) {
            WALLPAPERS.put(WallpaperManager.FLAG_LOCK, bitmap);
        }
        return 1;
    }

    public static Bitmap getWallpaper(int which) {
        return WALLPAPERS.get(which);
    }
}
