/*
 * Opens the system screen where the user can let this app draw overlays, and reports the outcome
 * when the activity result comes back. requestOverlayPermission launches that screen with
 * REQUEST_CODE_OVERLAY. The caller forwards onActivityResult to handleActivityResult, which
 * ignores resultCode and data and checks Settings.canDrawOverlays instead. canWriteSettings is a
 * separate check for the write-settings permission.
 */
package app.permission2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.RequiresApi;

public class OverlayPermissionUtils {

    public static final int REQUEST_CODE_OVERLAY = 40;

    public static boolean canWriteSettings(Context context) {
        // Below API 23 there is no runtime check, so this returns true.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(context);
    }


    public interface OverlayResultListener {
        void onSuccess();

        void onFailure();
    }

    /**
     * Handle overlay permission.
     *
     * @param resultCode resultCode
     */
    public static void handleActivityResult(Activity activity, int requestCode,
            int resultCode, Intent data, OverlayResultListener listener) {
        // check overlay permission
        if (requestCode == REQUEST_CODE_OVERLAY) {
            // Below API 23 there is no runtime overlay grant, so success is reported directly;
            // other request codes produce no callback.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(activity)) {
                    if (listener != null) {
                        listener.onFailure();
                    }
                } else {
                    if (listener != null) {
                        listener.onSuccess();
                    }
                }
            } else {
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static void requestOverlayPermission(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intentOverlay = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
                .setData(Uri.parse("package:" + activity.getPackageName()));
        // The result returns to the activity's onActivityResult with REQUEST_CODE_OVERLAY, which
        // handleActivityResult matches.
        activity.startActivityForResult(intentOverlay, REQUEST_CODE_OVERLAY);
    }
}
