/*
 * Static counterparts of each DialogEventListener method. Every body is empty, so calling them
 * neither invokes the listener nor reads the dialog, and null arguments are accepted.
 */
package ui.dialog;

import com.elvator.base.BaseDialog;

/**
 * 对话框事件监听器的默认空实现
 *
 * */

public final class DialogEventDispatcher {

    public static void onCreate(DialogEventListener dialogEventListener, BaseDialog dialog) {
    }

    public static void onShow(DialogEventListener dialogEventListener, BaseDialog dialog) {
    }

    public static void onDismiss(DialogEventListener dialogEventListener, BaseDialog dialog) {
    }

    public static void onCancel(DialogEventListener dialogEventListener, BaseDialog dialog) {
    }

    public static void onClose(DialogEventListener dialogEventListener, BaseDialog dialog) {
    }
}
