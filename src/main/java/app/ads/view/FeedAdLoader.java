/*
 * Loads one JD feed ad whose slot ID is chosen by orientation and whose size is converted from
 * pixels to dp, reporting to FeedCallback in stages. The bid price is reported at load success,
 * the rendered view later at render success, and either failure as a bare onFailure. The latest
 * JADFeed stays in a field so destroy can release it.
 */
package app.ads.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.jd.ad.sdk.dl.model.JADSlot;
import com.jd.ad.sdk.feed.JADFeed;
import com.jd.ad.sdk.feed.JADFeedListener;

import app.ads.dimen.DimenUtil;
import app.support.log.Logger;

public class FeedAdLoader {

    /**
     * Only ORIENTATION_VERTICAL is compared in loadFeed; the other three values all select the
     * second slot ID.
     */
    public static final int ORIENTATION_VERTICAL = 0;
    public static final int ORIENTATION_HORIZONTAL = 1;
    public static final int ORIENTATION_OTHER = 2;
    public static final int ORIENTATION_EXTRA = 3;

    public static String TAG = "" + FeedAdLoader.class.getSimpleName();

    public JADFeed feed;

    public void loadFeed(@NonNull Context context, FeedCallback callback, int width, int height, int orientation) {
        String slotID = orientation == ORIENTATION_VERTICAL ? "" : "";
        int adViewWidth = DimenUtil.pxToDp(context, width);
        // Unlike the banner loader, there is no WRAP_CONTENT rule: e.g. width 1080 and height 600
        // px at density 3 give 360 by 200 dp.
        int adViewHeight = DimenUtil.pxToDp(context, height);
        JADSlot adSlot = new JADSlot.Builder().setSlotID(slotID)
                .setSize(adViewWidth, adViewHeight)
                .setCloseButtonHidden(false)
                .build();
        // The final local lets the listener report the price of this feed even if a later load
        // replaces the field.
        final JADFeed feed = new JADFeed(context, adSlot);
        this.feed = feed;
        feed.loadAd(new JADFeedListener() {
            @Override
            public void onLoadSuccess() {
                Logger.log(TAG, "native ad onLoadSuccess");
                int price = feed.getExtra().getPrice();
                Logger.log(TAG, "native ad onLoadSuccess price: " + price);
                // onSuccess can come before an onFailure, since a render failure may still follow
                // a successful load.
                if (callback != null) {
                    callback.onSuccess(price);
                }
            }

            @Override
            public void onRenderSuccess(View view) {
                Logger.log(TAG, "native ad onRenderSuccess");
                if (callback != null) {
                    callback.onRenderSuccess(view);
                }
            }

            @Override
            public void onLoadFailure(int code, String msg) {
                Logger.log(TAG, "native ad onLoadFailure: " + msg + ", code: " + code);
                if (callback != null) {
                    // The code and message are only logged; the callback gets no details.
                    callback.onFailure();
                }
            }

            @Override
            public void onRenderFailure(int code, String msg) {
                Logger.log(TAG, "native ad onRenderFailure: " + msg + ", code: " + code);
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onExposure() {
                Logger.log(TAG, "native ad onExposure");
            }

            @Override
            public void onClick() {
                Logger.log(TAG, "native ad onClick");
            }

            @Override
            public void onClose() {
                Logger.log(TAG, "native ad onClose");

            }
        });
    }

    public void destroy(){
        if (feed != null) {
            feed.destroy();
            feed = null;
        }
    }

    public interface FeedCallback {
        void onSuccess(int price);

        void onFailure();

        void onRenderSuccess(View itemView);
    }
}
