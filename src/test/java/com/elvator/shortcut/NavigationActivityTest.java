package com.elvator.shortcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.feature.ShortcutHelper;

@RunWith(RobolectricTestRunner.class)
public class NavigationActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Pins a shortcut for the app through ShortcutHelper and returns the intent the launcher would start. */
    private Intent pinnedShortcutIntent(String pkg, String name) {
        ShortcutHelper.createShortcut(app, name, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), pkg, name);
        ShortcutInfo pinned = app.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0);
        return pinned.getIntent();
    }

    @Test
    public void shortcutOpensItsApp() {
        ComponentName main = new ComponentName("com.example.target", "com.example.target.MainActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);

        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class,
                pinnedShortcutIntent("com.example.target", "Target")).create().get();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(main, started.getComponent());
    }

    @Test
    public void shortcutOfMissingAppOnlyTellsSo() {
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class,
                pinnedShortcutIntent("com.example.gone", "Gone")).create().get();

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(app.getString(R.string.apps_not_installed), ShadowToast.getTextOfLatestToast());
    }
}
