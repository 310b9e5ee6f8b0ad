package app.ad.event;

import android.view.View;

/**
 * Size is reported through onBannerMeasured, separately from the load callback.
 */
public interface BannerListener {
    /**
     * banner加载完成回调
     */
    void onBannerLoaded();

    /**
     * banner大小回调
     * @param width 返回的宽度
     * @param height 返回的高度
     */
    void onBannerMeasured(View view, int width, int height);

    void onBannerShown(View view);
}
