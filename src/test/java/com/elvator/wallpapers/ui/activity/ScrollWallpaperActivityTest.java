package com.elvator.wallpapers.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvator.wallpapers.R;
import com.elvator.wallpapers.http.response.WallpaperBean;
import com.elvator.wallpapers.testing.ShadowWallpaperSetter;
import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWallpaperSetter.class)
public class ScrollWallpaperActivityTest {

    private static ScrollWallpaperActivity open(String json) {
        ArrayList<Parcelable> list = new ArrayList<>();
        list.add(new Gson().fromJson(json, WallpaperBean.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScrollWallpaperActivity.class)
                .putExtra(ScrollWallpaperActivity.EXTRA_POSITION, 0)
                .putParcelableArrayListExtra(ScrollWallpaperActivity.EXTRA_LIST, list);
        ScrollWallpaperActivity activity = Robolectric.buildActivity(ScrollWallpaperActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static View page(ScrollWallpaperActivity activity) {
        return ((RecyclerView) activity.findViewById(R.id.rv_tiktok)).getChildAt(0);
    }

    private static TextView find(View view, CharSequence text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The page's picture goes to the home screen: set as wallpaper, home screen. */
    @Test
    public void settingAStaticWallpaperChangesTheHomeScreen() throws Exception {
        ScrollWallpaperActivity activity = open("{\"id\":\"static1\",\"name\":\"Misty Lake\",\"wpUrl\":\"/none/static-1.jpg\",\"preUrl\":\"/none/static-1-pre.jpg\",\"pay\":false}");
        for (int i = 0; i < 30; i++) {
            // Glide gives up on the missing file off the main thread; its answer comes back before the picture is put in.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        ImageView picture = page(activity).findViewById(R.id.iv_wallpaper);
        picture.setImageBitmap(Bitmap.createBitmap(36, 64, Bitmap.Config.ARGB_8888));
        page(activity).findViewById(R.id.btn_wallpaper_setter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog chooser = ShadowDialog.getLatestDialog();
        find(chooser.getWindow().getDecorView(), activity.getString(R.string.wallpaper_system)).performClick();
        for (int i = 0; i < 200 && ShadowWallpaperSetter.getWallpaper(WallpaperManager.FLAG_SYSTEM) == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertNotNull(ShadowWallpaperSetter.getWallpaper(WallpaperManager.FLAG_SYSTEM));
    }

    /** A wallpaper's use count shows on its page's star. */
    @Test
    public void aPageShowsItsWallpapersUseCount() {
        ScrollWallpaperActivity activity = open("{\"id\":\"static1\",\"name\":\"Misty Lake\",\"wpUrl\":\"/none/static-1.jpg\",\"preUrl\":\"/none/static-1-pre.jpg\",\"totalUse\":107}");
        TextView star = page(activity).findViewById(R.id.tv_star);
        assertEquals(View.VISIBLE, star.getVisibility());
        assertEquals("107", star.getText().toString());
    }

    /** A paid wallpaper is unlocked by the reward (granted at once while reward ads are off), in the viewer's store. */
    @Test
    public void rewardUnlocksThePaidWallpaper() {
        MMKV store = MMKV.mmkvWithID(ScrollWallpaperActivity.WALLPAPER_STORE_ID);
        assertTrue(store.getBoolean("hd2", true));
        ScrollWallpaperActivity activity = open("{\"id\":\"hd2\",\"name\":\"Coral Reef\",\"wpUrl\":\"/none/hd-2.jpg\",\"preUrl\":\"/none/hd-2-pre.jpg\",\"pay\":true}");
        assertFalse(store.getBoolean("hd2", true));
        assertFalse(activity.checkWallpaperLocked(true, "hd2"));
    }
}
