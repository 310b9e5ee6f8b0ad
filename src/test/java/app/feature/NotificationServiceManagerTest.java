package app.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.elvator.shortcut.service.NoticeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import h.x.j.prefs.UserRecord;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceManagerTest {

    @Test
    public void switchStartsAndStopsNoticeService() {
        Application app = RuntimeEnvironment.getApplication();
        // The device allows the app's notifications.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .setImportance(NotificationManager.IMPORTANCE_DEFAULT);
        UserRecord.setNotificationEnabled(app, true);
        NotificationServiceManager.toggleNotificationService(app);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NoticeService.class.getName(), started.getComponent().getClassName());

        // The device now lists the service as running.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, NoticeService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));
        UserRecord.setNotificationEnabled(app, false);
        NotificationServiceManager.toggleNotificationService(app);
        assertEquals(NoticeService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
