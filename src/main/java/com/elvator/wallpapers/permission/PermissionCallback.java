package com.elvator.wallpapers.permission;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.toast.ToastUtils;
import com.elvator.wallpapers.R;

import java.util.List;

/**
 * 权限申请回调: a refusal is told to the user; callers add what a grant does.
 */
public abstract class PermissionCallback implements OnPermissionCallback {

    @Override
    public void onDenied(List<String> permissions, boolean never) {
        ToastUtils.show(R.string.permission_not_allowed);
    }
}
