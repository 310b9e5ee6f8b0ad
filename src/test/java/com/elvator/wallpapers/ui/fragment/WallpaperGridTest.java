package com.elvator.wallpapers.ui.fragment;

import static com.elvator.wallpapers.ui.fragment.WallpaperTestHost.await;
import static com.elvator.wallpapers.ui.fragment.WallpaperTestHost.host;
import static com.elvator.wallpapers.ui.fragment.WallpaperTestHost.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.elvator.base.FragmentPagerAdapter;
import com.elvator.wallpapers.R;
import com.elvator.wallpapers.http.response.WallpaperBean;
import com.elvator.wallpapers.testing.ReplacementServer;
import com.elvator.wallpapers.ui.adapter.WallpaperShowAdapter;
import com.elvator.widget.layout.WrapRecyclerView;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.net.core.ApiConfig;

@RunWith(RobolectricTestRunner.class)
public class WallpaperGridTest {

    @Rule
    public final ReplacementServer server = new ReplacementServer();

    @SuppressWarnings("unchecked")
    private static WallpaperShowAdapter<WallpaperBean> firstGrid(StaticWallpaperTabFragment tab) {
        if (tab.pagerAdapter == null || tab.pagerAdapter.getItem(0).getView() == null) {
            return null;
        }
        WrapRecyclerView list = tab.pagerAdapter.getItem(0).requireView().findViewById(R.id.rv_icon_list);
        return (WallpaperShowAdapter<WallpaperBean>) list.getAdapter();
    }

    private static WallpaperBean tappedCard(StaticWallpaperTabFragment tab, int position) {
        tapRow(tab.pagerAdapter.getItem(0).requireView().findViewById(R.id.rv_icon_list), position);
        Intent viewer = shadowOf(tab.requireActivity()).getNextStartedActivity();
        return viewer.<WallpaperBean>getParcelableArrayListExtra("wallpaper_list").get(0);
    }

    /**
     * The static tab shows the server's categories, and its first category the first page, an ad slot after every five;
     * a tapped card opens the viewer on that card.
     */
    @Test
    public void categoriesAndTheFirstPageComeFromTheServer() throws Exception {
        StaticWallpaperTabFragment tab = host(StaticWallpaperTabFragment.newInstance(0));
        TabLayout tabs = tab.requireView().findViewById(R.id.tl_home_tab);
        await(() -> tabs.getTabCount() == 2);
        assertEquals("Scenery", String.valueOf(tabs.getTabAt(0).getText()));
        await(() -> firstGrid(tab) != null && firstGrid(tab).getItemCount() > 0);
        WallpaperShowAdapter<WallpaperBean> grid = firstGrid(tab);
        assertEquals("Misty Lake", grid.getItem(0).getName());
        assertFalse(grid.isAdPosition(4));
        assertTrue(grid.isAdPosition(5));
        assertEquals("Misty Lake", tappedCard(tab, 0).getName());
        assertEquals("Canyon Stars", tappedCard(tab, 6).getName());
    }

    /** Each load-more asks for the next page until the category's last wallpaper is in the grid. */
    @Test
    public void theGridPagesOnToItsEnd() throws Exception {
        StaticWallpaperTabFragment tab = host(StaticWallpaperTabFragment.newInstance(0));
        await(() -> firstGrid(tab) != null && firstGrid(tab).getItemCount() > 0);
        SmartRefreshLayout refresh = tab.pagerAdapter.getItem(0).requireView().findViewById(R.id.srl_icon_list);
        for (int page = 2; page <= 4; page++) {
            int shown = firstGrid(tab).getItemCount();
            // The footer ends each load-more, so that the next can start.
            await(() -> refresh.getState() == RefreshState.None);
            assertTrue(refresh.autoLoadMore());
            await(() -> firstGrid(tab).getItemCount() > shown);
        }
        WallpaperShowAdapter<WallpaperBean> grid = firstGrid(tab);
        assertEquals("Last Light", grid.getItem(grid.getItemCount() - 2).getName());
    }

    /** A load-more that fails leaves its page to the next load-more, which shows it. */
    @Test
    public void aFailedLoadMoreLeavesItsPageToTheNext() throws Exception {
        StaticWallpaperTabFragment tab = host(StaticWallpaperTabFragment.newInstance(0));
        await(() -> firstGrid(tab) != null && firstGrid(tab).getItemCount() > 0);
        SmartRefreshLayout refresh = tab.pagerAdapter.getItem(0).requireView().findViewById(R.id.srl_icon_list);
        int shown = firstGrid(tab).getItemCount();
        String host = System.getProperty(ApiConfig.HOST_PROPERTY);
        System.setProperty(ApiConfig.HOST_PROPERTY, "http://127.0.0.1:1/");
        await(() -> refresh.getState() == RefreshState.None);
        assertTrue(refresh.autoLoadMore());
        await(() -> refresh.getState() == RefreshState.None);
        System.setProperty(ApiConfig.HOST_PROPERTY, host);
        assertTrue(refresh.autoLoadMore());
        await(() -> firstGrid(tab).getItemCount() > shown);
        assertEquals("Sea of Clouds", firstGrid(tab).getItem(shown).getName());
    }

    /** The wallpaper tab, hosted as HomeActivity hosts it, opens on the live wallpapers and their categories from the server. */
    @Test
    public void wallpaperTabOpensOnTheLiveCategories() throws Exception {
        WallpaperFragment home = host(WallpaperFragment.newInstance());
        ViewPager pager = home.requireView().findViewById(R.id.vp_home_pager);
        assertTrue(pager.getAdapter().getCount() >= 3);
        DynamicWallpaperTabFragment live = (DynamicWallpaperTabFragment) ((FragmentPagerAdapter<?>) pager.getAdapter()).getItem(0);
        await(() -> live.pagerAdapter != null && live.pagerAdapter.getCount() == 2);
    }
}
