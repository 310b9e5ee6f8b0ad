package app.common.module.ui.listener;

import app.select.DialogHelper;

import com.elvator.base.BaseDialog;
import com.elvator.wallpapers.ui.activity.BatchToCreateIconsActivity;

/**
 * Confirm on the runtime-permission prompt requests the listed permissions.
 */
public final class PermissionConfirmListener implements DialogHelper.DialogCallback {

    private final BatchToCreateIconsActivity activity;
    private final String[] permissions;

    public PermissionConfirmListener(BatchToCreateIconsActivity activity, String[] permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    @Override
    public void onConfirm(BaseDialog dialog) {
        activity.confirmRequestPermissions(permissions, dialog);
    }
}
