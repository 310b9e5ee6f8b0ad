/*
 * Dialog callback that keeps a MineFragment and a Context. Showing is forwarded to
 * DialogDispatcher.dispatchShow with this callback, and confirming calls the fragment's
 * onLogoutConfirmed with the stored context and the confirmed dialog.
 */
package app.mine.dialog;

import android.content.Context;

import app.select.DialogDispatcher;
import app.select.DialogHelper;

import com.elvator.base.BaseDialog;
import com.elvator.wallpapers.ui.fragment.MineFragment;

/**
 * @describe： 弹窗点击回调
 */
public final class MineFragmentDialogFirst implements DialogHelper.DialogCallback {
    public MineFragmentDialogFirst(MineFragment mneFragment, Context context) {
        fragment1 = mneFragment;
        context1 = context;
    }

    @Override
    public void onShow(BaseDialog baseDialog) {
        DialogDispatcher.dispatchShow(this, baseDialog);
    }

    @Override
    public final void onConfirm(BaseDialog baseDialog) {
        fragment1.onLogoutConfirmed(context1, baseDialog);
    }

    public final MineFragment fragment1;
    public final Context context1;
}
