package app.common.module.ui.listener;

import android.content.Context;

import app.select.DialogHelper;

import com.elvator.base.BaseDialog;
import com.elvator.wallpapers.ui.activity.BatchToCreateIconsActivity;

/**
 * Confirm on the shortcut-permission dialog opens the manufacturer's permission screen.
 */
public final class ShortcutPermissionListener implements DialogHelper.DialogCallback {

    private final BatchToCreateIconsActivity activity;
    private final Context context;

    public ShortcutPermissionListener(BatchToCreateIconsActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onConfirm(BaseDialog dialog) {
        activity.confirmShortcutPermission(context, dialog);
    }
}
