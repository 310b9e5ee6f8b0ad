package com.elvator.wallpapers.ui.fragment;

import static com.elvator.wallpapers.ui.fragment.WallpaperTestHost.await;
import static com.elvator.wallpapers.ui.fragment.WallpaperTestHost.host;
import static com.elvator.wallpapers.ui.fragment.WallpaperTestHost.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.elvator.wallpapers.R;
import com.elvator.wallpapers.http.response.WallpaperBean;
import com.elvator.wallpapers.testing.ReplacementServer;
import com.elvator.wallpapers.ui.adapter.WallpaperShowAdapter;
import com.elvator.wallpapers.widget.StatusLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.analytics2.SearchQuery;

@RunWith(RobolectricTestRunner.class)
public class WallpaperSearchTest {

    @Rule
    public final ReplacementServer server = new ReplacementServer();

    /**
     * The keyword SearchResActivity posts reaches the page: the server's match is listed and a tap on it opens the viewer on
     * it, an unknown word shows the empty state.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void searchListsTheMatchesAndAnUnknownWordShowsEmpty() throws Exception {
        SearchStaticWallpaperFragment page = host(SearchStaticWallpaperFragment.newInstance());
        WallpaperShowAdapter<WallpaperBean> results = (WallpaperShowAdapter<WallpaperBean>) page.recyclerView.getAdapter();
        StatusLayout status = page.requireView().findViewById(R.id.hl_browser_hint);

        EventBus.getDefault().post(new SearchQuery("Aurora"));
        await(() -> results.getItemCount() > 0);
        assertEquals("Aurora Night", results.getItem(0).getName());
        assertFalse(results.isAdPosition(0));
        assertFalse(status.isShowing());
        tapRow(page.recyclerView, 0);
        Intent viewer = shadowOf(page.requireActivity()).getNextStartedActivity();
        assertEquals("Aurora Night", viewer.<WallpaperBean>getParcelableArrayListExtra("wallpaper_list").get(0).getName());

        EventBus.getDefault().post(new SearchQuery("zzzz-no-such-wallpaper"));
        await(status::isShowing);
    }
}
