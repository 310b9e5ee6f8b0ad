/*
 * Creates and loads a WindMill banner ad view for an activity. loadBanner builds a listener that
 * only logs each banner event. It then creates a fresh WMBannerView with auto animation and that
 * listener, and loads a request that carries the device's user id both as an argument and inside
 * an options map.
 */
package ad.windmill.banner;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.windmill.sdk.WindMillError;
import com.windmill.sdk.banner.WMBannerAdListener;
import com.windmill.sdk.banner.WMBannerAdRequest;
import com.windmill.sdk.banner.WMBannerView;
import com.windmill.sdk.models.AdInfo;

import ad.windmill.config.WindMillConfig;
import app.device.DeviceInfo;
import app.support.log.Logger;

import java.util.HashMap;
import java.util.Map;

public class WindMillBannerHelper {

    private static final String logTag = WindMillConfig.logTagPrefix + WindMillBannerHelper.class.getSimpleName();

    /**
     * Holds the view from the latest loadBanner call; each call replaces it with a new view and a
     * new listener.
     */
    private WMBannerView bannerView;

    /**
     * Exposes the tag so other code can log under the same prefix-plus-class-name tag, which here
     * is "ToBidSDK_GALAXY_WindMillBannerHelper".
     */
    public static String getLogTag() {
        return logTag;
    }

    public void loadBanner(@NonNull AppCompatActivity activity) {
        WMBannerAdListener bannerAdListener = new WMBannerAdListener() {
            @Override
            public void onAdAutoRefreshFail(WindMillError error, String placementId) {
                int errCode = error.getErrorCode();
                String errMsg = error.getMessage();
                Logger.logError(logTag, "onAdAutoRefreshFail: errCode = " + errCode + ", errMsg = " + errMsg + ", placementId = " + placementId);
            }

            @Override
            public void onAdAutoRefreshed(AdInfo adInfo) {
                Logger.log(logTag, "onAdAutoRefreshed: adInfo = " + adInfo.toString());
            }

            @Override
            public void onAdClicked(AdInfo adInfo) {
                Logger.log(logTag, "onAdClicked: adInfo = " + adInfo.toString());
            }

            @Override
            public void onAdClosed(AdInfo adInfo) {
                Logger.log(logTag, "onAdClosed: adInfo = " + adInfo.toString());
            }

            @Override
            public void onAdLoadError(WindMillError error, String placementId) {
                int errCode = error.getErrorCode();
                String errMsg = error.getMessage();
                Logger.logError(logTag, "onAdLoadError: errCode = " + errCode + ", errMsg = " + errMsg + ", placementId = " + placementId);
            }

            @Override
            public void onAdLoadSuccess(String placementId) {
                Logger.log(logTag, "onAdLoadSuccess: placementId = " + placementId);
            }

            @Override
            public void onAdShown(AdInfo adInfo) {
                Logger.log(logTag, "onAdShown: adInfo = " + adInfo.toString());
            }
        };

        bannerView = new WMBannerView(activity);

        bannerView.setAutoAnimation(true);
        bannerView.setAdListener(bannerAdListener);

        Map<String, Object> options = new HashMap<>();
        String userId = DeviceInfo.getUserId();
        // String.valueOf turns a null user id into the text "null" for the options map, while the
        // request's own user id argument receives the raw value.
        options.put("user_id", String.valueOf(userId));

        WMBannerAdRequest bannerAdRequest = new WMBannerAdRequest("", userId, options);
        if (null != bannerView) {
            bannerView.loadAd(bannerAdRequest);
        }
        if (null != bannerView) {
            bannerView.isReady();
        }
    }

}
