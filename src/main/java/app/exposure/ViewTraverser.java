/*
 * Walks one level of a view tree. traverse hands each direct child of a ViewGroup to the visitor,
 * passing itself so the visitor can descend further. Children go either in index order or grouped
 * by ascending Z. getViewInfo reports a view's on-screen position and size through b_2.c.
 */
package app.exposure;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import j.b_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 功能描述：
 * 视图遍历器
 */
public class ViewTraverser implements ExposureTraverser{
    /**
     * Scratch buffer reused by every getViewInfo call; each call overwrites it with screen
     * coordinates before reading it.
     */
    private final int[] location = new int[2];

    /**
     * 遍历子节点
     */
    private void traverseChildren(ViewGroup nodeView, JSONObject parentInfo, Visitor visitor, boolean canCollectWebView) {
        for (int i = 0; i < nodeView.getChildCount(); i++) {
            View childAt = nodeView.getChildAt(i);
            visitor.visit(childAt, this,parentInfo,canCollectWebView);
        }
    }

    /**
     * 遍历子节点（通过z轴）
     */
    @TargetApi(21)
    private void traverseChildrenByZ(ViewGroup nodeView, JSONObject parentInfo, Visitor visitor, boolean canCollectWebView) {
        int i;
        // Children are bucketed by exact getZ value, keeping index order inside each bucket, and
        // the buckets are visited in ascending Z. For example, A(z=0), B(z=4), C(z=0) are visited
        // A, C, B.
        HashMap hashMap = new HashMap();
        for (i = 0; i < nodeView.getChildCount(); i++) {
            View childAt = nodeView.getChildAt(i);
            ArrayList arrayList = (ArrayList) hashMap.get(Float.valueOf(childAt.getZ()));
            if (arrayList == null) {
                arrayList = new ArrayList();
                hashMap.put(Float.valueOf(childAt.getZ()), arrayList);
            }
            arrayList.add(childAt);
        }
        ArrayList arrayList2 = new ArrayList(hashMap.keySet());
        Collections.sort(arrayList2);
        Iterator it = arrayList2.iterator();
        while (it.hasNext()) {
            Iterator it2 = ((ArrayList) hashMap.get((Float) it.next())).iterator();
            while (it2.hasNext()) {
                visitor.visit((View) it2.next(), this, parentInfo, canCollectWebView);
            }
        }
    }

    @Override
    public JSONObject getViewInfo(View nodeView) {
        // A null view yields the same zeroed info that RootViewTraverser returns.
        if (nodeView == null) {
            return b_2.c(0, 0, 0, 0);
        }
        int width = nodeView.getWidth();
        int height = nodeView.getHeight();
        nodeView.getLocationOnScreen(this.location);
        return b_2.c(this.location[0], this.location[1], width, height);
    }

    /**
     * 遍历节点下的子节点
     */
    @Override
    public void traverse(View nodeView, JSONObject parentInfo, Visitor visitor, boolean sortByZ, boolean canCollectWebView) {
        // A non-ViewGroup has no children, so nothing is visited. parentInfo is passed to children
        // unchanged.
        if (!(nodeView instanceof ViewGroup)){
            return;
        }
        ViewGroup nodeView2 = (ViewGroup) nodeView;
        // getZ needs API 21, so older devices fall back to index order even when sortByZ is set.
        if (sortByZ && Build.VERSION.SDK_INT >= 21){
            traverseChildrenByZ(nodeView2, parentInfo, visitor, canCollectWebView);
        } else {
            traverseChildren(nodeView2, parentInfo, visitor, canCollectWebView);
        }
    }


}
