package com.elvator.umeng.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.widget.TextView;

@RunWith(RobolectricTestRunner.class)
public class MyCustomMessageServiceTest {
    private static final String BODY = "{\"display_type\":\"notification\",\"title\":\"New wallpapers\",\"text\":\"20 more\",\"ticker\":\"t\"}";

    @Test
    public void pushedNotificationIsShownAndItsClickOpensTheMessage() {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.buildService(MyCustomMessageService.class, new Intent().putExtra("body", BODY)).create().startCommand(0, 1);

        NotificationManager manager = context.getSystemService(NotificationManager.class);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New wallpapers", shown.extras.getString(Notification.EXTRA_TITLE));
        assertNotNull(shown.getSmallIcon());

        Intent click = shadowOf(shown.contentIntent).getSavedIntent();
        ActivityController<MfrMessageActivity> page = Robolectric.buildActivity(MfrMessageActivity.class, click).setup();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(BODY, ((TextView) page.get().findViewById(com.elvator.umeng.R.id.tv)).getText().toString());
    }

    @Test
    public void customMessageShowsNoNotification() {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.buildService(MyCustomMessageService.class,
                new Intent().putExtra("body", "{\"display_type\":\"custom\"}")).create().startCommand(0, 1);
        assertEquals(0, shadowOf(context.getSystemService(NotificationManager.class)).size());
    }
}
