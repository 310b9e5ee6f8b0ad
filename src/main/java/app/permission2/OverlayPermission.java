/*
 * Checks and requests permission to draw over other apps. requestOverlayPermission opens this
 * app's system page with REQUEST_CODE 20. The host activity must route its onActivityResult here
 * so the state is read again and the optional listener is told the outcome.
 */
package app.permission2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.RequiresApi;

public class OverlayPermission {
    public static final int REQUEST_CODE = 20;

    public interface OverlayListener {
        void onSuccess();

        void onFailure();
    }

    public static boolean canDrawOverlays(Context context) {
        // Before M there is no runtime check here, so the permission counts as held.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        } else {
            return true;
        }
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, OverlayListener listener) {
        if (requestCode == REQUEST_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(activity)) {
                    if (listener != null) {
                        listener.onSuccess();
                    }
                } else {
                    if (listener != null) {
                        listener.onFailure();
                    }
                }
            } else {
                // Below M the listener always gets onSuccess, matching what canDrawOverlays
                // returns there.
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static void requestOverlayPermission(Activity activity) {
        if(activity == null){
            return;
        }
        //开启悬浮窗权限页面
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName()));
        // The result returns to the host activity, which should pass it to onActivityResult.
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

}
