package app.display;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

/**
 * Styles the selected tab: its title in its own view with the given colour, size (sp) and
 * weight. The tab's unselect listener drops the view again (setCustomView(null)).
 */
public final class TabStyleUtils {

    public static void applyTabStyle(Context context, TabLayout.Tab tab, int color, int size, boolean bold) {
        if (context == null || tab == null) {
            return;
        }
        TextView textView = new TextView(context);
        textView.setText(tab.getText());
        textView.setTextColor(color);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        textView.setGravity(Gravity.CENTER);
        textView.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        tab.setCustomView(textView);
    }

    public static void applyIndicatorStyle(Context context, TabLayout.Tab tab, int color, int size, boolean bold) {
        applyTabStyle(context, tab, color, size, bold);
    }
}
