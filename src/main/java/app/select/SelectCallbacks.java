/*
 * Holds a static dismiss hook for select dialogs; its body is empty.
 */
package app.select;

import com.elvator.base.BaseDialog;

/**
 * 选择框回调类
 */
public final class SelectCallbacks {
    public static void onDismiss(SelectDialogs.SelectListener listener, BaseDialog baseDialog) {

    }
}
