/*
 * Detaches a view from its parent ViewGroup, leaving null views and non-ViewGroup parents alone.
 */
package ad.render;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class ViewUtils {

    public static void removeFromParent(View view) {
        if (ObjectUtils.isNull(view)) {
            return;
        }
        ViewParent viewParent = view.getParent();
        if (ObjectUtils.isNotNull(viewParent) && viewParent instanceof ViewGroup) {
            ((ViewGroup) viewParent).removeView(view);
        }
    }
}
