package com.elvator.wallpapers.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.elvator.wallpapers.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.wallpaper.social.SocialLinks;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    @Test
    public void kwaiProfileWithoutTheAppOpensItsPageInAWebView() {
        AboutActivity from = Robolectric.buildActivity(AboutActivity.class).setup().get();
        SocialLinks.openKwaiProfile(from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        LinearLayout container = activity.findViewById(R.id.ll_jz_video);
        assertEquals(1, container.getChildCount());
        assertEquals("https://v.kuaishou.com/KWAI_SHARE_CODE", shadowOf((WebView) container.getChildAt(0)).getLastLoadedUrl());
        assertEquals(activity.getString(R.string.mine_official_kwai), activity.getTitleBar().getTitle().toString());
    }
}
