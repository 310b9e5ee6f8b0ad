/*
 * Opens the system accessibility settings screen with request code 30, and when the matching
 * result comes back it reports success or failure to an optional listener based on
 * isAccessibilityEnabled.
 */
package app.permission2;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

public class AccessibilityPermission {

    public static final int REQUEST_CODE = 30;

    public interface AccessibilityListener {
        void onSuccess();

        void onFailure();
    }

    public static void requestPermission(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data, AccessibilityListener listener) {
        if (requestCode == REQUEST_CODE) {
            if (isAccessibilityEnabled()) {
                if (listener != null) {
                    listener.onSuccess();
                }
            } else {
                if (listener != null) {
                    listener.onFailure();
                }
            }
        }
    }

    /**
     * Returns false unconditionally, so onActivityResult calls onFailure for every result that
     * carries REQUEST_CODE.
     */
    public static boolean isAccessibilityEnabled() {

        return false;
    }

}
