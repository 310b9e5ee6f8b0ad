/*
 * Static helpers that take an ActivityAction as their receiver and work on its context: finding
 * the hosting Activity, showing a short toast, and starting activities.
 */
package app.action.helper;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.widget.Toast;

import com.obtenia.base.action.ActivityAction;

public final class ActivityHelper {

    /**
     * Activity is tested before ContextWrapper because an Activity is itself a ContextWrapper, so
     * testing in the other order would unwrap past it. Returns null when the chain reaches a null
     * base context or a context that is neither type.
     */
    public static Activity getActivity(ActivityAction action) {
        Context context = action.getContext();
        while (true) {
            if (context instanceof Activity) {
                return (Activity) context;
            } else if (context instanceof ContextWrapper) {
                ContextWrapper wrapper = (ContextWrapper) context;
                context = wrapper.getBaseContext();
                if (context == null) return null;
            } else {
                return null;
            }
        }
    }

    public static void showToast(ActivityAction action, String text) {
        Toast.makeText(action.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void startActivity(ActivityAction action, Intent intent) {
        if (!(action.getContext() instanceof Activity)) {
            // 如果当前的 Context 不是 Activity 对象，necessary FLAG_ACTIVITY_NEW_TASK
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        action.getContext().startActivity(intent);
    }

    public static void startActivityOf(ActivityAction action, Class activity) {
        Intent intent = new Intent(action.getContext(), activity);
        action.startActivity(intent);
    }

}
