/*
 * Checks and requests the OAID permission through a platform class reached by reflection, and
 * opens a vendor settings page when the request is denied. checkOaidPermission and
 * requestOaidPermission look up the same class and static methods; any lookup or call failure is
 * logged and swallowed. onRequestPermissionsResult first forwards the result to the activity,
 * guarded by the forwarding flag, then acts on the OBTAIN_OAID entry.
 */
package app.permission2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.lang.reflect.Method;
import java.util.Objects;

import app.support.log.Logger;

public class OaidPermission {
    public static final String TAG = "e";
    public static final int REQUEST_CODE = 100;
    /**
     * True only while a result is being forwarded to the activity. If the activity calls back into
     * onRequestPermissionsResult during that call, the nested call returns at once instead of
     * recursing.
     */
    private boolean forwarding;


	public static void openOaidSettings(Context context) {
        try {
            // When no activity handles this action, startActivity throws; the exception is caught
            // and logged, so the call does nothing.
            Intent intent = new Intent("oplus.intent.action.settings.OAID_MAIN");
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.debug(TAG, "startSettingsUI: error = " + e.getMessage());
            e.printStackTrace();
        }
    }

    public int checkOaidPermission(Context context) {
        // Returned when the class or method is missing, the call throws, or the call returns null
        // or a non-Integer. Any Integer result is passed through unchanged.
        final int PACKAGE_NO_EXIST = -2;
        try {
            Class mIdProviderImpl = Class.forName("com.android.id.impl.IdProviderImpl");
            Method checkSelfOAIDPermissionMethod = mIdProviderImpl.getDeclaredMethod("checkSelfOAIDPermission", Context.class);
            // A null receiver means the looked-up method must be static.
            Object invokeResult = checkSelfOAIDPermissionMethod.invoke(null, context);
            if (invokeResult == null) {
                return PACKAGE_NO_EXIST;
            } else if (invokeResult instanceof Integer) {
                int result = (int) invokeResult;
                Logger.debug(TAG, "checkOAIDPermission: invokeResult = " + result);
                return result;
            }
        } catch (Throwable e) {
            Logger.debug(TAG, "checkOAIDPermission: error = " + e.getMessage());
            e.printStackTrace();
        }

        return PACKAGE_NO_EXIST;
    }



    public void requestOaidPermission(Activity activity) {
        try {
            Class mIdProviderImpl = Class.forName("com.android.id.impl.IdProviderImpl");
            Method requestOaidPermissionMethod = mIdProviderImpl.getDeclaredMethod("requestOAIDPermission", Activity.class, int.class);
            // Passes REQUEST_CODE so that onRequestPermissionsResult can recognize the later
            // result.
            requestOaidPermissionMethod.invoke(null, activity, REQUEST_CODE);
        } catch (Throwable e) {
            Logger.debug(TAG, "requestOAIDPermission: error = " + e.getMessage());
            e.printStackTrace();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (forwarding) {
            return;
        }
        forwarding = true;
        try {
            // The finally block clears the flag even if the activity throws, so later results are
            // not dropped.
            activity.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } finally {
            forwarding = false;
        }
        if (requestCode == REQUEST_CODE) {
            // permissions and grantResults are parallel arrays. Only the OBTAIN_OAID entry is
            // acted on, and a denial opens the OAID settings page.
            for (int i = 0; i < permissions.length; i++) {
                if (Objects.equals(permissions[i], "com.oplus.permission.OBTAIN_OAID")) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        //权限申请成功
                        //能够获得 OAID
                        Logger.debug(TAG, "onRequestPermissionsResult: 获取 OAID 成功");
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        //拒绝申请
                        Logger.debug(TAG, String.format("onRequestPermissionsResult: %s 权限被拒绝了", permissions[i]));
                        openOaidSettings(activity);
                    }
                }
            }
        }
    }

    public interface OaidListener {
        void onSuccess();

        void onFailure();
    }

}
