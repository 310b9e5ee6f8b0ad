package app.fileutil;

import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StorageUtilsTest {
    @Test
    public void downloadedWallpapersAreCachedInTheAppsFilesDir() {
        // The app's start sets the cache folder; left empty, downloads would go to the unwritable root.
        File dir = new File(StorageUtils.storagePath);
        assertTrue(StorageUtils.storagePath, dir.isDirectory() && dir.canWrite() && dir.getPath().endsWith("storage"));
    }
}
