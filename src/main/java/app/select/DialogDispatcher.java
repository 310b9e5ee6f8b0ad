package app.select;

import com.elvator.base.BaseDialog;

/**
 * The default bodies of DialogHelper.DialogCallback: showing and cancelling need no action unless
 * a callback says otherwise.
 */
public final class DialogDispatcher {

    public static void dispatchShow(DialogHelper.DialogCallback callback, BaseDialog dialog) {
    }

    public static void dispatchCancel(DialogHelper.DialogCallback callback, BaseDialog dialog) {
    }
}
