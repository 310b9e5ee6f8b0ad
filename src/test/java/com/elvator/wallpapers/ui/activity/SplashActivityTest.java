package com.elvator.wallpapers.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.widget.CheckBox;

import com.elvator.wallpapers.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import app.util2.PrefsUtils;
import h.x.j.prefs.SignStore;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Before
    public void freshPrefs() {
        // PrefsUtils keeps the first SharedPreferences it is given for the whole process.
        ReflectionHelpers.setStaticField(PrefsUtils.class, "prefs", null);
    }

    private static Dialog latestDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        return dialogs.isEmpty() ? null : dialogs.get(dialogs.size() - 1);
    }

    @Test
    public void agreeingReachesHomeWithFourTabs() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = latestDialog();
        // Agree without the tick keeps the dialog up.
        dialog.findViewById(R.id.tv_ui_confirm).performClick();
        assertTrue(dialog.isShowing());
        ((CheckBox) dialog.findViewById(R.id.cb_message_agree)).setChecked(true);
        dialog.findViewById(R.id.tv_ui_confirm).performClick();
        settle();
        assertTrue(SignStore.isAgreed(splash));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        Menu menu = ((BottomNavigationView) home.findViewById(R.id.bv_home_navigation)).getMenu();
        assertEquals(4, menu.size());
        assertEquals(home.getString(R.string.home_nav_me), menu.getItem(menu.size() - 1).getTitle().toString());
    }

    @Test
    public void refusingThreeTimesFinishes() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int i = 0; i < 3; i++) {
            assertFalse(splash.isFinishing());
            latestDialog().findViewById(R.id.tv_ui_cancel).performClick();
        }
        assertTrue(splash.isFinishing());
        assertFalse(SignStore.isAgreed(splash));
    }

    @Test
    public void secondStartSkipsConsent() {
        SignStore.setAgreed(RuntimeEnvironment.getApplication(), true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        settle();
        assertNull(latestDialog());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }
}
