/*
 * Dialog callback that keeps a MineFragment and a Context. Showing is forwarded to
 * DialogDispatcher.dispatchShow with this callback, and confirming calls the fragment's
 * onLogoffConfirmed with the stored context and the confirmed dialog.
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
public final class MineFragmentDialogSecond implements DialogHelper.DialogCallback {
    public MineFragmentDialogSecond(MineFragment mineFragment, Context context) {
        fragment2 = mineFragment;
        context2 = context;
    }

    @Override
    public void onShow(BaseDialog baseDialog) {
        DialogDispatcher.dispatchShow(this, baseDialog);
    }

    @Override
    public final void onConfirm(BaseDialog baseDialog) {
        fragment2.onLogoffConfirmed(context2, baseDialog);
    }

    public final MineFragment fragment2;
    public final Context context2;
}
