package com.elvator.wallpapers.ui.fragment;

import static com.elvator.wallpapers.ui.fragment.WallpaperTestHost.await;
import static com.elvator.wallpapers.ui.fragment.WallpaperTestHost.host;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.viewpager.widget.ViewPager;

import com.elvator.base.FragmentPagerAdapter;
import com.elvator.wallpapers.R;
import com.elvator.wallpapers.http.response.WallpaperBean;
import com.elvator.wallpapers.ui.adapter.WallpaperShowAdapter;
import com.elvator.widget.layout.WrapRecyclerView;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.net.core.ApiConfig;
import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class WallpaperGridTest {

    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = new AppServer(new File("stubs/appserver/data.json"));
        System.setProperty(ApiConfig.HOST_PROPERTY, "http://127.0.0.1:" + server.start(0) + "/");
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(ApiConfig.HOST_PROPERTY);
    }

    @SuppressWarnings("unchecked")
    private static WallpaperShowAdapter<WallpaperBean> firstGrid(StaticWallpaperTabFragment tab) {
        if (tab.pagerAdapter == null || tab.pagerAdapter.getItem(0).getView() == null) {
            return null;
        }
        WrapRecyclerView list = tab.pagerAdapter.getItem(0).requireView().findViewById(R.id.rv_icon_list);
        return (WallpaperShowAdapter<WallpaperBean>) list.getAdapter();
    }

    /** The static tab shows the server's categories, and its first category the first page, an ad slot after every five. */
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
