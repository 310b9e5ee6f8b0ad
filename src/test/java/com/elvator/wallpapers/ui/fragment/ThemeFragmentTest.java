package com.elvator.wallpapers.ui.fragment;

import static com.elvator.wallpapers.ui.fragment.WallpaperTestHost.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.elvator.wallpapers.R;
import com.elvator.wallpapers.http.response.WallpaperBean;
import com.elvator.wallpapers.testing.FragmentHostActivity;
import com.elvator.wallpapers.testing.ReplacementServer;
import com.elvator.wallpapers.ui.adapter.WallpaperShowAdapter;
import com.elvator.widget.layout.WrapRecyclerView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import app.net.core.ApiConfig;

@RunWith(RobolectricTestRunner.class)
public class ThemeFragmentTest {

    @Rule
    public final ReplacementServer server = new ReplacementServer();

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void themeTabShowsTheServersSortsAndTheFirstSortsGrid() throws Exception {
        FragmentHostActivity host = Robolectric.buildActivity(FragmentHostActivity.class).setup().get();
        ThemeFragment fragment = ThemeFragment.newInstance();
        host.show(fragment);
        TabLayout tabs = fragment.getView().findViewById(R.id.tl_home_tab);
        waitFor(() -> tabs.getTabCount() == 2);
        assertEquals("Fresh", String.valueOf(tabs.getTabAt(0).getText()));

        ThemeResFragment grid = (ThemeResFragment) fragment.getChildFragmentManager().getFragments().get(0);
        WrapRecyclerView list = grid.getView().findViewById(R.id.rv_icon_list);
        waitFor(() -> list.getAdapter() != null);
        WallpaperShowAdapter<WallpaperBean> adapter = (WallpaperShowAdapter<WallpaperBean>) list.getAdapter();
        assertEquals(2, adapter.getData().size());
        assertEquals("Fresh Mint", adapter.getItem(0).getName());
        assertTrue(adapter.getItem(0).getWpUrl().startsWith(System.getProperty(ApiConfig.HOST_PROPERTY)));

        // A tap on a theme opens that theme.
        tapRow(list, 1);
        WallpaperBean opened = shadowOf(host).getNextStartedActivity().getParcelableExtra("wallpaper_info");
        assertEquals("Starry Night", opened.getName());

        // Taking out the first of the grid's two headers leaves the second showing in its place.
        View second = list.getHeaderViews().get(1);
        list.removeHeaderView(list.getHeaderViews().get(0));
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        assertSame(second, list.getChildAt(0));
    }
}
