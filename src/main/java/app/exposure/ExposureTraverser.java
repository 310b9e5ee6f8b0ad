/*
 * Contract for walking a view tree: a traverser reports a view's info as JSON and hands children
 * to a Visitor, which gets the traverser back so it can recurse.
 */
package app.exposure;

import android.view.View;

import org.json.JSONObject;

/**
 * 功能描述：
 * 视图遍历器
 */
public interface ExposureTraverser {

    interface Visitor {
        void visit(View view, ExposureTraverser traverser, JSONObject parentInfo, boolean canCollectWebView);
    }

    /**
     * 获取节点信息
     */
    JSONObject getViewInfo(View nodeView);

    /**
     * 遍历节点
     */
    void traverse(View nodeView, JSONObject parentInfo, Visitor visitor, boolean sortByZ, boolean canCollectWebView);

}
