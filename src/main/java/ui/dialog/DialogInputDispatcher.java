/*
 * A static input-show hook that ignores both arguments and does nothing.
 */
package ui.dialog;

import com.elvator.base.BaseDialog;

/**
 * 对话框输入监听器的默认空实现
 *
 * */

public final class DialogInputDispatcher {

    public static void onInputShow(DialogInputListener dialogInputListener, BaseDialog dialog) {
    }
}
