package app.image.glide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GlideUtilsTest {
    @Test
    public void screensGetTheAppsRequestManager() {
        // Every image load casts Glide.with(..) to ImageRequestManager: Glide must find the app's module and factory.
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(GlideUtils.with(context) instanceof ImageRequestManager);
    }

    @Test
    public void placeholderAndErrorOptionsFillTheirOwnImage() {
        assertEquals(1, ImageRequestOptions.placeholderResource(1).getPlaceholderId());
        assertEquals(2, ImageRequestOptions.errorResource(2).getErrorId());
        ColorDrawable loading = new ColorDrawable(Color.GRAY);
        ColorDrawable failed = new ColorDrawable(Color.RED);
        assertSame(loading, ImageRequestOptions.placeholderDrawable(loading).getPlaceholderDrawable());
        assertSame(failed, ImageRequestOptions.errorDrawable(failed).getErrorPlaceholder());
    }
}
