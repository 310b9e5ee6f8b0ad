/*
 * Starts a traversal above the view hierarchy. Instead of walking nodeView, it collects the
 * distinct root views of the tracked views from a_2.e() and visits each root with the delegate
 * traverser, so recursion below the roots continues through the delegate. Roots are ordered by
 * ascending f_2.c value, and a null a_2.e() gives no roots.
 */
package app.exposure;

import android.view.View;

import androidx.annotation.NonNull;

import f.a_2;

import h.p.a.a.a.e.n_2;

import j.b_2;
import j.f_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;

import org.json.JSONObject;

/**
 * 功能描述：
 * 根视图遍历器：用于遍历整个视图树
 */
public class RootViewTraverser implements ExposureTraverser {
    private final ExposureTraverser delegate;

    public RootViewTraverser(ExposureTraverser delegate) {
        this.delegate = delegate;
    }

    @Override
    public JSONObject getViewInfo(View nodeView) {
        // Ignores the given view, null included, and always returns b_2.c(0, 0, 0, 0).
        return b_2.c(0, 0, 0, 0);
    }

    @Override
    public void traverse(View nodeView, JSONObject parentInfo, Visitor visitor, boolean sortByZ, boolean canCollectWebView) {
        // nodeView and sortByZ are ignored. The root list is rebuilt on every call, and each root
        // is paired with the delegate rather than this traverser.
        for (View view : getRootViews()) {
            visitor.visit(view, delegate, parentInfo, canCollectWebView);
        }
    }

    @NonNull
    public ArrayList<View> getRootViews() {
        ArrayList<View> arrayList = new ArrayList<>();
        a_2 viewManager = a_2.e();
        if (viewManager != null) {
            Collection<n_2> trackedViews = viewManager.a();
            // Used as an identity set, so tracked views sharing one root add that root once.
            IdentityHashMap identityHashMap = new IdentityHashMap(trackedViews.size() * 2 + 3);
            for (n_2 trackedView : trackedViews) {
                View view = trackedView.s();
                if (view != null && f_2.e(view)) {
                    View rootView = view.getRootView();
                    if (rootView != null && !identityHashMap.containsKey(rootView)) {
                        identityHashMap.put(rootView, rootView);
                        float z = f_2.c(rootView);
                        int size = arrayList.size();
                        // Insertion sort on f_2.c, ascending. The strict comparison puts a new
                        // root after earlier ones with an equal value. For example, with values
                        // [1, 3] and a new 2, size steps from 2 to 1, giving [1, 2, 3].
                        while (size > 0 && f_2.c(arrayList.get(size - 1)) > z) {
                            size--;
                        }
                        arrayList.add(size, rootView);
                    }
                }
            }
        }
        return arrayList;
    }
}
