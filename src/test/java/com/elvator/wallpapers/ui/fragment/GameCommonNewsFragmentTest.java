package com.elvator.wallpapers.ui.fragment;

import static com.elvator.wallpapers.ui.fragment.WallpaperTestHost.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.elvator.wallpapers.R;
import com.elvator.wallpapers.testing.FragmentHostActivity;
import com.elvator.wallpapers.testing.ReplacementServer;
import com.elvator.wallpapers.ui.activity.GameNewsDetailsActivity;
import com.elvator.wallpapers.ui.adapter.GameNewsDetailsAdapter;
import com.elvator.widget.layout.WrapRecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import h.x.j.prefs.SignStore;

@RunWith(RobolectricTestRunner.class)
public class GameCommonNewsFragmentTest {

    @Rule
    public final ReplacementServer server = new ReplacementServer();

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void newsPageOpensItsArticleWithRelatedNewsAndSharesOnlyWhenSignedIn() throws Exception {
        FragmentHostActivity host = Robolectric.buildActivity(FragmentHostActivity.class).setup().get();
        GameCommonNewsFragment fragment = GameCommonNewsFragment.newInstance(GameCommonNewsFragment.TYPE_VIDEO, "LoL");
        host.show(fragment);
        WrapRecyclerView list = fragment.getView().findViewById(R.id.rv_icon_list);
        GameNewsDetailsAdapter adapter = (GameNewsDetailsAdapter) list.getAdapter();
        waitFor(() -> adapter.getItemCount() > 0);
        // A page of 10 items, with an ad row after every second one (AdFlags.retryCount).
        assertEquals(15, adapter.getItemCount());
        assertEquals("LoL: patch", adapter.getItem(0).getTitle().substring(0, 10));

        // A tap on a news row (the one after the first ad row) opens its article.
        tapRow(list, 3);
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(adapter.getItem(3).getWebviewUrl(), opened.getStringExtra("webUrl"));
        GameNewsDetailsActivity details = Robolectric.buildActivity(GameNewsDetailsActivity.class, opened).setup().get();
        WrapRecyclerView related = details.findViewById(R.id.rv_status_list);
        WebView article = (WebView) related.getHeaderViews().get(0);
        String url = opened.getStringExtra("webUrl");
        assertTrue(url, url.matches("http://127\\.0\\.0\\.1:\\d+/media/news-\\d+\\.html"));
        assertEquals(url, shadowOf(article).getLastLoadedUrl());
        waitFor(() -> related.getAdapter().getItemCount() > 0);
        // The "related" title row, then the three items of page 4 (1 + 3 = 4 by the page rule).
        assertEquals(4, related.getAdapter().getItemCount());
        // A tap on a related row opens that article.
        tapRow(related, 2);
        assertEquals(((GameNewsDetailsAdapter) related.getAdapter()).getItem(2).getWebviewUrl(),
                shadowOf(details).getNextStartedActivity().getStringExtra("webUrl"));

        details.onRightClick(null);
        assertNull(ShadowDialog.getLatestDialog());
        SignStore.setLoginSign(RuntimeEnvironment.getApplication(), "token");
        details.onRightClick(null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
