package perm.ops.check.core.util;

import java.lang.reflect.Method;

import app.support.log.Logger;

/**
 * Asks Huawei's permission manager (HSM) for the mode of one of its own app-ops, by reflection.
 * 2 means denied. Where the manager is absent (other brands), 0 (allowed) is returned.
 */
public class AppOpsChecker {

    private static final String TAG = AppOpsChecker.class.getSimpleName();

    public static int checkOp(int op, int uid, int pid) {
        try {
            Class<?> manager = Class.forName("com.huawei.hsm.permission.StubController");
            Method method = manager.getMethod("holdForGetPermissionSelection", int.class, int.class, int.class, String.class);
            Object mode = method.invoke(null, op, uid, pid, null);
            return mode instanceof Integer ? (Integer) mode : 0;
        } catch (Throwable e) {
            Logger.debug(TAG, "checkOp: " + e);
            return 0;
        }
    }
}
