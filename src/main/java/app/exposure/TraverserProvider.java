/*
 * Builds one ViewTraverser and a RootViewTraverser that delegates to it, then hands out these same
 * two instances for the provider's lifetime.
 */
package app.exposure;

/**
 * 功能描述：
 * 遍历器管理类
 */
public class TraverserProvider {

    private final ViewTraverser viewTraverser;
    private final RootViewTraverser rootTraverser;

    public TraverserProvider() {
        this.viewTraverser = new ViewTraverser();
        this.rootTraverser = new RootViewTraverser(viewTraverser);
    }

    public ExposureTraverser getRootTraverser() {
        return rootTraverser;
    }

    public ExposureTraverser getViewTraverser() {
        return viewTraverser;
    }
}
