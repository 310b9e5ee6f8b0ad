package app.common.module.ui.listener;

import android.content.Context;
import android.content.Intent;

import app.select.DialogHelper;

import com.elvator.base.BaseDialog;
import com.elvator.wallpapers.ui.activity.BatchToCreateIconsActivity;

/**
 * Confirm on the drawer-mode prompt opens the launcher's desktop mode settings.
 */
public final class DrawerModeListener implements DialogHelper.DialogCallback {

    private final BatchToCreateIconsActivity activity;
    private final Intent intent;
    private final Context context;

    public DrawerModeListener(BatchToCreateIconsActivity activity, Intent intent, Context context) {
        this.activity = activity;
        this.intent = intent;
        this.context = context;
    }

    @Override
    public void onConfirm(BaseDialog dialog) {
        activity.confirmDrawerModeSettings(intent, context, dialog);
    }
}
