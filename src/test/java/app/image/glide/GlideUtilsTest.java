package app.image.glide;

import static org.junit.Assert.assertTrue;

import android.content.Context;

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
}
