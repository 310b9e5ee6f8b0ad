/*
 * Tints an EditText's caret to a given color, and on Android Q and later also its selection
 * handles and highlight. On Q and later it uses the public drawable getters with a SRC_ATOP blend
 * filter. Below Q it reads TextView's private cursor resource id and Editor by reflection, loads
 * the drawable, tints it SRC_IN and writes it back into the Editor. Each failure is logged under
 * TAG, and the call returns without rethrowing.
 */
package app.display;

import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import app.support.log.Logger;

import java.lang.reflect.Field;

/**
 * EditText cursor theme reset
 */
public class EditTextCursorTinter {

    private static final String TAG = "g";

    public static void setCursorColor(@NonNull final EditText view, int color) {
        // Q and later expose the cursor and handle drawables publicly. If the mEditor lookup
        // throws, the tinting below still runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                try {
                    Field editorField = TextView.class.getDeclaredField("mEditor");
                    editorField.setAccessible(true);
                    editorField.get(view);
                } catch (Exception ignored) {
                }
                // The highlight gets the same color at alpha 40 of 255, so 0xFFFF0000 becomes
                // 0x28FF0000.
                view.setHighlightColor(ColorUtils.setAlphaComponent(color, 40));
                BlendModeColorFilter mCursorDrawableColorFilter =
                        new BlendModeColorFilter(color, BlendMode.SRC_ATOP);
                // mutate() gives the drawable its own state, so the filter stays off other views
                // that share it; a null drawable throws, and the outer catch logs it.
                view.getTextCursorDrawable().mutate().setColorFilter(mCursorDrawableColorFilter);
                view.getTextSelectHandle().mutate().setColorFilter(mCursorDrawableColorFilter);
                view.getTextSelectHandleLeft().mutate().setColorFilter(mCursorDrawableColorFilter);
                view.getTextSelectHandleRight().mutate().setColorFilter(mCursorDrawableColorFilter);
            } catch (Exception e) {
                Logger.e(TAG, e.getMessage());
            }
            return;
        }

        try {
            // Below Q, the cursor resource id and the Editor are read by reflection. The tinted
            // drawable is stored into the Editor's mDrawableForCursor on P, and otherwise into
            // its mCursorDrawable as a one-element array.
            Field cursorDrawableResField = TextView.class.getDeclaredField("mCursorDrawableRes");
            cursorDrawableResField.setAccessible(true);
            int mCursorDrawableRes = cursorDrawableResField.getInt(view);

            Field editorField = TextView.class.getDeclaredField("mEditor");
            editorField.setAccessible(true);
            Object editor = editorField.get(view);
            // Without an Editor there is nothing to tint, and the method returns with no changes.
            if (editor == null) {
                return;
            }

            // Get cursor drawable
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Field cursorDrawable = editor.getClass().getDeclaredField("mDrawableForCursor");
                cursorDrawable.setAccessible(true);
                // The drawable is loaded from the resource id read above; an id of 0 or an unknown
                // id makes the lookup throw, which the outer catch logs.
                Drawable drawable = ContextCompat.getDrawable(view.getContext(), mCursorDrawableRes);
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                cursorDrawable.set(editor, drawable);
            } else {
                Field cursorDrawable = editor.getClass().getDeclaredField("mCursorDrawable");
                cursorDrawable.setAccessible(true);
                Drawable[] drawables = new Drawable[1];
                drawables[0] = ContextCompat.getDrawable(view.getContext(), mCursorDrawableRes);
                drawables[0].setColorFilter(color, PorterDuff.Mode.SRC_IN);
                cursorDrawable.set(editor, drawables);
            }

            // Setting the same text again and then selecting its end leaves the caret after the
            // last character.
            String viewStr = view.getText().toString();
            view.setText(viewStr);
            view.setSelection(viewStr.length());
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        }
    }

}
