/*
 * A static action-show hook that ignores both arguments and does nothing.
 */
package ui.dialog;

import com.elvator.base.BaseDialog;

/**
 * 动作对话框监听器的默认空实现
 *
 * */

public final class DialogActionDispatcher {

    public static void onActionShow(DialogActionListener dialogActionListener, BaseDialog dialog) {
    }
}
