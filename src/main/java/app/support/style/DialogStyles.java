package app.support.style;

import com.obtenia.base.action.AnimAction;

/**
 * The window animations that dialogs and popups are given, under the names their callers use.
 */
public final class DialogStyles {

    /** Chosen by the dialog's gravity. */
    public static final int DEFAULT_ANIM = AnimAction.ANIM_DEFAULT;

    /** Slides up from the bottom. */
    public static final int BOTTOM_STYLE = AnimAction.ANIM_BOTTOM;

    /** Scales in at the centre. */
    public static final int CENTER = AnimAction.ANIM_SCALE;

    /** A prompt scales in at the centre. */
    public static final int PROMPT = AnimAction.ANIM_SCALE;
}
