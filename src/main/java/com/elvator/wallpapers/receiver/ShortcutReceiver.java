/*
 * Handles the action_create_app_shortcut broadcast: when it carries a non-empty app_name extra, a
 * ShortcutCreatedEvent is posted on the default EventBus. Any other action, or a missing or empty
 * name, is ignored.
 */
package com.elvator.wallpapers.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.common.module.event.ShortcutCreatedEvent;

import org.greenrobot.eventbus.EventBus;

public class ShortcutReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("action_create_app_shortcut".equals(intent.getAction())) {
            // 桌面快捷方式名称
            String shortcutName = intent.getStringExtra("app_name");
            if (TextUtils.isEmpty(shortcutName)) {
                return;
            }
            EventBus.getDefault().post(new ShortcutCreatedEvent());
        }
    }
}
