/*
 * Lifecycle callbacks for a BaseDialog: create, show, dismiss, cancel and close, each receiving
 * the dialog.
 */
package ui.dialog;

import com.elvator.base.BaseDialog;

/**
 * 该接口定义了对话框相关事件监听器
 *
 * */

public interface DialogEventListener {

    void onCreate(BaseDialog dialog);

    void onShow(BaseDialog dialog);

    void onDismiss(BaseDialog dialog);

    void onCancel(BaseDialog dialog);

    void onClose(BaseDialog dialog);
}
