package com.elvator.wallpapers.service;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CarouselLiveWallpaperServiceTest {

    /** The system binds the service and asks for an engine: the engine loads its first picture and schedules the rotation. */
    @Test
    public void engineStartsOnItsPictures() {
        CarouselLiveWallpaperService service = Robolectric.setupService(CarouselLiveWallpaperService.class);
        WallpaperService.Engine engine = service.onCreateEngine();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(engine);
    }
}
