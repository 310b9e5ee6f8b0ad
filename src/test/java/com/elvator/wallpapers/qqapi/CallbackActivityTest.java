package com.elvator.wallpapers.qqapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.analytics2.ResultCode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallbackActivityTest {
    private ResultCode received;

    @Subscribe
    public void onResult(ResultCode result) {
        received = result;
    }

    @Test
    public void unpaidAnswerIsPostedAndTheScreenFinishes() {
        EventBus.getDefault().register(this);
        try {
            CallbackActivity activity = Robolectric.buildActivity(CallbackActivity.class).setup().get();
            assertTrue(activity.isFinishing());
            assertEquals(ResultCode.CODE_DEFAULT, received.getType());
            assertEquals(-1, received.getRetCode());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
