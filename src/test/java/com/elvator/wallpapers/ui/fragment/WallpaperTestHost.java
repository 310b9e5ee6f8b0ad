package com.elvator.wallpapers.ui.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.elvator.wallpapers.app.AppActivity;
import com.elvator.widget.layout.WrapRecyclerView;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** A plain screen that holds one wallpaper fragment, as HomeActivity holds its tabs. */
public class WallpaperTestHost extends AppActivity {

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

    static <F extends Fragment> F host(F fragment) {
        WallpaperTestHost host = Robolectric.buildActivity(WallpaperTestHost.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** Runs the main thread while the replacement server answers, until the condition holds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Lays the list out tall enough for its first rows, then taps the row of the adapter's item at position itself. */
    static void tapRow(WrapRecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        list.findViewHolderForAdapterPosition(list.getHeaderViewsCount() + position).itemView.performClick();
    }
}
