/*
 * Callbacks for a dialog's action: when it is shown and when it is clicked.
 */
package ui.dialog;

import com.elvator.base.BaseDialog;

/**
 * 该接口定义了动作对话框监听器
 * */

public interface DialogActionListener {

    void onActionShow(BaseDialog dialog);

    void onActionClick(BaseDialog dialog);
}
