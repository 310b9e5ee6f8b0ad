/*
 * Static soft-keyboard helpers: each returns early on a null view, gets the input method manager
 * from the view's context, and does nothing if that manager is null.
 */
package app.action.helper;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.obtenia.base.action.KeyboardAction;

public final class KeyboardHelper {

    public static void hideKeyboard(KeyboardAction action, View view) {
        if (view == null) return;
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves a keyboard on screen if it was shown forcibly.
        if (manager != null)
            manager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void showKeyboard(KeyboardAction action, View view) {
        if (view == null) return;
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // showSoftInput targets this view and normally needs the view to hold focus.
        if (manager != null)
            manager.showSoftInput(view, 0);
    }

    public static void toggleKeyboard(KeyboardAction action, View view) {
        if (view == null) return;
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view only supplies the context; toggleSoftInput flips the current keyboard state.
        if (manager != null)
            manager.toggleSoftInput(0, 0);
    }

}
