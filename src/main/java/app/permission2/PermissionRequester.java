/*
 * Requests runtime permissions and reports the outcome through a listener, in one of two modes
 * chosen by the callback's type. With a GroupPermissionCallback every permission is checked and
 * all denied ones go into one system dialog; with a plain PermissionListener only the first
 * permission is handled. request and requestAll clear the shared pending and granted state, check
 * current grants, may stop early for a rationale, and otherwise call
 * ActivityCompat.requestPermissions with REQUEST_CODE. The activity's onRequestPermissionsResult
 * must be forwarded here, and it passes the result to the group or single handler. Each new
 * request resets the shared state, so one instance tracks one request at a time.
 */
package app.permission2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 请求单个或多个权限
 */
public final class PermissionRequester {

    /**
     * Short.MAX_VALUE, 32767; onRequestPermissionsResult ignores results carrying any other code.
     */
    private static final int REQUEST_CODE = Short.MAX_VALUE;
    private final List<String> pendingPermissions = new ArrayList<>();
    /**
     * Filled during the request and kept until the result arrives, so onPartialGranted reports
     * permissions granted before the dialog as well as those granted in it.
     */
    private final Set<String> grantedPermissions = new HashSet<>();
    private final PermissionListener callback;

    private PermissionRequester(@NonNull PermissionListener callBack) {
        this.callback = callBack;
    }

