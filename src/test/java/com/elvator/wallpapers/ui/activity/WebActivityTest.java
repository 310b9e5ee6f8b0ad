package com.elvator.wallpapers.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.LinearLayout;

import org.robolectric.RuntimeEnvironment;

import com.elvator.wallpapers.R;
import com.hjq.bar.TitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    private static WebActivity open(String url) {
        // As MineFragment and SplashActivity send it: a title and a url extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra(WebActivity.EXTRA_TITLE, "Privacy policy")
                .putExtra(WebActivity.EXTRA_URL, url);
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    @Test
    public void loadsTheUrlUnderItsTitle() {
        WebActivity activity = open("https://example.org/privacy.html");
        LinearLayout web = activity.findViewById(R.id.ll_web);
        assertEquals(1, web.getChildCount());
        assertEquals("https://example.org/privacy.html", shadowOf((WebView) web.getChildAt(0)).getLastLoadedUrl());
        assertEquals("Privacy policy", ((TitleBar) activity.findViewById(R.id.tb_title)).getTitle().toString());
    }

    @Test
    public void givesUpOnAnEmptyUrl() {
        WebActivity activity = open("");
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.ll_web)).getChildCount());
    }
}
