/*
 * Stand-in for the Umeng push SDK, which no registry serves: its delivery statistics are a push service's own and
 * are not kept.
 */
package com.umeng.message;

import android.app.Notification;

import com.umeng.message.entity.UMessage;

public class UTrack {
    private static final UTrack INSTANCE = new UTrack();

    public static UTrack getInstance() {
        return INSTANCE;
    }

    public void trackMsgShow(UMessage msg, Notification notification) {
    }
}
