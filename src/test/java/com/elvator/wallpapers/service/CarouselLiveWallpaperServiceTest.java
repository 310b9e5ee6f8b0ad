package com.elvator.wallpapers.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.elvator.wallpapers.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CarouselLiveWallpaperServiceTest {

    /** The wallpaper's surface as the system hands it to the engine: the colour of each posted frame is kept. */
    private static final Bitmap surface = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
    private static final List<Integer> posted = new ArrayList<>();
    private static final SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(
            SurfaceHolder.class.getClassLoader(), new Class<?>[]{SurfaceHolder.class}, (proxy, method, args) -> {
                if (method.getName().equals("lockCanvas")) return new Canvas(surface);
                if (method.getName().equals("unlockCanvasAndPost")) posted.add(surface.getPixel(1, 1));
                return null;
            });

    private int colourOf(CarouselLiveWallpaperService service, int id) {
        return BitmapFactory.decodeResource(service.getResources(), id).getPixel(0, 0);
    }

    /** A visible engine draws its first picture at once and the next one when its second has passed. */
    @Test
    public void engineDrawsTheNextPictureWhenItsTimeComes() {
        CarouselLiveWallpaperService service = Robolectric.setupService(CarouselLiveWallpaperService.class);
        posted.clear();
        service.new WallpaperEngine() {
            @Override
            public SurfaceHolder getSurfaceHolder() {
                return holder;
            }

            @Override
            public boolean isVisible() {
                return true;
            }
        };
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, posted.size());
        assertEquals(colourOf(service, R.drawable.live_wallpaper_blue), (int) posted.get(0));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, posted.size());
        assertEquals(colourOf(service, R.drawable.live_wallpaper_teal), (int) posted.get(1));
    }

    /** The video wallpaper ignores a mute that comes while it has no surface, and so no player. */
    @Test
    public void videoEngineIgnoresAMuteWithoutASurface() {
        LiveWallpaperService service = Robolectric.setupService(LiveWallpaperService.class);
        service.onCreateEngine().onCreate(holder);
        LiveWallpaperService.sendMuteBroadcast(service);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
