/*
 * Stand-in for the Meizu channel of the Umeng push SDK, which no registry serves: a vendor push receiver; the
 * vendor's push service is not here to send it anything.
 */
package org.android.agoo.mezu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MeizuPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
