/*
 * Callbacks for an input dialog: when it is shown, and on submit with the entered text.
 */
package ui.dialog;

import com.elvator.base.BaseDialog;

/**
 *  该接口定义对话框输入监听器
 * */

public interface DialogInputListener {

    void onInputShow(BaseDialog dialog);

    void onInputSubmit(BaseDialog dialog, String content);
}
