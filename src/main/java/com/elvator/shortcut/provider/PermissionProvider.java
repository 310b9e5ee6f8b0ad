/*
 * A content provider whose call() handles two method names: one does nothing, and the other
 * returns a Bundle telling whether an app-ops check for the current process passes. The static
 * helper builds this provider's URI from the package name. On devices whose manufacturer or brand
 * matches the listed strings, it invokes the first method through the ContentResolver. The query,
 * insert, update, delete and getType overrides return null or 0, so the provider holds no data.
 */
package com.elvator.shortcut.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.support.log.Logger;

import perm.ops.check.core.util.AppOpsChecker;

public class PermissionProvider extends ContentProvider {

    /**
     * Bundle key under which call() stores the boolean from isPermissionHeld() for the
     * CALL_QUERY_HOLD method.
     */
    public static final String KEY_PERMISSION_HELD = "kp";

    /**
     * The only method names call() accepts; any other name makes it throw AssertionError.
     */
    public static final String CALL_CHECK_PERMISSION = "ma";
    public static final String CALL_QUERY_HOLD = "mp";

    private static final String TAG = PermissionProvider.class.getSimpleName();

    public PermissionProvider() {
    }

    @NonNull
    public static String getAuthority(@NonNull Context context) {
        return "content://" + context.getPackageName() + ".support.provider";
    }

    public static void requestPermissionIfHuawei(@NonNull Context context) {
        // The comparison ignores case, and a match on either the manufacturer or the brand is
        // enough; every other device returns here without touching the resolver.
        if (!Build.MANUFACTURER.equalsIgnoreCase("HUAWEI") &&
                !Build.BRAND.equalsIgnoreCase("HUAWEI") &&
                !Build.BRAND.equalsIgnoreCase("HONOR")) {
            return;
        }
        final ContentResolver resolver = context.getContentResolver();
        final Uri uri = Uri.parse(getAuthority(context));
        // Going through the ContentResolver routes the call to call() in the process hosting the
        // provider; the returned Bundle is ignored, and call() returns null for this method
        // anyway.
        resolver.call(uri, CALL_CHECK_PERMISSION, null, null);
    }


    public boolean isPermissionHeld() {
        Logger.debug(TAG,"holdForGetPermissionSelection start");
        // Checks a fixed op code against this process's own uid and pid, so the answer always
        // concerns this app.
        final int mode = AppOpsChecker.checkOp(16777216,
                Process.myUid(),
                Process.myPid());
        Logger.debug(TAG,"holdForGetPermissionSelection end");
        // only a mode of 2 counts as not held
        return mode != 2;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        Logger.debug(TAG, "created");
        return true;
    }

    @Override
    @Nullable
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        // Dispatches on the method name; the arg and extras parameters are never read.
        if(CALL_CHECK_PERMISSION.equals(method)) {
            // Do nothing.
            return null;
        } else if (CALL_QUERY_HOLD.equals(method)) {
            final Bundle res = new Bundle();
            res.putBoolean(KEY_PERMISSION_HELD, isPermissionHeld());
            return res;
        } else {
            // AssertionError is an Error rather than an Exception, so it propagates to the caller
            // of call().
            throw new AssertionError("call method: " + method);
        }
    }

    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }
}
