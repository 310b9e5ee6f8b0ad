package app.loader;

import static com.obtenia.sdk.ObteniaAdsTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.info.AppInfo;

@RunWith(RobolectricTestRunner.class)
public class AppListManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void addLauncherApp(String packageName, String label) {
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = packageName;
        activity.name = packageName + ".Main";
        activity.nonLocalizedLabel = label;
        activity.applicationInfo = new ApplicationInfo();
        activity.applicationInfo.packageName = packageName;
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = activity;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
    }

    /** A list already handed out stays as it was when a later load refills the manager's own. */
    @Test
    public void aDeliveredListIsNotChangedByALaterLoad() throws Exception {
        addLauncherApp("com.example.maps", "Maps");
        AppListManager manager = new AppListManager();
        List<List<AppInfo>> delivered = new ArrayList<>();
        manager.queryAppShortcuts(app, false, delivered::add);
        await(() -> delivered.size() == 1);
        int first = delivered.get(0).size();

        addLauncherApp("com.example.notes", "Notes");
        manager.queryAppShortcuts(app, false, delivered::add);
        await(() -> delivered.size() == 2);
        assertEquals(first + 1, delivered.get(1).size());
        assertEquals(first, delivered.get(0).size());
    }
}
