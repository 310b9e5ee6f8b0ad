package com.elvator.wallpapers.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvator.wallpapers.R;
import com.elvator.wallpapers.http.response.WallpaperBean;
import com.elvator.wallpapers.testing.FragmentHostActivity;
import com.elvator.wallpapers.testing.ReplacementServer;
import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.net.core.ApiConfig;
import app.select.IconSelectDialogs;
import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final ReplacementServer server = new ReplacementServer();
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private List<ShortcutInfo> pinned() {
        return app.getSystemService(ShortcutManager.class).getPinnedShortcuts();
    }

    @Test
    public void settingATheme_pinsItsTwoIconsOneAfterTheOther() throws Exception {
        pinTheStarryNightIcons(2);
        assertEquals(2, pinned().size());
        // Labels carry ShortcutHelper's zero-width padding.
        String labels = (pinned().get(0).getShortLabel() + " " + pinned().get(1).getShortLabel()).replaceAll("\\p{Cf}", "");
        assertTrue(labels, labels.contains("WeChat") && labels.contains("QQ"));
    }

    /** An icon that can't be fetched is skipped, and the batch goes on with the next one. */
    @Test
    public void anIconThatFailsToLoadIsSkipped() throws Exception {
        // The server's data with WeChat's icon pointing at a file that isn't there.
        Path dir = Files.createTempDirectory("appserver");
        Files.write(dir.resolve("data.json"), new String(Files.readAllBytes(Paths.get("stubs/appserver/data.json")), StandardCharsets.UTF_8)
                .replace("media/icon-4.png", "media/icon-4.gone").getBytes(StandardCharsets.UTF_8));
        AppServer missingIcon = new AppServer(dir.resolve("data.json").toFile());
        System.setProperty(ApiConfig.HOST_PROPERTY, "http://127.0.0.1:" + missingIcon.start(0) + "/");
        try {
            pinTheStarryNightIcons(1);
        } finally {
            missingIcon.stop();
        }
        assertEquals(1, pinned().size());
        assertEquals("QQ", pinned().get(0).getShortLabel().toString().replaceAll("\\p{Cf}", "").trim());
    }

    /** The icon picker also takes plain names, each a row of its own. */
    @Test
    public void theIconPickerListsPlainNames() {
        FragmentHostActivity host = Robolectric.buildActivity(FragmentHostActivity.class).setup().get();
        new IconSelectDialogs.IconSelectDialog(host).setDataStrings("WeChat", "QQ").show();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.rv_select_list);
        assertEquals(2, rows.getChildCount());
        assertEquals("QQ", ((TextView) rows.getChildAt(1).findViewById(com.elvator.ads.R.id.tv_app_name)).getText().toString());
    }

    /** Opens the theme "Starry Night" of the server's data, whose icon category 2 holds WeChat, then QQ, and creates both. */
    private void pinTheStarryNightIcons(int expected) throws Exception {
        String host = System.getProperty(ApiConfig.HOST_PROPERTY);
        WallpaperBean theme = new Gson().fromJson("{\"id\":\"theme2\",\"name\":\"Starry Night\",\"iconCatId\":2,"
                + "\"wpUrl\":\"" + host + "media/theme-2.jpg\",\"preUrl\":\"" + host + "media/theme-2-pre.jpg\"}", WallpaperBean.class);
        ShadowSettings.setCanDrawOverlays(true);
        // Notifications allowed, as a device has them by default.
        shadowOf(app.getSystemService(NotificationManager.class)).setImportance(NotificationManager.IMPORTANCE_DEFAULT);
        ThemeActivity activity = Robolectric.buildActivity(ThemeActivity.class, new Intent(app, ThemeActivity.class)
                .putExtra("wallpaper_info", theme).putExtra("wallpaper_type", 0)).setup().get();
        ImageView preview = activity.findViewById(R.id.iv_wallpaper);
        MMKV cache = MMKV.mmkvWithID("multiple_resource_sort");
        waitFor(() -> preview.getDrawable() != null && cache.decodeString("ThemeIcon2") != null);

        activity.findViewById(R.id.btn_wallpaper_setter).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);

        // The icon picker lists the theme's two icons: select both, then create.
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView icons = picker.findViewById(R.id.rv_select_list);
        waitFor(() -> icons.getChildCount() == 2);
        assertEquals(2, icons.getChildCount());
        picker.findViewById(R.id.ll_select_all).performClick();
        picker.findViewById(R.id.tv_confirm).performClick();
        // Each pinned shortcut's callback (ShortcutReceiver, then the ShortcutCreatedEvent) starts the next one.
        waitFor(() -> pinned().size() == expected);
    }
}
