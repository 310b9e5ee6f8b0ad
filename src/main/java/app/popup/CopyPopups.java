/*
 * Holds CopyPopup, a BaseDialog builder whose constructor only calls the base builder and sets the
 * copy_popup layout as content; any other setup is left to callers.
 */
package app.popup;

import android.content.Context;

import com.elvator.wallpapers.R;

import com.elvator.base.BaseDialog;

public final class CopyPopups {

    /**
     * ================================================================
     *                              CopyPopup
     * ================================================================
     **/
     public static final class CopyPopup extends BaseDialog.Builder<CopyPopup> {

        public CopyPopup(Context context) {
            super(context);

            setContentView(R.layout.copy_popup);
        }
    }
}
