/*
 * Loads one JD banner ad sized in dp from pixel dimensions and reports the rendered view or a
 * failure through BannerCallback. The loader keeps the latest JADBanner in a field so destroy can
 * release it; the load-success event only logs the bid price, while render events and load
 * failures reach the callback.
 */
package app.ads.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.jd.ad.sdk.banner.JADBanner;
import com.jd.ad.sdk.banner.JADBannerListener;
import com.jd.ad.sdk.dl.model.JADSlot;

import app.ads.dimen.DimenUtil;
import app.support.log.Logger;

public class BannerAdLoader {

    public static String TAG = "" + BannerAdLoader.class.getSimpleName();

    /**
     * Only the most recent banner is held; each loadBanner call replaces it.
     */
    public JADBanner banner;

    public void loadBanner(@NonNull Context context, BannerCallback callback, int width, int height) {
        int adViewWidth = DimenUtil.pxToDp(context, width);
        int adViewHeight = 0;
        // WRAP_CONTENT derives height from a 640:100 aspect; e.g. 1080 px at density 3 is 360 dp
        // wide, and 360 / 6.4 = 56.25 gives 56 dp.
        if (height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // 高度自适应, 高度为 adViewWidth / (640 / 100)
            adViewHeight = (int) (adViewWidth / 6.4);
        } else {
            adViewHeight = DimenUtil.pxToDp(context, height);
        }
        String slotId = "";
        JADSlot adSlot = new JADSlot.Builder().setSlotID(slotId)
                .setSize(adViewWidth, adViewHeight)
                .setCloseButtonHidden(false)
                .build();
        // The final local copy lets the listener read this banner's price even after a later load
        // replaces the field.
        final JADBanner banner = new JADBanner(context, adSlot);
        this.banner = banner;
        banner.loadAd(new JADBannerListener() {
            @Override
            public void onLoadSuccess() {
                Logger.log(TAG, "banner ad onLoadSuccess");
                int price = banner.getExtra().getPrice();
                Logger.log(TAG, "banner ad onLoadSuccess price: " + price);
            }

            @Override
            public void onRenderSuccess(View view) {
                if (callback != null) {
                    callback.onSuccess(view);
                }
            }

            // Load and render failures both land in onFailure with the SDK's code and message, so
            // the caller cannot tell which stage failed.
            @Override
            public void onLoadFailure(int code, String msg) {
                Logger.log(TAG, "banner ad onLoadFailure: " + msg + ", code: " + code);
                if (callback != null) {
                    callback.onFailure(code, msg);
                }
            }

            @Override
            public void onRenderFailure(int code, String msg) {
                Logger.log(TAG, "banner ad onRenderFailure: " + msg + ", code: " + code);
                if (callback != null) {
                    callback.onFailure(code, msg);
                }
            }

            @Override
            public void onExposure() {
                Logger.log(TAG, "banner ad onExposure");
            }

            @Override
            public void onClose() {
                Logger.log(TAG, "banner ad onExposure");
            }

            @Override
            public void onClick() {
                Logger.log(TAG, "banner ad onClick");
            }
        });
    }

    /**
     * Clearing the field makes a second call a no-op.
     */
    public void destroy(){
        if (banner != null) {
            banner.destroy();
            banner = null;
        }
    }

    public interface BannerCallback {
        void onSuccess(View view);
        void onFailure(int code, String msg);
    }
}