    /**
     * Only reached with a GroupPermissionCallback, which makes the cast below valid.
     */
    private void requestMultiple(Activity activity, boolean ignoreRationale, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_DENIED) {
                // A rationale that is not ignored ends the whole request at that permission: no
                // dialog is shown, not even for permissions already queued, and the permission is
                // still added to grantedPermissions.
                if (!ignoreRationale && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    callback.onShowRationale(permission);
                    grantedPermissions.add(permission);
                    return;
                } else {
                    pendingPermissions.add(permission);
                }
            } else {
                // Permissions that are already granted are reported right away and never reach the
                // dialog.
                callback.onGranted(permission);
                grantedPermissions.add(permission);
            }
        }
        // Example: CAMERA granted and RECORD_AUDIO denied with no rationale give
        // onGranted(CAMERA), then a dialog for RECORD_AUDIO only; if every permission was already
        // granted, onAllGranted is called and no dialog opens.
        if (!pendingPermissions.isEmpty()) {
            ActivityCompat.requestPermissions(activity, pendingPermissions.toArray(new String[]{}), REQUEST_CODE);
        } else {
            ((GroupPermissionCallback) callback).onAllGranted();
        }
    }

    /**
     * Handles one permission, so after the clear at request time pendingPermissions holds at most
     * one entry, and only its first element is requested.
     */
    private void requestSingle(Activity activity, boolean ignoreRationale, String permission) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_DENIED) {
            if (!ignoreRationale && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                callback.onShowRationale(permission);
                return;
            } else {
                pendingPermissions.add(permission);
            }
        } else {
            // For a permission that is already granted, onGranted is the only callback and no
            // dialog opens.
            callback.onGranted(permission);
        }
        if (!pendingPermissions.isEmpty()) {
            final String[] x = new String[]{pendingPermissions.get(0)};
            ActivityCompat.requestPermissions(activity, x, REQUEST_CODE);
        }
    }

    /**
     * 跳转至app权限设置
     *
     * @param context 上下文
     */
    public static void openAppSettings(Context context) {
        Intent intent = new Intent();
        // Opens this app's details page in the system settings; FLAG_ACTIVITY_NEW_TASK lets a
        // non-Activity context start it.
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 跳转至系统设置
     *
     * @param context 上下文
     */
    public static void openSettings(Context context) {
        Intent intent = new Intent();
        // Opens the top-level settings screen, with the same flag so a non-Activity context can
        // start it.
        intent.setAction(Settings.ACTION_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * allGranted depends only on this dialog's results, while earlier grants come in through
     * grantedPermissions. Example: CAMERA granted before the request and LOCATION denied in the
     * dialog give onDenied(LOCATION), then onPartialGranted({CAMERA}).
     */
    private void handleMultiResult(String[] permissions, int[] grantResults) {
        boolean allGranted = true;
        GroupPermissionCallback callback = (GroupPermissionCallback) this.callback;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                callback.onGranted(permissions[i]);
                grantedPermissions.add(permissions[i]);
            } else {
                callback.onDenied(permissions[i]);
                allGranted = false;
            }
        }
        if (allGranted) {
            callback.onAllGranted();
        } else {
            callback.onPartialGranted(grantedPermissions);
        }
    }

    /**
     * Records the grant but reports no overall completion, since the single listener has no
     * all-granted callback.
     */
    private void handleSingleResult(String permission, int result) {
        if (result == PackageManager.PERMISSION_GRANTED) {
            callback.onGranted(permission);
            grantedPermissions.add(permission);
        } else {
            callback.onDenied(permission);
        }
    }

    /**
     * 请求的权限是否被授予
     *
     * @param context    上下文
     * @param permission 单个权限
     * @return 是否授予权限
     */
    public static boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 多权限请求采用此回调
     *
     * @param callback 回调
     * @return 请求器
     */
    public static PermissionRequester ofGroupCallback(@NonNull GroupPermissionCallback callback) {
        return new PermissionRequester(callback);
    }

    /**
     * 单权限请求采用此回调
     *
     * @param callback 回调
     * @return 请求器
     */
    public static PermissionRequester ofCallback(@NonNull PermissionListener callback) {
        return new PermissionRequester(callback);
    }

    /**
     * 请求单个权限
     *
     * @param activity         activity
     * @param ignoreRationale  忽略解释
     * @param permission       请求的权限
     */
    public void request(Activity activity, boolean ignoreRationale, @NonNull String permission) {
        // Clearing here drops state from any earlier call, including one still waiting for its
        // result.
        pendingPermissions.clear();
        grantedPermissions.clear();
        // A group callback goes through requestMultiple even for one permission, so it still
        // receives onAllGranted or onPartialGranted.
        if (callback instanceof GroupPermissionCallback) {
            requestMultiple(activity, ignoreRationale, new String[]{permission});
        } else {
            requestSingle(activity, ignoreRationale, permission);
        }
    }

    /**
     * 请求多个权限
     *
     * @param activity         activity
     * @param ignoreRationale  忽略解释
     * @param permissions      请求的权限
     */
    public void requestAll(Activity activity, boolean ignoreRationale, @NonNull String... permissions) {
        // An empty list throws AssertionError; with a non-group callback only the first permission
        // is requested and the rest are ignored.
        if (permissions.length == 0) {
            throw new AssertionError("no permissions");
        }
        pendingPermissions.clear();
        grantedPermissions.clear();
        if (callback instanceof GroupPermissionCallback) {
            requestMultiple(activity, ignoreRationale, permissions);
        } else {
            requestSingle(activity, ignoreRationale, permissions[0]);
        }
    }

    /**
     * 请求权限回调处理
     *
     * @param requestCode  请求code
     * @param permissions  权限数组
     * @param grantResults 回调结果数组
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        // The system passes empty arrays when the request is interrupted; those, and arrays of
        // unequal length, produce no callback at all.
        if ((permissions.length == 0) || (grantResults.length != permissions.length)) {
            return;
        }

        if (callback instanceof GroupPermissionCallback) {
            handleMultiResult(permissions, grantResults);
        } else {
            // Single mode reads only the first entry, matching the one permission requestSingle
            // asked for.
            handleSingleResult(permissions[0], grantResults[0]);
        }
    }

    public interface PermissionListener {
        /**
         * 解释说明
         *
         * @param permission 权限
         */
        void onShowRationale(String permission);

        /**
         * 授予权限
         *
         * @param permission 权限
         */
        void onGranted(String permission);

        /**
         * 拒绝权限
         *
         * @param permission 权限
         */
        void onDenied(String permission);
    }

    /**
     * onPartialGranted receives the requester's own set, which the next request clears.
     */
    public interface GroupPermissionCallback extends PermissionListener {
        /**
         * 部分同意
         */
        void onPartialGranted(Set<String> granted);

        /**
         * 同意
         */
        void onAllGranted();
    }

    /**
     * 权限空回调
     */
    public static class EmptyPermissionCallback implements PermissionRequester.GroupPermissionCallback {
        @Override
        public void onShowRationale(String permission) {
        }

        @Override
        public void onGranted(String permission) {
        }

        @Override
        public void onDenied(String permission) {
        }

        @Override
        public void onPartialGranted(Set<String> granted) {
        }

        @Override
        public void onAllGranted() {
        }
    }

    /**
     * No-op listener for single mode that ignores every callback.
     */
    public static class EmptyDenyCallback implements PermissionListener {
        @Override
        public void onShowRationale(String permission) {
        }

        @Override
        public void onGranted(String permission) {
        }

        @Override
        public void onDenied(String permission) {
        }
    }
}
