/*
 * Dialog callback carrying a URL and a Context. Showing is forwarded to
 * DialogDispatcher.dispatchShow with this callback, and confirming passes the URL, context and
 * dialog to a static BrowserView.BrowserClient method.
 */
package app.player;

import android.content.Context;

import app.select.DialogDispatcher;
import app.select.DialogHelper;

import com.elvator.base.BaseDialog;
import com.elvator.wallpapers.widget.BrowserView;

/**
 * @describe： 弹窗点击回调
 */
public final class DialingDialogAction implements DialogHelper.DialogCallback {
    public DialingDialogAction(String url, Context context) {
        this.url = url;
        this.context = context;
    }

    @Override
    public void onShow(BaseDialog baseDialog) {
        DialogDispatcher.dispatchShow(this, baseDialog);
    }

    @Override
    public final void onConfirm(BaseDialog dialog) {
        BrowserView.BrowserClient._lambda$dialing$0(url, context, dialog);
    }

    public final String url;
    public final Context context;
}
