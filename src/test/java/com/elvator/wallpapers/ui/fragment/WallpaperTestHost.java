package com.elvator.wallpapers.ui.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.elvator.wallpapers.testing.FragmentHostActivity;
import com.elvator.widget.layout.WrapRecyclerView;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Helpers of the fragment tests: a fragment hosted as HomeActivity hosts its tabs, waiting for the server, tapping a row. */
final class WallpaperTestHost {

    static <F extends Fragment> F host(F fragment) {
        Robolectric.buildActivity(FragmentHostActivity.class).setup().get().show(fragment);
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
